/*
 * React Native view manager that registers the native component "CoreGlassSurface" backed by
 * BlurView. createViewInstance builds each view with a fixed set of starting values. After that,
 * every ViewProp setter passes one JS prop straight to the matching BlurView setter. The
 * annotation defaults for bordered, blurRadius and cornerRadius equal the starting values set at
 * creation.
 */
package com.beldevik.glass;

import app.blur.BlurView;

import glasskit.BlurViewCompanion;

import moduleinfo.ModuleName;

import viewprops.ViewProp;

import android.graphics.Color;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

@ModuleName(name = "CoreGlassSurface")
public final class GlassSurfaceManager extends ViewGroupManager<BlurView> {

    public static final String REACT_CLASS = "CoreGlassSurface";
    public static final BlurViewCompanion Companion = new BlurViewCompanion();

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public BlurView createViewInstance(ThemedReactContext context) {
        BlurView surface = new BlurView(context);
        // These fields are written directly, not through the setters the props use. refresh() is
        // called only once every value is in place.
        surface.tier = "fake";
        surface.tint = "dark";
        surface.bordered = true;
        surface.blurRadius = 16.0F;
        surface.cornerRadius = 16.0F;
        surface.dropShadowMode = "auto";
        // Clipping to the outline and clipping children keep both the view and its children inside
        // the view's outline.
        surface.setClipToOutline(true);
        surface.setClipChildren(true);
        // With zero elevation and translationZ the platform draws no shadow of its own, and the
        // view's own background stays transparent. Any shadow comes from dropShadowMode.
        surface.setElevation(0f);
        surface.setTranslationZ(0f);
        surface.setBackgroundColor(Color.TRANSPARENT);
        surface.refresh();
        return surface;
    }

    @ViewProp(name = "tier")
    public final void setTier(BlurView surface, String tier) {
        surface.setTier(tier);
    }

    @ViewProp(name = "tint")
    public final void setTint(BlurView surface, String tint) {
        surface.setTint(tint);
    }

    @ViewProp(name = "fillColor")
    public final void setFillColor(BlurView surface, String fillColor) {
        surface.setFillColor(fillColor);
    }

    @ViewProp(name = "tintColor")
    public final void setTintColor(BlurView surface, String tintColor) {
        surface.setTintColor(tintColor);
    }

    @ViewProp(name = "bordered", defaultBoolean = true)
    public final void setBordered(BlurView surface, boolean bordered) {
        surface.setBordered(bordered);
    }

    @ViewProp(name = "subtleFinish", defaultBoolean = false)
    public final void setSubtleFinish(BlurView surface, boolean subtleFinish) {
        surface.setSubtleFinish(subtleFinish);
    }

    @ViewProp(name = "blurRadius", defaultFloat = 16.0F)
    public final void setBlurRadius(BlurView surface, float blurRadius) {
        surface.setBlurRadius(blurRadius);
    }

    @ViewProp(name = "cornerRadius", defaultFloat = 16.0F)
    public final void setCornerRadius(BlurView surface, float cornerRadius) {
        surface.setCornerRadius(cornerRadius);
    }

    /**
     * Unlike the other radii, the default here is -1, which is passed to BlurView unchanged.
     */
    @ViewProp(name = "bottomCornerRadius", defaultFloat = -1.0F)
    public final void setBottomCornerRadius(BlurView surface, float bottomCornerRadius) {
        surface.setBottomCornerRadius(bottomCornerRadius);
    }

    @ViewProp(name = "dropShadowMode")
    public final void setDropShadowMode(BlurView surface, String dropShadowMode) {
        surface.setDropShadowMode(dropShadowMode);
    }
}
