// Stand-in for a futures library's completion callback.
package futures;

public interface FutureCallback {
    void onSuccess(Object value);

    void onFailure(Throwable error);
}
