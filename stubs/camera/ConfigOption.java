// Stand-in for a camera library's config option key.
package camera;

public class ConfigOption {
    public final String id;

    public ConfigOption(String id) {
        this.id = id;
    }
}
