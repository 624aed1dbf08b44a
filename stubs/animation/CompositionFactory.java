// Stand-in for an animation library's parser of animation JSON.
package animation;

import android.content.Context;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.json.JSONException;
import org.json.JSONObject;

public final class CompositionFactory {
    private CompositionFactory() {
    }

    /** Parses the stream as the animation's JSON and closes it. */
    public static CompositionResult fromJsonStream(InputStream stream, String cacheKey) {
        // The cache key is ignored and raw JSON is returned in this stub, unlike the library,
        // which caches a parsed composition under the key.
        try (InputStream in = stream) {
            return new CompositionResult(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)), null);
        } catch (IOException | JSONException e) {
            return new CompositionResult(null, e);
        }
    }

    /** Parses the archive's .json entry. */
    public static CompositionResult fromZipStream(Context context, ZipInputStream stream, String cacheKey) {
        try (ZipInputStream in = stream) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                if (entry.getName().endsWith(".json")) {
                    return new CompositionResult(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)), null);
                }
            }
            return new CompositionResult(null, new IllegalArgumentException("Unable to parse composition"));
        } catch (IOException | JSONException e) {
            return new CompositionResult(null, e);
        }
    }
}
