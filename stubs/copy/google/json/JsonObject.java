package copy.google.json;

/**
 * Stand-in for the repackaged JSON library's object node: wraps a Gson object.
 */
public class JsonObject extends JsonElement {

    JsonObject(com.google.gson.JsonObject element) {
        super(element);
    }

    /** The member {@code memberName} as an array, or null when there is none. */
    public JsonArray getAsJsonArray(String memberName) {
        com.google.gson.JsonArray array = ((com.google.gson.JsonObject) element).getAsJsonArray(memberName);
        return array == null ? null : new JsonArray(array);
    }
}
