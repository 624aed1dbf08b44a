// Stand-in for a camera library's stream-sharing use-case config.
package sharing;

import camera.ConfigOption;
import camera.OptionsBundle;
import camera.UseCaseConfig;

public class StreamSharingConfig implements UseCaseConfig {
    public final OptionsBundle config;

    public StreamSharingConfig(OptionsBundle config) {
        this.config = config;
    }

    @Override
    public Object retrieveOption(ConfigOption option) {
        return config.retrieveOption(option);
    }
}
