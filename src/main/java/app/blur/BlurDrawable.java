/*
 * Paints a rounded panel background in up to four passes that share one Paint: a soft shadow
 * shifted down, then either the blurred bitmap clipped to the rounded path or a translucent solid
 * fill, then a quarter-strength wash of the parsed tint colour, then a white highlight fading out
 * by the vertical centre. Each draw rebuilds the rounded path from the current bounds, with both
 * radii clamped to half the shorter side. After a draw, drawRect and radii keep the geometry just
 * painted, so code that reads them afterwards strokes a border that matches it.
 */
package app.blur;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import java.util.Arrays;

/**
 * The glass panel's background: an optional soft shadow, then the blurred backdrop or a
 * translucent fill, a tint wash and a faint top highlight, all rounded with the two radii. The
 * border is stroked by BlurView.dispatchDraw with the fields it reads here.
 */
public final class BlurDrawable extends Drawable {
    /**
     * Requested radii in canvas pixels. draw clamps copies of them for each frame and never
     * changes these fields.
     */
    public final float topRadius;
    public final float bottomRadius;
    public final String tint;
    public final boolean bordered;
    public final float borderWidth;
    /** Room left below the panel for the shadow's offset. */
    public final float bottomInset;
    /**
     * Empty until the first draw. After that it holds the bounds minus bottomInset from the last
     * draw.
     */
    public final RectF drawRect = new RectF();
    /**
     * Set up once in the constructor as an anti-aliased stroke of borderWidth. It is kept apart
     * from paint so the fill passes never change its style.
     */
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Matrix gradientMatrix = new Matrix();
    /**
     * Eight values, an x and a y radius per corner, in the corner order Path.addRoundRect reads:
     * top-left, top-right, bottom-right, bottom-left.
     */
    public final float[] radii = new float[8];

    private final String tintColor;
    private final Bitmap blurred;
    /**
     * When non-null it replaces the tint-based fallback colour. It is read only when there is no
     * drawable bitmap.
     */
    private final Integer fillColor;
    private final boolean subtleFinish;
    private final boolean dropShadow;
    private final float shadowElevation;
    /**
     * Every pass reuses this paint. Each pass sets its own colour, and the mask filter and shader
     * are reset to null after use so they don't carry into the next pass or the next draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public BlurDrawable(float topRadius, float bottomRadius, String tint, String tintColor, boolean bordered,
            float borderWidth, Bitmap blurred, Integer fillColor, boolean subtleFinish, boolean dropShadow,
            float shadowElevation, float shadowOffset) {
        this.topRadius = topRadius;
        this.bottomRadius = bottomRadius;
        this.tint = tint;
        this.tintColor = tintColor;
        this.bordered = bordered;
        this.borderWidth = borderWidth;
        this.blurred = blurred;
        this.fillColor = fillColor;
        this.subtleFinish = subtleFinish;
        this.dropShadow = dropShadow;
        this.shadowElevation = shadowElevation;
        // Space below the panel is reserved only when a shadow is drawn. Without one the panel
        // fills the whole bounds.
        this.bottomInset = dropShadow ? shadowOffset : 0.0f;
        // Stroke style and width are fixed here because borderWidth is final.
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    /** Four values for the top corners, then four for the bottom ones. */
    public void setRadii(float top, float bottom) {
        // Indexes 0 to 3 are the x and y of the top-left and top-right corners, and 4 to 7 those
        // of the bottom-right and bottom-left.
        Arrays.fill(radii, 0, 4, top);
        Arrays.fill(radii, 4, 8, bottom);
    }

