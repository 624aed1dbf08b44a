// Stand-in for a lifecycle library's observed component.
package observers;

public class ObservedComponent {
}
