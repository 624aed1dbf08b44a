// Stand-in for a library's registry.
package registry;

public class Registry {
}
