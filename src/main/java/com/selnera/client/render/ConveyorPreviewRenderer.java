package com.selnera.client.render;

import com.selnera.items.tool.ItemConveyorWand;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.golem.core.client.Frames;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.LineRenderTypes;
import dev.golem.core.render.SubLevelPoses;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.WorldEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Preview of the belt a conveyor wand is about to lay. Once the start is marked, the run from the start to the block
 * the crosshair would place at is outlined: green while it is straight and level (what the wand accepts), red
 * otherwise. The start block alone is outlined in yellow while the crosshair has no target.
 */
public final class ConveyorPreviewRenderer {

    private static final float LINE_WIDTH = 2.0F;
    private static final int VALID = 0xFF00FF00;
    private static final int INVALID = 0xFFFF0000;
    private static final int START = 0xFFFFFF00;

    private static boolean initialized;

    private ConveyorPreviewRenderer() {}

    /** Registers the per-frame preview; later calls do nothing. */
    public static void init() {
        if (initialized) return;
        initialized = true;
        WorldEffects.init();
        WorldEffects.onBegin(ConveyorPreviewRenderer::submit);
    }

    private static void submit(CameraInfo camera) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null || mc.options.hideGui) return;
        ItemStack stack = mc.player.getMainHandItem();
        if (!(stack.getItem() instanceof ItemConveyorWand)) return;
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) return;
        CompoundTag tag = data.copyTag();
        if (!tag.contains("startX")) return;
        BlockPos start = new BlockPos(tag.getIntOr("startX", 0), tag.getIntOr("startY", 0), tag.getIntOr("startZ", 0));

        // Same target rule as the wand: the block next to the clicked face.
        BlockPos end = null;
        if (mc.hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) {
            end = hit.getBlockPos().relative(hit.getDirection());
        }

        int minX, minY, minZ, maxX, maxY, maxZ, color;
        if (end == null) {
            minX = maxX = start.getX();
            minY = maxY = start.getY();
            minZ = maxZ = start.getZ();
            color = START;
        } else {
            int dx = end.getX() - start.getX();
            int dz = end.getZ() - start.getZ();
            boolean valid = end.getY() == start.getY() && (dx == 0) != (dz == 0);
            minX = Math.min(start.getX(), end.getX());
            minY = Math.min(start.getY(), end.getY());
            minZ = Math.min(start.getZ(), end.getZ());
            maxX = Math.max(start.getX(), end.getX());
            maxY = Math.max(start.getY(), end.getY());
            maxZ = Math.max(start.getZ(), end.getZ());
            color = valid ? VALID : INVALID;
        }

        PoseStack poseStack = new PoseStack();
        SubLevelPoses.around(poseStack, mc.level, start, camera.pos, Frames.partialTick());
        // Coordinates relative to the start block, which the pose places relative to the camera.
        float x0 = minX - start.getX(), y0 = minY - start.getY(), z0 = minZ - start.getZ();
        float x1 = maxX + 1 - start.getX(), y1 = maxY + 1 - start.getY(), z1 = maxZ + 1 - start.getZ();
        final int c = color;
        WorldEffects.submit(poseStack, LineRenderTypes.lines(LINE_WIDTH), 2, (pose, buffer) -> box(pose, buffer, x0, y0, z0, x1, y1, z1, c));
    }

    private static void box(PoseStack.Pose pose, VertexConsumer buffer, float x0, float y0, float z0,
            float x1, float y1, float z1, int c) {
        line(pose, buffer, x0, y0, z0, x1, y0, z0, c);
        line(pose, buffer, x0, y0, z1, x1, y0, z1, c);
        line(pose, buffer, x0, y1, z0, x1, y1, z0, c);
        line(pose, buffer, x0, y1, z1, x1, y1, z1, c);
        line(pose, buffer, x0, y0, z0, x0, y0, z1, c);
        line(pose, buffer, x1, y0, z0, x1, y0, z1, c);
        line(pose, buffer, x0, y1, z0, x0, y1, z1, c);
        line(pose, buffer, x1, y1, z0, x1, y1, z1, c);
        line(pose, buffer, x0, y0, z0, x0, y1, z0, c);
        line(pose, buffer, x1, y0, z0, x1, y1, z0, c);
        line(pose, buffer, x0, y0, z1, x0, y1, z1, c);
        line(pose, buffer, x1, y0, z1, x1, y1, z1, c);
    }

    /** One segment, its direction as the normal. */
    private static void line(PoseStack.Pose pose, VertexConsumer buffer, float x1, float y1, float z1,
            float x2, float y2, float z2, int color) {
        float dx = x2 - x1, dy = y2 - y1, dz = z2 - z1;
        float length = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (length < 1.0E-6F) return;
        Vertexes.line(buffer, pose, x1, y1, z1, color, dx / length, dy / length, dz / length, LINE_WIDTH);
        Vertexes.line(buffer, pose, x2, y2, z2, color, dx / length, dy / length, dz / length, LINE_WIDTH);
    }
}
