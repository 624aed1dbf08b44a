// Stand-in for an activity-result library's callback.
package result;

public interface ResultCallback {
    void onActivityResult(Object value);
}
