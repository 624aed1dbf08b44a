/*
 * Pairs a kind number with an untyped target. The cache methods cast that target to a
 * ValueProvider whose value is the cache folder as a File. writeTempCacheFile makes sure the
 * folder exists, names the file from the url with the temp suffix, and copies the whole stream
 * into it.
 */
package app.bridge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import provider.ValueProvider;

/**
 * Kind 11 is the network cache of animation files, in the folder its ValueProvider gives. Kind 13
 * only holds a View whose insets are read before API 30.
 */
public final class MultiplexedHelper {
    public final int kind;
    public final Object target;

    public MultiplexedHelper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** The cache folder, made when absent. */
    public File parentDir() {
        // The cast fails with a ClassCastException when this helper was built with any other kind
        // of target.
        File dir = (File) ((ValueProvider) target).get();
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Writes the stream to the url's temp file in the cache folder and returns that file. */
    public File writeTempCacheFile(String url, InputStream stream, FileExtension extension) throws IOException {
        File file = new File(parentDir(), filenameForUrl(url, extension, true));
        // Try-with-resources closes the caller's stream as well as the file, even when the copy
        // throws.
        try (InputStream in = stream; OutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        }
        return file;
    }

    /** The url made file-safe, then the suffix, then ".temp" for a temp file. */
    public static String filenameForUrl(String url, FileExtension extension, boolean isTemp) {
        return "lottie_cache_" + url.replaceAll("\\W+", "") + extension.extension + (isTemp ? ".temp" : "");
    }
}
