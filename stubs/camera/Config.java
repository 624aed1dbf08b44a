// Stand-in for a camera library's config.
package camera;

public interface Config {
    /** The option's value; IllegalArgumentException when the option is absent. */
    Object retrieveOption(ConfigOption option);
}
