// Stand-in for a lifecycle library's event.
package events;

public class Event {
}
