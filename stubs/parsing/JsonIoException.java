// Stand-in for a JSON library's error.
package parsing;

public class JsonIoException extends RuntimeException {
    public JsonIoException(String message) {
        super(message);
    }
}
