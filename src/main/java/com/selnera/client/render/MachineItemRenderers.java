/*
 * Draws machine-related items by trying renderers in a fixed order: gun models, custom machine
 * models, the glider, then a generic, RBMK column or block-column model looked up by registry id.
 * Each path records into a sink and flushes it to the buffers. In the GUI the last path may
 * scissor drawing to the item's slot, which is undone after flushing.
 */
package com.selnera.client.render;

import com.selnera.client.jetpack.JetpackGliderLegacyRenderer;
import com.selnera.client.render.weapon.GunLegacyModels;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.gui.Scissors;
import dev.golem.core.render.RecordingSubmitSink;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

public final class MachineItemRenderers {

    /**
     * Half the width of a 16-unit GUI item slot, measured from the slot centre.
     */
    private static final float HALF_SLOT = 8.0f;

    private MachineItemRenderers() {}

    public static void render(ItemStack stack, ItemDisplayContext context,
                              PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
        // The first renderer that reports success ends the call, so a gun or custom model wins
        // over any generic model for the same item.
        if (GunLegacyModels.render(stack, context, poseStack, buffers, light, overlay)) {
            return;
        }
        if (MachineItemModels.renderCustom(stack, context, poseStack, buffers, light, overlay)) {
            return;
        }
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (MachineItemModels.isGlider(id)) {

            JetpackGliderLegacyRenderer.render(stack, context, poseStack, buffers, light, overlay);
            return;
        }
        if (MachineItemModels.isEmpty()) return;
        MachineItemModel model = MachineItemModels.get(id, stack);
        RBMKColumnItemModel column = MachineItemModels.rbmkColumn(id);
        RBMKBlockColumnItemModel block = MachineItemModels.blockColumn(id);
        if (model == null && column == null && block == null) {
            return;
        }

        boolean clipped = context == ItemDisplayContext.GUI
                && !MachineItemModels.isOversizedInGui(id) && clipToSlot(poseStack, stack);
        RecordingSubmitSink sink = new RecordingSubmitSink();
        // The column model takes precedence over the block-column model, and both over the generic
        // one; only the generic one receives the display context.
        if (column != null) {

            column.submit(poseStack, sink, light, overlay);
        } else if (block != null) {
            block.submit(poseStack, sink, light, overlay);
        } else {
            model.submit(poseStack, sink, light, overlay, context);
        }
        sink.flush(buffers, null);
        if (clipped) {
            // Batched geometry is drawn when the batch ends, so the batch is ended while the
            // scissor is still pushed, then popped to match the successful push.
            if (buffers instanceof MultiBufferSource.BufferSource batched) batched.endBatch();
            Scissors.pop();
        }
    }

    private static boolean clipToSlot(PoseStack poseStack, ItemStack stack) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.getWindow() == null) return false;

        Vector3f centre = new Vector3f(0.5f, 0.5f, 0.5f).mulPosition(poseStack.last().pose());

        // Item models carry no separate GUI translation on this host: the slot is centred on the
        // model's own unit cube.

        // Scissor box in window pixels, with y measured from the bottom edge
        double scale = minecraft.getWindow().getGuiScale();
        int left = (int) ((centre.x() - HALF_SLOT) * scale);
        // Example: centre (100, 60), GUI scale 2 and window height 480 give left 184, bottom 480 -
        // 136 = 344 and size 32.
        int bottom = (int) (minecraft.getWindow().getHeight() - (centre.y() + HALF_SLOT) * scale);
        int size = (int) (HALF_SLOT * 2.0 * scale);
        if (size <= 0) return false;
        return Scissors.push(left, bottom, size, size);
    }
}
