/*
 * Renders a rounded, optionally bordered and shadowed panel whose background is a blurred copy of
 * whatever the window draws behind it, or a plain drawable when no blurred snapshot is available.
 * Prop setters store a value and call refresh, which either reuses a cached snapshot, installs a
 * fallback background, or posts one SnapshotTask for the current generation. captureSnapshot draws
 * the root view into a bitmap, blurs it with blurBitmap, clips its corners and stores it as the
 * snapshot. The generation counter, bumped on detach and invalidation, lets a late capture see
 * that its result is stale and recycle it instead of installing it.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.view.ViewGroup;

import widget.BaseViewGroup;

import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import java.util.Locale;

public final class BlurView extends BaseViewGroup {
    public boolean bordered;
    public float blurRadius;
    public float cornerRadius;
    public Float bottomCornerRadius;
    public String dropShadowMode;
    public String fillColor;

    public boolean hasSnapshot;
    /**
     * Incremented whenever the snapshot becomes invalid; captureSnapshot compares it with the
     * generation captured at scheduling time after each expensive step and drops the result on
     * mismatch.
     */
    public int generation;
    public boolean captureScheduled;
    /**
     * Recycled by releaseSnapshot whenever it is replaced, invalidated or the view detaches, so it
     * must not be used after those calls.
     */
    public Bitmap snapshot;

    public boolean subtleFinish;
    public String tier;
    public String tint;
    public String tintColor;

    public BlurView(Context context) {
        super(context);
    }

    // --- Lifecycle ---

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        refresh();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Bumping the generation makes any capture still queued for this view discard its bitmap
        // rather than install it on a detached view.
        generation++;
        captureScheduled = false;
        setBackground(null);
        releaseSnapshot();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes and unchanged sizes are ignored; a snapshot tier must recapture because the
        // cached bitmap matches the old dimensions.
        if (w > 0 && h > 0 && (w != oldw || h != oldh)) {
            if ("snapshot".equals(tier) || "live".equals(tier)) {
                invalidateSnapshot();
            }
            refresh();
        }
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (bordered) {
            Drawable bg = getBackground();
            BlurDrawable bd = bg instanceof BlurDrawable ? (BlurDrawable) bg : null;
            // The border is only painted over a BlurDrawable that itself is bordered and has
            // non-empty bounds.
            if (bd != null && bd.bordered && !bd.getBounds().isEmpty()) {
                float inset = bd.bottomInset;
                // bottomInset is taken off the bottom edge and clamped at zero, so a negative
                // inset never enlarges the border rectangle.
                float bottomInset = inset < 0.0f ? 0.0f : inset;
                RectF rectF = bd.drawRect;
                rectF.set(bd.getBounds().left, bd.getBounds().top, bd.getBounds().right, bd.getBounds().bottom - bottomInset);
                if (rectF.width() <= 0.0f || rectF.height() <= 0.0f) {
                    return;
                }
                // Radii are capped at half the shorter side, e.g. a 100 by 40 rect limits a
                // requested top radius of 30 to 20.
                float maxTopRadiusX = Math.min(rectF.width(), rectF.height()) / 2.0f;
                float topRadiusX = bd.topRadius;
                if (topRadiusX > maxTopRadiusX) {
                    topRadiusX = maxTopRadiusX;
                }
                float maxBottomRadiusX = Math.min(rectF.width(), rectF.height()) / 2.0f;
                float bottomRadiusX = bd.bottomRadius;
                if (bottomRadiusX > maxBottomRadiusX) {
                    bottomRadiusX = maxBottomRadiusX;
                }
                // Inset by half the stroke so the border is drawn fully inside the bounds
                float halfBorder = bd.borderWidth / 2.0f;
                float rectLeft = rectF.left + halfBorder;
                float rectTop = rectF.top + halfBorder;
                float rectRight = rectF.right - halfBorder;
                float rectBottom = rectF.bottom - halfBorder;
                RectF rect = new RectF(rectLeft, rectTop, rectRight, rectBottom);
                // The stroke path runs half a stroke inside the edge, so its radius shrinks by the
                // same amount, e.g. 20 minus a 0.75 half-border gives 19.25; it is floored at
                // zero.
                float topRadius = topRadiusX - halfBorder;
                if (topRadius < 0.0f) {
                    topRadius = 0.0f;
                }
                float bottomRadius = bottomRadiusX - halfBorder;
                if (bottomRadius < 0.0f) {
                    bottomRadius = 0.0f;
                }
                Paint paint = bd.borderPaint;
                float centerX = rect.centerX();
                float centerY = rect.centerY();
                int[] colors;
                String tint = bd.tint;
                // Each branch supplies seven colors whose first and last entries are equal, so the
                // sweep's start and end match.
                if (tint.equals("light")) {
                    colors = new int[]{Color.argb(200, 255, 255, 255), Color.argb(90, 100, 110, 130), Color.argb(55, 80, 90, 110), Color.argb(110, 140, 150, 170), Color.argb(55, 80, 90, 110), Color.argb(90, 100, 110, 130), Color.argb(200, 255, 255, 255)};
                } else if (tint.equals("accent")) {
                    colors = new int[]{Color.argb(160, 180, 210, 255), Color.argb(30, 255, 255, 255), Color.argb(90, 140, 190, 255), Color.argb(24, 255, 255, 255), Color.argb(140, 170, 220, 255), Color.argb(30, 255, 255, 255), Color.argb(160, 180, 210, 255)};
                } else {
                    colors = new int[]{Color.argb(200, 255, 255, 255), Color.argb(28, 255, 255, 255), Color.argb(90, 255, 255, 255), Color.argb(18, 255, 255, 255), Color.argb(170, 255, 255, 255), Color.argb(28, 255, 255, 255), Color.argb(200, 255, 255, 255)};
                }
                SweepGradient shader = new SweepGradient(centerX, centerY, colors, ColorUtils.SWEEP_POSITIONS);
                Matrix matrix = bd.gradientMatrix;
                matrix.setRotate(-52.0f, rect.centerX(), rect.centerY());
                shader.setLocalMatrix(matrix);
                paint.setShader(shader);
                bd.setRadii(topRadius, bottomRadius);
                Path path = new Path();
                path.addRoundRect(rect, bd.radii, Path.Direction.CW);
                canvas.drawPath(path, paint);
                // The shader is cleared after drawing because the paint belongs to the drawable
                // and would otherwise keep this gradient.
                paint.setShader(null);
            }
        }
    }

    public final void refresh() {
        // Without a size no snapshot can be captured, so a bitmap-free background is installed and
        // the method returns without scheduling anything.
        if (getWidth() <= 0 || getHeight() <= 0) {
            setBackground(buildBackground(null, shouldDropShadow()));
            setOutlineProvider(new RoundOutlineProvider(0, this));
            invalidateOutline();
            return;
        }
        // Only the "snapshot" and "live" tiers use a captured backdrop; every other tier,
        // including the "fake" default from setTier, gets the fallback.
        if (!"snapshot".equals(tier) && !"live".equals(tier)) {
            applyFallbackBackground();
            return;
        }

        Bitmap cached = snapshot;
        // A cached, unrecycled snapshot is reused directly, avoiding a new capture on calls such
        // as a tint change.
        if (hasSnapshot && cached != null && !cached.isRecycled()) {
            setBackground(buildBackground(cached, shouldDropShadow()));
            setElevation(0f);
            setTranslationZ(0f);
            setClipToOutline(true);
            setOutlineProvider(new RoundOutlineProvider(0, this));
            invalidateOutline();
            return;
        }

        // Only one capture may be pending per generation; repeated refresh calls while it waits
        // do nothing.
        if (captureScheduled) return;
        View root = getRootView();
        // Capturing needs a ViewGroup root to draw; otherwise the fallback is used.
        if (!(root instanceof ViewGroup rootVg)) {
            applyFallbackBackground();
            return;
        }
        captureScheduled = true;
        // The generation is recorded now so the posted task can later tell whether the view was
        // invalidated or detached in the meantime.
        final int requestedGeneration = generation;
        post(new SnapshotTask(this, requestedGeneration, rootVg, 0));
    }

    public final void captureSnapshot(ViewGroup rootVg, int requestedGeneration) {
        int[] loc = new int[2];
        getLocationInWindow(loc);
        // Bitmap.createBitmap rejects zero dimensions, so each side is raised to at least 1 pixel.
        int captureW = getWidth() < 1 ? 1 : getWidth();
        int captureH = getHeight() < 1 ? 1 : getHeight();

        Bitmap raw;
        try {
            raw = Bitmap.createBitmap(captureW, captureH, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError oom) {
            applyFallbackBackground();
            return;
        }
        Canvas captureCanvas = new Canvas(raw);
        // Shifts the root's drawing so this view's window position lands at the bitmap origin,
        // leaving only the area behind the view.
        captureCanvas.translate(-loc[0], -loc[1]);
        // Hide this view while drawing the root so it does not appear in its own backdrop
        int prevVisibility = getVisibility();
        setVisibility(View.INVISIBLE);
        try {
            rootVg.draw(captureCanvas);
        } finally {
            // Restored in finally so the view becomes visible again even if drawing the root
            // throws.
            setVisibility(prevVisibility);
        }

        // Staleness is checked after each costly stage (draw, blur, clip), recycling the bitmap in
        // hand so no abandoned capture leaks.
        if (requestedGeneration != generation || !isAttachedToWindow()) {
            raw.recycle();
            return;
        }

        // The "live" tier blurs 1.4 times harder, e.g. a blurRadius of 20 becomes 28.
        float capturedRadius = "live".equals(tier) ? blurRadius * 1.4f : blurRadius;
        Bitmap blurred;
        try {
            blurred = blurBitmap(getContext(), raw, capturedRadius);
        } catch (Throwable th) {
            raw.recycle();
            applyFallbackBackground();
            return;
        }
        // The raw capture is recycled only when blurBitmap returned a distinct bitmap.
        if (blurred != raw) raw.recycle();

        if (requestedGeneration != generation || !isAttachedToWindow()) {
            if (!blurred.isRecycled()) blurred.recycle();
            return;
        }

        float pxRadius = dpToPx(cornerRadius);
        float pxBottomRadius = dpToPx(bottomCornerRadius != null ? bottomCornerRadius.floatValue() : cornerRadius);
        Bitmap clipped = Bitmap.createBitmap(blurred.getWidth(), blurred.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas clipCanvas = new Canvas(clipped);
        Path clipPath = new Path();
        // Path.addRoundRect reads x,y pairs clockwise from the top-left, so the first four values
        // round the top corners and the last four the bottom ones.
        float[] corners = new float[]{pxRadius, pxRadius, pxRadius, pxRadius, pxBottomRadius, pxBottomRadius, pxBottomRadius, pxBottomRadius};
        clipPath.addRoundRect(0f, 0f, blurred.getWidth(), blurred.getHeight(), corners, Path.Direction.CW);
        clipCanvas.clipPath(clipPath);
        clipCanvas.drawBitmap(blurred, 0f, 0f, null);
        if (blurred != clipped) blurred.recycle();

        if (requestedGeneration != generation || !isAttachedToWindow()) {
            if (!clipped.isRecycled()) clipped.recycle();
            return;
        }

        // The old background is detached before its bitmap is recycled so nothing draws a recycled
        // bitmap in between.
        setBackground(null);
        releaseSnapshot();

        snapshot = clipped;
        hasSnapshot = true;

        setBackground(buildBackground(clipped, shouldDropShadow()));
        setElevation(0f);
        setTranslationZ(0f);
        setClipToOutline(true);
        setOutlineProvider(new RoundOutlineProvider(0, this));
        invalidateOutline();
    }

    public final void applyFallbackBackground() {
        boolean dropShadow = shouldDropShadow();
        setBackground(buildBackground(null, dropShadow));
        setElevation(0f);
        setTranslationZ(0f);
        // Outline clipping is switched off when a shadow is wanted so anything the drawable paints
        // outside the rounded outline is not cut away.
        setClipToOutline(!dropShadow);
        setOutlineProvider(new RoundOutlineProvider(0, this));
        invalidateOutline();
    }

    public final boolean shouldDropShadow() {
        // Any mode other than "never" or "always", including null, falls through to the size rule:
        // with density 2, 120 dp is 240 px, so a 200 by 500 view gets a shadow and a 300 by 500
        // view does not.
        if ("never".equals(dropShadowMode)) {
            return false;
        }
        return "always".equals(dropShadowMode) || (getWidth() > 0 && getHeight() > 0 && Math.min(getWidth(), getHeight()) <= MathKt.roundToInt(dpToPx(120f)));
    }

    // --- Background construction ---

    public final BlurDrawable buildBackground(Bitmap blurredBitmap, boolean dropShadow) {
        // The border is thicker for the "light" tint and never thinner than half a pixel, e.g.
        // 0.75 dp at density 0.5 is 0.375 px and is raised to 0.5.
        float borderPx = Math.max(0.5f, dpToPx("light".equals(tint) ? 1.15f : 0.75f));
        float shadowElevationPx = dropShadow ? dpToPx(6f) : 0f;
        float shadowOffsetPx = dropShadow ? dpToPx(3f) : 0f;
        // A null bottomCornerRadius means the bottom corners reuse cornerRadius; a null fillColor
        // is passed as null rather than parsed.
        return new BlurDrawable(dpToPx(cornerRadius), dpToPx(bottomCornerRadius != null ? bottomCornerRadius.floatValue() : cornerRadius), tint, tintColor, bordered, borderPx, blurredBitmap, fillColor != null ? ColorUtils.parseColor(fillColor) : null, subtleFinish, dropShadow, shadowElevationPx, shadowOffsetPx);
    }

    // --- Helpers ---

    public final float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    public final void invalidateSnapshot() {
        generation++;
        // A capture already posted for the old generation drops its result, so the next refresh
        // may schedule a new one.
        captureScheduled = false;
        // Clearing hasSnapshot forces refresh to schedule a fresh capture instead of reusing the
        // cached bitmap.
        hasSnapshot = false;
        setBackground(null);
        releaseSnapshot();
    }

    public final void releaseSnapshot() {
        Bitmap b = snapshot;
        snapshot = null;
        // The field is cleared before recycling, so a second call finds null and does nothing.
        if (b != null && !b.isRecycled()) b.recycle();
    }

    // --- Prop setters ---

    public void setBlurRadius(float v) {
        blurRadius = v;
        // Blur radius, corner radii and tier change the captured bitmap itself, so these setters
        // invalidate the snapshot before refreshing.
        invalidateSnapshot();
        refresh();
    }

    public void setCornerRadius(float v) {
        cornerRadius = v;
        invalidateSnapshot();
        refresh();
    }

    public void setBottomCornerRadius(float v) {
        // A negative value clears the override so the bottom corners follow cornerRadius again.
        bottomCornerRadius = v < 0f ? null : v;
        invalidateSnapshot();
        refresh();
    }

    public void setTier(String v) {
        tier = v != null ? v : "fake";
        invalidateSnapshot();
        refresh();
    }

    /**
     * Tint, tint color, border, fill and finish only affect the drawable built around the
     * snapshot, so these setters refresh without recapturing.
     */
    public void setTint(String v) {
        tint = v != null ? v : "dark";
        refresh();
    }

    public void setTintColor(String v) {
        // Surrounding whitespace is trimmed and a blank string is stored as null.
        tintColor = v != null ? StringsKt.trim(v).toString() : null;
        if ("".equals(tintColor)) {
            tintColor = null;
        }
        refresh();
    }

    public void setBordered(boolean v) {
        bordered = v;
        refresh();
    }

    public void setFillColor(String v) {
        fillColor = v != null ? StringsKt.trim(v).toString() : null;
        if ("".equals(fillColor)) {
            fillColor = null;
        }
        refresh();
    }

    public void setSubtleFinish(boolean v) {
        subtleFinish = v;
        refresh();
    }

    public void setDropShadowMode(String v) {
        String mode = v != null ? StringsKt.trim(v).toString() : null;
        if (mode != null) {
            // Matching is case-insensitive, and anything besides "never" or "always", including
            // null, is stored as "auto".
            mode = mode.toLowerCase(Locale.ROOT);
        }
        if ("never".equals(mode) || "always".equals(mode)) {
            dropShadowMode = mode;
        } else {
            dropShadowMode = "auto";
        }
        refresh();
    }

    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        // Blur a downscaled copy, then scale back up to the original size
        Bitmap input = Bitmap.createScaledBitmap(bitmap, Math.max(1, MathKt.roundToInt(bitmap.getWidth() * 0.35f)), Math.max(1, MathKt.roundToInt(bitmap.getHeight() * 0.35f)), true);
        Bitmap output = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript rs = RenderScript.create(context);
        Allocation allocIn = Allocation.createFromBitmap(rs, input);
        Allocation allocOut = Allocation.createFromBitmap(rs, output);
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // The radius is scaled by the same 0.35 factor so the blur looks the same once upscaled,
        // then clamped to the 1 to 25 range ScriptIntrinsicBlur accepts, e.g. 28 becomes 9.8 and
        // 100 is capped at 25.
        script.setRadius(RangesKt.coerceIn(radius * 0.35f, 1.0f, 25.0f));
        script.setInput(allocIn);
        script.forEach(allocOut);
        allocOut.copyTo(output);
        // The allocations and the RenderScript context are destroyed here since each call creates
        // its own.
        allocIn.destroy();
        allocOut.destroy();
        rs.destroy();
        // createScaledBitmap can hand back the source itself, so the caller's bitmap is recycled
        // only if a separate copy was made.
        if (input != bitmap) {
            input.recycle();
        }
        Bitmap upscaled = Bitmap.createScaledBitmap(output, bitmap.getWidth(), bitmap.getHeight(), true);
        if (upscaled != output) {
            output.recycle();
        }
        return upscaled;
    }
}
