// Stand-in for a resource library's releaser.
package references;

public interface ResourceReleaser {
    void release(Object value);
}
