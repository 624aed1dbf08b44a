// Stand-in for a task library's task.
package tasks;

public class Task {
}
