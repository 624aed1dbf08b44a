/*
 * Runs a deferred backdrop capture for a BlurView. It reopens the view's capture-scheduling flag,
 * then asks the view to capture the given root, passing on the generation number recorded when the
 * task was made.
 */
package app.blur;

import android.view.ViewGroup;

/**
 * Posted by BlurView.refresh: captures the backdrop once the view is laid out.
 */
public final class SnapshotTask implements Runnable {
    private final BlurView view;
    private final int generation;
    private final ViewGroup root;

    public SnapshotTask(BlurView view, int generation, ViewGroup root, int kind) {
        this.view = view;
        this.generation = generation;
        this.root = root;
    }

    @Override
    public void run() {
        // The flag is cleared first so that a later refresh may schedule the next capture.
        view.captureScheduled = false;
        view.captureSnapshot(root, generation);
    }
}
