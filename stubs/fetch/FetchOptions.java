// Stand-in for a fetch library's options.
package fetch;

public class FetchOptions {
}