    /**
     * Runs the passes in back-to-front order, so the shadow sits under the panel and the highlight
     * sits on top. Returns early without painting when the panel area has no size.
     */
    @Override
    public void draw(Canvas canvas) {
        // The panel stops bottomInset short of the bounds, so the shadow shifted down by that
        // amount still lies within them. For example, bounds of 0,0,200,120 with an inset of 8
        // give a panel of 0,0,200,112.
        drawRect.set(getBounds().left, getBounds().top, getBounds().right, getBounds().bottom - bottomInset);
        // Bounds no taller than bottomInset, or with no width, leave nothing to paint. Returning
        // here also keeps the radius maths below from working on an empty rect.
        if (drawRect.width() <= 0.0f || drawRect.height() <= 0.0f) {
            return;
        }
        // Capping each radius at half the shorter side keeps opposite corners from overlapping.
        // For a 200x40 panel the cap is 20, so a topRadius of 32 is drawn as 20 while a
        // bottomRadius of 12 stays 12.
        float maxRadius = Math.min(drawRect.width(), drawRect.height()) / 2.0f;
        setRadii(Math.min(topRadius, maxRadius), Math.min(bottomRadius, maxRadius));
        Path path = new Path();
        path.addRoundRect(drawRect, radii, Path.Direction.CW);
        // The shadow is the same rounded path in translucent black, blurred by shadowElevation and
        // moved down by bottomInset. An elevation of zero or less skips it even when dropShadow is
        // set.
        if (dropShadow && shadowElevation > 0.0f) {
            paint.setColor(Color.argb(70, 0, 0, 0));
            paint.setMaskFilter(new BlurMaskFilter(shadowElevation, BlurMaskFilter.Blur.NORMAL));
            canvas.save();
            canvas.translate(0.0f, bottomInset);
            canvas.drawPath(path, paint);
            canvas.restore();
            // Cleared at once so the panel, wash and highlight passes are drawn sharp.
            paint.setMaskFilter(null);
        }
        // A recycled bitmap can no longer be drawn, so it is handled like a missing one and the
        // solid fill is used instead.
        if (blurred != null && !blurred.isRecycled()) {
            canvas.save();
            canvas.clipPath(path);
            // For this bitmap draw only the paint's alpha counts. Opaque black resets any alpha
            // left by the wash pass of an earlier draw.
            paint.setColor(Color.BLACK);
            // A null source rect scales the whole bitmap into drawRect, and the clip above trims
            // it to the rounded corners.
            canvas.drawBitmap(blurred, null, drawRect, paint);
            canvas.restore();
        } else {
            int fill;
            // Order of precedence: an explicit fillColor first, then the "light" or "accent" tint.
            // Any other tint, null included, gets the dark default. All three defaults share the
            // same partial alpha, so the content behind still shows through.
            if (fillColor != null) {
                fill = fillColor;
            } else if ("light".equals(tint)) {
                fill = Color.argb(170, 245, 247, 250);
            } else if ("accent".equals(tint)) {
                fill = Color.argb(170, 40, 90, 200);
            } else {
                fill = Color.argb(170, 22, 24, 30);
            }
            paint.setColor(fill);
            canvas.drawPath(path, paint);
        }
        // A null tintColor, or text that ColorUtils cannot parse, adds no wash.
        Integer wash = tintColor != null ? ColorUtils.parseColor(tintColor) : null;
        if (wash != null) {
            paint.setColor(wash);
            // The wash keeps the tint's colour at a quarter of its alpha, using integer division.
            // A fully opaque tint of alpha 255 is drawn at 63, and one of alpha 2 at 0.
            paint.setAlpha(Color.alpha(wash) / 4);
            canvas.drawPath(path, paint);
        }
        // Setting white first restores full paint alpha, so only the gradient's own alpha shows.
        // CLAMP keeps everything below centerY transparent, so the highlight covers the top half
        // only.
        if (subtleFinish) {
            paint.setColor(Color.WHITE);
            paint.setShader(new LinearGradient(0.0f, drawRect.top, 0.0f, drawRect.centerY(), Color.argb(40, 255, 255, 255),
                    Color.TRANSPARENT, Shader.TileMode.CLAMP));
            canvas.drawPath(path, paint);
            // Removed so that the next draw's shadow or fill pass is not painted with this
            // gradient.
            paint.setShader(null);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, because the rounded corners, the shadow and every
        // default fill leave pixels partly transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
