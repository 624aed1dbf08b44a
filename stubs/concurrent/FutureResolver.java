// Stand-in for a futures library's resolver, handed the completer of a new future.
package concurrent;

public interface FutureResolver {
    Object attachCompleter(Completer completer);
}
