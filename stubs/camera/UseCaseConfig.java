// Stand-in for a camera library's use-case config.
package camera;

public interface UseCaseConfig extends Config {
    ConfigOption CAPTURE_TYPE = new ConfigOption("useCase.captureType");
}
