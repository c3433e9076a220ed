// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.VanillaRenderers, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.world.entity.Entity;

/**
 * The host's own entity renderers. The stand-in host draws nothing and has no item, TNT or
 * minecart renderer of its own, so those are its no-op renderer.
 */
public final class VanillaRenderers {
    private VanillaRenderers() {}

    public static <T extends Entity> EntityRendererProvider<T> noop() {
        return NoopRenderer::new;
    }

    public static <T extends Entity> EntityRendererProvider<T> item() {
        return noop();
    }

    public static <T extends Entity> EntityRendererProvider<T> tnt() {
        return noop();
    }

    public static <T extends Entity> EntityRendererProvider<T> minecart() {
        return noop();
    }
}
