/*
 * Keeps a static map of block markers and draws them each frame from a world-effect begin
 * callback. queue and clear change the map, and register must run once to hook submit into that
 * pass. Each submit first drops expired markers, then keeps those within their view distance. It
 * draws all their wireframe boxes in one depth-ignoring line batch, then submits each label as
 * camera-facing see-through text above its block. The box and label passes share the same filtered
 * list.
 */
package com.selnera.client.render;

import com.selnera.util.RegistryUtil;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.renderpearl.api.pipeline.BlendFunction;
import com.mojang.renderpearl.api.pipeline.ColorTargetState;
import com.mojang.renderpearl.api.pipeline.CompareOp;
import com.mojang.renderpearl.api.pipeline.DepthStencilState;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.WorldEffects;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Block markers seen through walls: a coloured box around a block, optionally labelled, queued by the server's
 * marker effect (radar and scanner results, debug pointers). One marker per block; queueing again replaces it.
 * A marker may be limited to a view distance and may expire.
 */
public final class RenderOverhead {

    /**
     * Width given for every vertex of the box edges.
     */
    private static final float LINE_WIDTH = 3.0F;
    /**
     * Drawing priority shared by the box batch and every label.
     */
    private static final int PRIORITY = 3;

    /** Lines that ignore depth, so the boxes show through terrain. */
    private static final RenderType SEE_THROUGH_LINES = RenderType.create("hbm_overhead_lines", RenderSetup.builder(
            RenderPipeline.builder(RenderPipelines.MATRICES_FOG_SNIPPET)
                    .withLocation(RegistryUtil.id("pipeline/overhead_lines"))
                    .withVertexShader("core/rendertype_lines")
                    .withFragmentShader("core/rendertype_lines")
                    .withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT))
                    .withDepthStencilState(new DepthStencilState(CompareOp.ALWAYS_PASS, false))
                    .withCull(false)
                    .withPrimitiveTopology(PrimitiveTopology.LINES)
                    .build()).createRenderSetup());

    /** One queued marker. The setters chain. */
    public static final class Marker {
        /** RGB; opaque when drawn. */
        public final int color;
        /** Farthest distance it is shown at; 0 for any distance. */
        public double dist;
        /** Wall-clock millis after which it is dropped; 0 for never. */
        public long expire;
        /**
         * Null means the marker gets no text.
         */
        public @Nullable String label;

        public Marker(int color) {
            this.color = color;
        }

        public Marker setDist(double dist) {
            this.dist = dist;
            return this;
        }

        public Marker setExpire(long expire) {
            this.expire = expire;
            return this;
        }

        public Marker withLabel(@Nullable String label) {
            this.label = label;
            return this;
        }
    }

    /**
     * One marker per position, since a second put replaces the first; the concurrent map allows
     * queue, clear and removeIf while submit iterates, without a ConcurrentModificationException.
     */
    private static final Map<BlockPos, Marker> MARKERS = new ConcurrentHashMap<>();
    private static boolean registered;

    private RenderOverhead() {}

    /** Hooks the markers into the world-effect pass; later calls do nothing. */
    public static void register() {
        // The flag is a plain static boolean, so this guard against hooking submit twice assumes
        // register is called from one thread.
        if (registered) return;
        registered = true;
        // WorldEffects is initialised before the callback is added.
        WorldEffects.init();
        WorldEffects.onBegin(RenderOverhead::submit);
    }

    public static void queue(BlockPos pos, Marker marker) {
        // The key is stored immutable, because a mutable position changed after insertion would
        // break hash lookup.
        MARKERS.put(pos.immutable(), marker);
    }

    public static void clear() {
        MARKERS.clear();
    }

    private static void submit(CameraInfo camera) {
        if (MARKERS.isEmpty()) return;
        long now = System.currentTimeMillis();
        // Expired markers leave the map for good: expire 1000 at now 2000 is removed, while expire
        // 0 is kept forever.
        MARKERS.values().removeIf(marker -> marker.expire > 0L && marker.expire < now);
        Vec3 cam = camera.pos;
        // Collected once so the box and label passes draw exactly the same markers.
        List<Map.Entry<BlockPos, Marker>> shown = new ArrayList<>();
        for (Map.Entry<BlockPos, Marker> entry : MARKERS.entrySet()) {
            Marker marker = entry.getValue();
            // Out-of-range markers are skipped but stay queued: with dist 32 and the centre 40
            // away, the marker is not drawn this frame.
            if (marker.dist > 0D && entry.getKey().getCenter().distanceTo(cam) > marker.dist) continue;
            shown.add(entry);
        }
        if (shown.isEmpty()) return;
        // A fresh pose stack is used because the positions are already made relative to the camera
        // below.
        WorldEffects.submit(new PoseStack(), SEE_THROUGH_LINES, PRIORITY, (pose, buffer) -> {
            for (Map.Entry<BlockPos, Marker> entry : shown) {
                BlockPos pos = entry.getKey();
                // OR-ing in full alpha makes each box opaque: colour 0x00FF00 becomes 0xFF00FF00.
                box(pose, buffer, (float) (pos.getX() - cam.x), (float) (pos.getY() - cam.y), (float) (pos.getZ() - cam.z),
                        0xFF000000 | entry.getValue().color);
            }
        });
        Font font = Minecraft.getInstance().font;
        for (Map.Entry<BlockPos, Marker> entry : shown) {
            String label = entry.getValue().label;
            if (label == null) continue;
            BlockPos pos = entry.getKey();
            PoseStack pose = new PoseStack();
            // The label sits half a block above the block's top, centred over it.
            pose.translate(pos.getX() + 0.5D - cam.x, pos.getY() + 1.5D - cam.y, pos.getZ() + 0.5D - cam.z);
            pose.mulPose(camera.orientation);
            // A scale of 0.025 per font pixel, with Y flipped so the text reads upright.
            pose.scale(0.025F, -0.025F, 0.025F);
            // Integer half-width centres the label, losing at most half a pixel on odd widths.
            WorldEffects.submitText(pose, PRIORITY, font, label, -font.width(label) / 2, 0,
                    0xFF000000 | entry.getValue().color, false, Font.DisplayMode.SEE_THROUGH, 0x40000000, 0xF000F0);
        }
    }

    /**
     * Draws the 12 edges of the unit cube at (x, y, z): four along X, four along Z and four along
     * Y.
     */
    private static void box(PoseStack.Pose pose, VertexConsumer buffer, float x, float y, float z, int c) {
        float x1 = x + 1F, y1 = y + 1F, z1 = z + 1F;
        line(pose, buffer, x, y, z, x1, y, z, c);
        line(pose, buffer, x, y, z1, x1, y, z1, c);
        line(pose, buffer, x, y1, z, x1, y1, z, c);
        line(pose, buffer, x, y1, z1, x1, y1, z1, c);
        line(pose, buffer, x, y, z, x, y, z1, c);
        line(pose, buffer, x1, y, z, x1, y, z1, c);
        line(pose, buffer, x, y1, z, x, y1, z1, c);
        line(pose, buffer, x1, y1, z, x1, y1, z1, c);
        line(pose, buffer, x, y, z, x, y1, z, c);
        line(pose, buffer, x1, y, z, x1, y1, z, c);
        line(pose, buffer, x, y, z1, x, y1, z1, c);
        line(pose, buffer, x1, y, z1, x1, y1, z1, c);
    }

    /**
     * Emits one segment as two vertices that carry the same unit direction as their normal; for an
     * edge with dx = 1 this is (1, 0, 0), and box only passes edges of length 1, so length is
     * never 0.
     */
    private static void line(PoseStack.Pose pose, VertexConsumer buffer, float x1, float y1, float z1,
            float x2, float y2, float z2, int color) {
        float dx = x2 - x1, dy = y2 - y1, dz = z2 - z1;
        float length = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        Vertexes.line(buffer, pose, x1, y1, z1, color, dx / length, dy / length, dz / length, LINE_WIDTH);
        Vertexes.line(buffer, pose, x2, y2, z2, color, dx / length, dy / length, dz / length, LINE_WIDTH);
    }
}
