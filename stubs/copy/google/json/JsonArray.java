package copy.google.json;

/**
 * Stand-in for the repackaged JSON library's array node: wraps a Gson array.
 */
public class JsonArray extends JsonElement {

    JsonArray(com.google.gson.JsonArray element) {
        super(element);
    }

    public boolean isEmpty() {
        return ((com.google.gson.JsonArray) element).isEmpty();
    }

    public JsonElement get(int i) {
        return wrap(((com.google.gson.JsonArray) element).get(i));
    }
}
