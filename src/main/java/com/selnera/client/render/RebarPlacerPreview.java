package com.selnera.client.render;

import com.selnera.items.tool.ItemRebarPlacer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.LineRenderTypes;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.WorldEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Outline of the block a held rebar placer would fill: the air block next to the face under the crosshair, drawn
 * while the placer is in the main hand and not sneaking (sneaking opens its inventory instead). Split into an
 * {@link #extract} run while the frame's state is gathered and a {@link #submit} that draws the extracted box, so
 * loaders with separate extract/submit passes can hook both; {@link #init} hooks both into the shared world-effect
 * pass.
 */
public final class RebarPlacerPreview {

    private static final float LINE_WIDTH = 2.0F;
    private static final int COLOR = 0xFFFF8000;

    private static boolean initialized;

    private RebarPlacerPreview() {}

    /** Draws the preview every frame through the world-effect pass; later calls do nothing. */
    public static void init() {
        if (initialized) return;
        initialized = true;
        WorldEffects.init();
        WorldEffects.onBegin(RebarPlacerPreview::submitEffect);
    }

    /** The box the placer would fill this frame, in world coordinates, or null for none. */
    public static @Nullable AABB extract() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null || mc.options.hideGui || mc.player.isShiftKeyDown()) return null;
        if (!(mc.player.getMainHandItem().getItem() instanceof ItemRebarPlacer)) return null;
        if (!(mc.hitResult instanceof BlockHitResult hit) || hit.getType() != HitResult.Type.BLOCK) return null;
        BlockPos target = hit.getBlockPos().relative(hit.getDirection());
        if (!mc.level.getBlockState(target).isAir()) return null;
        return new AABB(target);
    }

    /** Draws an extracted box; nothing for null. */
    public static void submit(@Nullable AABB box, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        if (box == null) return;
        AABB relative = box.move(camera.pos.scale(-1));
        collector.submitCustomGeometry(pose, LineRenderTypes.lines(LINE_WIDTH), (p, buffer) -> outline(p, buffer, relative));
    }

    private static void submitEffect(CameraInfo camera) {
        AABB box = extract();
        if (box == null) return;
        Vec3 cam = camera.pos;
        AABB relative = box.move(cam.scale(-1));
        WorldEffects.submit(new PoseStack(), LineRenderTypes.lines(LINE_WIDTH), 2, (p, buffer) -> outline(p, buffer, relative));
    }

    /** The twelve edges of the box, slightly grown so they are not hidden in neighbouring faces. */
    private static void outline(PoseStack.Pose pose, VertexConsumer buffer, AABB box) {
        AABB b = box.inflate(0.002D);
        float x0 = (float) b.minX, y0 = (float) b.minY, z0 = (float) b.minZ;
        float x1 = (float) b.maxX, y1 = (float) b.maxY, z1 = (float) b.maxZ;
        line(pose, buffer, x0, y0, z0, x1, y0, z0);
        line(pose, buffer, x0, y0, z1, x1, y0, z1);
        line(pose, buffer, x0, y1, z0, x1, y1, z0);
        line(pose, buffer, x0, y1, z1, x1, y1, z1);
        line(pose, buffer, x0, y0, z0, x0, y0, z1);
        line(pose, buffer, x1, y0, z0, x1, y0, z1);
        line(pose, buffer, x0, y1, z0, x0, y1, z1);
        line(pose, buffer, x1, y1, z0, x1, y1, z1);
        line(pose, buffer, x0, y0, z0, x0, y1, z0);
        line(pose, buffer, x1, y0, z0, x1, y1, z0);
        line(pose, buffer, x0, y0, z1, x0, y1, z1);
        line(pose, buffer, x1, y0, z1, x1, y1, z1);
    }

    private static void line(PoseStack.Pose pose, VertexConsumer buffer, float x1, float y1, float z1,
            float x2, float y2, float z2) {
        float dx = x2 - x1, dy = y2 - y1, dz = z2 - z1;
        float length = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (length < 1.0E-6F) return;
        Vertexes.line(buffer, pose, x1, y1, z1, COLOR, dx / length, dy / length, dz / length, LINE_WIDTH);
        Vertexes.line(buffer, pose, x2, y2, z2, COLOR, dx / length, dy / length, dz / length, LINE_WIDTH);
    }
}
