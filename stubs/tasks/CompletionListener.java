// Stand-in for a task library's completion listener.
package tasks;

public interface CompletionListener {
    void onComplete(Task task);
}
