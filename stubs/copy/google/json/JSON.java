package copy.google.json;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;

import copy.google.json.annotations.SerializedName;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

/**
 * Stand-in for the SDK's repackaged JSON library: hands on to Gson, honouring this package's
 * {@link SerializedName} and reading this package's {@link JsonElement} types as parsed trees.
 */
public class JSON {

    private final Gson gson = new GsonBuilder()
            .setFieldNamingStrategy(new FieldNamingStrategy() {
                @Override
                public String translateName(Field f) {
                    SerializedName name = f.getAnnotation(SerializedName.class);
                    return name != null ? name.value() : f.getName();
                }
            })
            .registerTypeHierarchyAdapter(JsonElement.class, new JsonDeserializer<JsonElement>() {
                @Override
                public JsonElement deserialize(com.google.gson.JsonElement json, Type typeOfT,
                                               JsonDeserializationContext context) {
                    return JsonElement.wrap(json);
                }
            })
            .create();

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public <T> T fromJson(JsonElement json, Class<T> classOfT) {
        return gson.fromJson(json.element, classOfT);
    }

    public <T> T fromJson(JsonElement json, Type typeOfT) {
        return gson.fromJson(json.element, typeOfT);
    }
}
