// Stand-in for a lifecycle library's event observer.
package observers;

import events.Event;

public interface EventObserver {
    void onAttached(Event event);

    void onDetached(Event event);

    void onChanged(Event event);
}
