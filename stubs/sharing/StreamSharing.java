// Stand-in for a camera library's stream-sharing use case.
package sharing;

public class StreamSharing {
}
