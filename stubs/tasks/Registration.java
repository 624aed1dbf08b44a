// Stand-in for a task library's registration.
package tasks;

public class Registration {
}
