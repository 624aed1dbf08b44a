// Stand-in for a camera library's target options.
package targets;

import camera.ConfigOption;

public interface TargetConfig {
    ConfigOption TARGET_CLASS = new ConfigOption("target.class");
    ConfigOption TARGET_NAME = new ConfigOption("target.name");
}
