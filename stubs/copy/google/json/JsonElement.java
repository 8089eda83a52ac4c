package copy.google.json;

/**
 * Stand-in for the repackaged JSON library's parse tree node: wraps a Gson element.
 */
public class JsonElement {

    final com.google.gson.JsonElement element;

    JsonElement(com.google.gson.JsonElement element) {
        this.element = element;
    }

    static JsonElement wrap(com.google.gson.JsonElement element) {
        if (element.isJsonObject()) {
            return new JsonObject(element.getAsJsonObject());
        }
        if (element.isJsonArray()) {
            return new JsonArray(element.getAsJsonArray());
        }
        return new JsonElement(element);
    }

    /** The element as compact JSON text. */
    @Override
    public String toString() {
        return element.toString();
    }
}
