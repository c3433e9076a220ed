package com.selnera.client.render;

import com.selnera.util.GameTime;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.Vertexes;

import java.util.ArrayList;
import java.util.List;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Markers the server puts on blocks while a structure is assembled: a coloured frame round the
 * block with a label over it, shown until it expires and only within its cull distance. A newer
 * marker on the same block replaces the older; markers belong to the level they came in.
 */
public final class AssemblyMarkers {

    private static final Long2ObjectOpenHashMap<Marker> MARKERS = new Long2ObjectOpenHashMap<>();
    private static @Nullable ClientLevel markedLevel;

    private AssemblyMarkers() {}

    /**
     * @param expireAtMs when it disappears, in {@link GameTime#millis()}; 0 never
     * @param cull       how far away it is still shown, in blocks
     */
    public record Marker(BlockPos pos, Component label, long expireAtMs, double cull, int color) {}

    /** The markers to draw in one frame, with the camera they are drawn from. */
    public record State(List<Marker> markers, Vec3 camera) {}

    public static synchronized void queue(Marker marker) {
        markers().put(marker.pos().asLong(), marker);
    }

    private static Long2ObjectOpenHashMap<Marker> markers() {
        ClientLevel level = Minecraft.getInstance().level;
        if (level != markedLevel) {
            MARKERS.clear();
            markedLevel = level;
        }
        return MARKERS;
    }

    /** Drops expired markers and picks those close enough to the camera to be seen. */
    public static synchronized State extract(Vec3 camera, float partialTick) {
        long now = GameTime.millis();
        List<Marker> shown = new ArrayList<>();
        var map = markers();
        map.values().removeIf(marker -> marker.expireAtMs() > 0L && marker.expireAtMs() <= now);
        for (Marker marker : map.values()) {
            if (Vec3.atCenterOf(marker.pos()).distanceToSqr(camera) <= marker.cull() * marker.cull()) shown.add(marker);
        }
        return new State(List.copyOf(shown), camera);
    }

    public static void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera, Font font) {
        for (Marker marker : state.markers()) {
            BlockPos pos = marker.pos();
            int color = 0xFF000000 | marker.color();
            pose.pushPose();
            pose.translate(pos.getX() - state.camera().x, pos.getY() - state.camera().y, pos.getZ() - state.camera().z);
            collector.submitCustomGeometry(pose, CompatRenderTypes.lines(), (entry, buffer) -> {
                // The twelve edges of the block, grown a hair so they clear its faces.
                float lo = -0.002F, hi = 1.002F;
                for (int axis = 0; axis < 3; axis++) {
                    for (int a = 0; a <= 1; a++) {
                        for (int b = 0; b <= 1; b++) {
                            float[] from = {lo, lo, lo};
                            from[(axis + 1) % 3] = a == 0 ? lo : hi;
                            from[(axis + 2) % 3] = b == 0 ? lo : hi;
                            float[] to = from.clone();
                            to[axis] = hi;
                            float nx = axis == 0 ? 1F : 0F, ny = axis == 1 ? 1F : 0F, nz = axis == 2 ? 1F : 0F;
                            Vertexes.line(buffer, entry, from[0], from[1], from[2], color, nx, ny, nz);
                            Vertexes.line(buffer, entry, to[0], to[1], to[2], color, nx, ny, nz);
                        }
                    }
                }
            });
            pose.translate(0.5F, 1.5F, 0.5F);
            pose.mulPose(camera.orientation);
            pose.scale(0.025F, -0.025F, 0.025F);
            collector.submitText(pose, -font.width(marker.label()) / 2F, 0F, marker.label().getVisualOrderText(), false,
                    Font.DisplayMode.SEE_THROUGH, 0xF000F0, color, 0x40000000, 0);
            pose.popPose();
        }
    }
}
