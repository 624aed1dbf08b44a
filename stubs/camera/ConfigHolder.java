// Stand-in for a camera library's config holder.
package camera;

public interface ConfigHolder {
    Config getConfig();
}
