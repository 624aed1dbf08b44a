// Stand-in for a library's value provider; callers give the cache folder through it.
package provider;

public interface ValueProvider {
    Object get();
}
