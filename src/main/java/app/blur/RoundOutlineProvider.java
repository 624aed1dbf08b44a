/*
 * Gives a view a rounded-rectangle outline covering its full current size. The radius is read from
 * the BlurView's cornerRadius on every call and converted with its dpToPx, so the next outline
 * update picks up a changed radius.
 */
package app.blur;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * The surface's outline: a round rect of the view's size with its corner radius in px.
 */
public final class RoundOutlineProvider extends ViewOutlineProvider {
    private final BlurView blurView;

    public RoundOutlineProvider(int kind, BlurView blurView) {
        this.blurView = blurView;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), blurView.dpToPx(blurView.cornerRadius));
    }
}
