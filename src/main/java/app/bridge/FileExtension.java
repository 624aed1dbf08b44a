/*
 * Lists the cache file kinds, each with the suffix that MultiplexedHelper.filenameForUrl appends
 * to a cache file name.
 */
package app.bridge;

/**
 * The kinds of animation file the network cache keeps, with their file suffixes.
 */
public enum FileExtension {
    JSON(".json"),
    ZIP(".zip"),
    GZIP(".gz");

    public final String extension;

    FileExtension(String extension) {
        this.extension = extension;
    }
}
