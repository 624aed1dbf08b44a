// Stand-in for a library's value-callback marker interface.
package callbacks;

public interface ValueCallback {
}
