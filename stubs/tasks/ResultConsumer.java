// Stand-in for a task library's result consumer.
package tasks;

public interface ResultConsumer {
    void accept(Registration registration);
}
