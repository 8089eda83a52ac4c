/*
 * Gson maps one server config entry onto this class: a key naming the setting and its list of
 * string values.
 */
package app.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One entry of the server's configItems, e.g. key "domain" with the domain list.
 */
public class ConfigItem {

    @SerializedName("key")
    public String key;

    @SerializedName("values")
    public List<String> values;

    public String getKey() {
        return key;
    }

    public List<String> getValues() {
        return values;
    }
}
