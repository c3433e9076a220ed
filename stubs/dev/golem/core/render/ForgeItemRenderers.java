// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.ForgeItemRenderers, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** The renderer Forge's item renderer hands items with built-in models to. */
public final class ForgeItemRenderers {
    private static @Nullable Renderer installed;

    private ForgeItemRenderers() {}

    @FunctionalInterface
    public interface Renderer {
        void render(ItemStack stack, ItemDisplayContext context, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay);
    }

    public static void install(Renderer renderer) {
        installed = renderer;
    }

    /** Draws an item through the installed renderer; nothing when none is. */
    public static void render(ItemStack stack, ItemDisplayContext context, PoseStack poseStack, MultiBufferSource buffers,
                              int light, int overlay) {
        if (installed != null) installed.render(stack, context, poseStack, buffers, light, overlay);
    }
}
