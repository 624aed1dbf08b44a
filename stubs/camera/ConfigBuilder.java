// Stand-in for a camera library's config builder.
package camera;

public interface ConfigBuilder {
    MutableConfig getMutableConfig();

    UseCaseConfig getUseCaseConfig();
}
