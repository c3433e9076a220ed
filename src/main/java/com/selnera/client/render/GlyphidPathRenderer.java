package com.selnera.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.LineRenderTypes;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.WorldEffects;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Debug view of glyphid pathfinding, fed by the server's path packets. Each entity's path is drawn as a line
 * through its node centres, shaded from green (cheap) to red (expensive) by each node's cost; the part already
 * walked (before the next index) is grey, and a yellow line runs from the last node to the path's target.
 * A path fades out {@value #LIFETIME_MS} ms after it was received unless refreshed.
 */
public final class GlyphidPathRenderer {

    private static final float LINE_WIDTH = 3.0F;
    private static final long LIFETIME_MS = 10_000L;
    private static final int WALKED = 0xFF808080;
    private static final int TARGET = 0xFFFFFF00;

    /** One received path; node coordinates in triples, a cost per node. */
    private record Path(int[] nodes, float[] costs, int next, int targetX, int targetY, int targetZ, long received) {}

    private static final Int2ObjectMap<Path> PATHS = new Int2ObjectOpenHashMap<>();
    private static boolean initialized;

    private GlyphidPathRenderer() {}

    /** Stores (or replaces) an entity's path and makes sure the renderer is hooked. */
    public static synchronized void accept(int entity, int[] nodes, float[] costs, int next,
            int targetX, int targetY, int targetZ) {
        init();
        PATHS.put(entity, new Path(nodes.clone(), costs.clone(), next, targetX, targetY, targetZ, System.currentTimeMillis()));
    }

    public static synchronized void clear(int entity) {
        PATHS.remove(entity);
    }

    public static synchronized void clearAll() {
        PATHS.clear();
    }

    private static void init() {
        if (initialized) return;
        initialized = true;
        WorldEffects.init();
        WorldEffects.onBegin(GlyphidPathRenderer::submit);
    }

    private static synchronized void submit(CameraInfo camera) {
        if (PATHS.isEmpty()) return;
        long now = System.currentTimeMillis();
        PATHS.values().removeIf(path -> now - path.received() > LIFETIME_MS);
        if (PATHS.isEmpty()) return;
        Path[] paths = PATHS.values().toArray(Path[]::new);
        Vec3 cam = camera.pos;
        WorldEffects.submit(new PoseStack(), LineRenderTypes.lines(LINE_WIDTH), 2, (pose, buffer) -> {
            for (Path path : paths) draw(pose, buffer, path, cam, now);
        });
    }

    private static void draw(PoseStack.Pose pose, VertexConsumer buffer, Path path, Vec3 cam, long now) {
        int count = path.costs().length;
        if (count == 0) return;
        float fade = 1F - (float) (now - path.received()) / LIFETIME_MS;
        int alpha = Mth.clamp((int) (fade * 255F), 0, 255) << 24;
        float max = 0F;
        for (float cost : path.costs()) max = Math.max(max, cost);
        for (int i = 1; i < count; i++) {
            int color = i <= path.next() ? WALKED : costColor(path.costs()[i], max);
            line(pose, buffer, centre(path.nodes(), i - 1, cam), centre(path.nodes(), i, cam), color & 0xFFFFFF | alpha);
        }
        float[] last = centre(path.nodes(), count - 1, cam);
        float[] target = {(float) (path.targetX() + 0.5D - cam.x), (float) (path.targetY() + 0.5D - cam.y),
                (float) (path.targetZ() + 0.5D - cam.z)};
        line(pose, buffer, last, target, TARGET & 0xFFFFFF | alpha);
    }

    /** Green for no cost, red for the path's highest. */
    private static int costColor(float cost, float max) {
        float t = max <= 0F ? 0F : Mth.clamp(cost / max, 0F, 1F);
        int red = (int) (t * 255F);
        int green = 255 - red;
        return 0xFF000000 | red << 16 | green << 8;
    }

    private static float[] centre(int[] nodes, int index, Vec3 cam) {
        return new float[] {(float) (nodes[3 * index] + 0.5D - cam.x), (float) (nodes[3 * index + 1] + 0.5D - cam.y),
                (float) (nodes[3 * index + 2] + 0.5D - cam.z)};
    }

    private static void line(PoseStack.Pose pose, VertexConsumer buffer, float[] a, float[] b, int color) {
        float dx = b[0] - a[0], dy = b[1] - a[1], dz = b[2] - a[2];
        float length = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (length < 1.0E-6F) return;
        Vertexes.line(buffer, pose, a[0], a[1], a[2], color, dx / length, dy / length, dz / length, LINE_WIDTH);
        Vertexes.line(buffer, pose, b[0], b[1], b[2], color, dx / length, dy / length, dz / length, LINE_WIDTH);
    }
}
