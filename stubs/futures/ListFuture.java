// Stand-in for a futures library's list future.
package futures;

import concurrent.Completer;

public class ListFuture {
    public Completer completer;
}
