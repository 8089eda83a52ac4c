/*
 * Gson maps the server's code and msg strings and a data payload of type T into these public
 * fields, which the getters return unchanged.
 */
package app.data;

import com.google.gson.annotations.SerializedName;

/**
 *@description 服务器默认返回格式
 *
 **/
public class ApiResponse<T> {

    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public T data;

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
