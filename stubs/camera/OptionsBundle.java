// Stand-in for a camera library's map-backed config.
package camera;

import java.util.HashMap;
import java.util.Map;

public class OptionsBundle implements Config {
    protected final Map<ConfigOption, Object> options;

    protected OptionsBundle(Map<ConfigOption, Object> options) {
        this.options = options;
    }

    /** A copy of the config's options. */
    public static OptionsBundle from(Config config) {
        // Fails on any Config other than this class, which the camera library accepts.
        return new OptionsBundle(new HashMap<>(((OptionsBundle) config).options));
    }

    @Override
    public Object retrieveOption(ConfigOption option) {
        if (!options.containsKey(option)) {
            throw new IllegalArgumentException("Option does not exist: " + option.id);
        }
        return options.get(option);
    }
}
