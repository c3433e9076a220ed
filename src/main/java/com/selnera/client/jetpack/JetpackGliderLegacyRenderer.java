/*
 * Draws the jetpack glider item by recording the shared glider model into a fresh sink, then
 * flushing that sink into the given buffers.
 */
package com.selnera.client.jetpack;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.RecordingSubmitSink;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public final class JetpackGliderLegacyRenderer {

    private JetpackGliderLegacyRenderer() {}

    public static void render(ItemStack stack, ItemDisplayContext context,
                              PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
        RecordingSubmitSink sink = new RecordingSubmitSink();
        // The stack is not passed on, so every glider stack draws the same shared model.
        JetpackGliderItemModel.shared().submit(poseStack, sink, light, overlay, context);
        sink.flush(buffers, null);
    }
}
