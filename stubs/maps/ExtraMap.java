// Stand-in for the image pipeline's map of listener extras.
package maps;

import java.util.HashMap;

public class ExtraMap extends HashMap<String, String> {
}
