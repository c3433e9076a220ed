package com.selnera.client.render;

import com.selnera.platform.Platform;

import net.irisshaders.iris.api.v0.IrisApi;
import net.irisshaders.iris.shadows.ShadowRenderingState;

/** Iris shadow-pass and shader-pack queries; always false when Iris is not loaded.
 *  The Iris calls live in a nested class so Iris classes are only touched when Iris is present. */
public final class RibbonPass {
    /**
     * Checked once at class load; the nested class is only reached when this is true.
     */
    private static final boolean IRIS = Platform.isModLoaded("iris");

    private RibbonPass() {}

    public static boolean isShadow() {
        return IRIS && IrisShadow.active();
    }

    public static boolean hasShaderPack() {
        return IRIS && IrisShadow.hasShaderPack();
    }

    private static final class IrisShadow {
        private static boolean active() {
            return ShadowRenderingState.areShadowsCurrentlyBeingRendered();
        }

        private static boolean hasShaderPack() {
            return IrisApi.getInstance().isShaderPackInUse();
        }
    }
}
