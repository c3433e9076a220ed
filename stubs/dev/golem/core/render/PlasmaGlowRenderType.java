// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.PlasmaGlowRenderType, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;

/** The plasma glow drawn through a mask texture. */
public final class PlasmaGlowRenderType {
    private PlasmaGlowRenderType() {}

    /** Readies the glow's pipeline before the first frame. */
    public static void init() {
        CompatRenderTypes.plasmaGlow(Identifier.withDefaultNamespace("textures/misc/white.png"));
    }

    public static RenderType of(Identifier mask) {
        return CompatRenderTypes.plasmaGlow(mask);
    }
}
