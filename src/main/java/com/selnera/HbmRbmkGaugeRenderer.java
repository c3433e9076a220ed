/*
 * Draws each active gauge from an OBJ model split into a base mesh and a needle mesh, rotating the
 * needle by the gauge's position. The mesh is loaded lazily on the first render and parsed into
 * triangles. Faces that follow an object or group named "Needle" go to the needle list. Each gauge
 * sits in a 2x2 grid on one face of the block, and triangles go into a quad buffer with their
 * third vertex repeated.
 */
package com.selnera;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public final class HbmRbmkGaugeRenderer implements BlockEntityRenderer<HbmRbmkGaugeBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/rbmk/gauge.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/network/gauge.png");
    /**
     * Loaded once on first render; if loading fails it stays empty, so every render returns early
     * and loading is never retried.
     */
    private ObjMesh mesh;

    public HbmRbmkGaugeRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(HbmRbmkGaugeBlockEntity entity, float tick, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        if (mesh == null) mesh = ObjMesh.load();
        if (mesh.faces.isEmpty()) return;

        poses.pushPose();
        // Facing is applied before the centring translation so that the grid offsets follow the
        // block's orientation.
        HbmMachineFacing.apply(poses, entity.getBlockState());
        poses.translate(0.5, 0.0, 0.5);
        // Gauges are always drawn with full-bright packed light.
        final var modelLight = 0xF000F0;
        final var output = buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        for (var i = 0; i < 4; i++) {
            if (!entity.gaugeActive(i)) continue;
            poses.pushPose();
            // i / 2 picks the row and i % 2 the column: gauge 0 sits at y 0.25, z 0.25 and gauge 3
            // at y -0.25, z -0.25.
            poses.translate(0.25, (i / 2) * -0.5 + 0.25, (i % 2) * -0.5 + 0.25);
            mesh.renderBase(poses.last(), output, modelLight, overlay);
            // Each call also advances the entity's smoothing state.
            var position = entity.gaugePosition(i, tick);
            poses.pushPose();
            // The translate, rotate, translate sequence pivots the needle about (0, 0.4375,
            // -0.125). Position 0 gives -85 degrees and position 1 gives -35 degrees, a sweep of
            // 50 degrees.
            poses.translate(0.0, 0.4375, -0.125);
            poses.mulPose(Axis.XN.rotationDegrees((float) (-85.0 + position * 50.0)));
            poses.translate(0.0, -0.4375, 0.125);
            mesh.renderNeedle(poses.last(), output, 0xF000F0, overlay, entity.gaugeColor(i));
            poses.popPose();
            poses.popPose();
        }
        poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmRbmkGaugeBlockEntity entity) {
        // Always true, so gauges are drawn even when the block itself is outside the view frustum.
        return true;
    }

    public int getViewDistance() {
        return 96;
    }

    private record V(float x, float y, float z) {
    }

    private record UV(float u, float v) {
    }

    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {
    }

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();
        private final List<Triangle> needleFaces = new ArrayList<>();

        static ObjMesh load() {
            final var mesh = new ObjMesh();
            final List<V> vertices = new ArrayList<>();
            final List<UV> uvs = new ArrayList<>();
            final List<V> normals = new ArrayList<>();
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                var needle = false;
                String line;
                while ((line = reader.readLine()) != null) {
                    var p = line.trim().split("\\s+");
                    // A blank line splits into a single empty string, which this check skips.
                    if (p.length == 0 || p[0].isEmpty()) continue;
                    if (("o".equals(p[0]) || "g".equals(p[0])) && p.length >= 2) {
                        // Any other object or group name ends the needle section.
                        needle = "Needle".equals(p[1]);
                    } else if ("v".equals(p[0]) && p.length >= 4) {
                        vertices.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
                    } else if ("vt".equals(p[0]) && p.length >= 3) {
                        // The V coordinate is flipped from the OBJ bottom-left origin to the
                        // top-left origin used by textures.
                        uvs.add(new UV(Float.parseFloat(p[1]), 1.0F - Float.parseFloat(p[2])));
                    } else if ("vn".equals(p[0]) && p.length >= 4) {
                        normals.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
                    } else if ("f".equals(p[0]) && p.length == 4) {
                        mesh.addTriangle(p, vertices, uvs, normals, needle);
                    }
                }
            } catch (final IOException | NumberFormatException exception) {
                HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
            }
            return mesh;
        }

        private void addTriangle(String[] p, List<V> vertices, List<UV> uvs, List<V> normals, boolean needle) {
            final var vs = new V[3];
            final var ts = new UV[3];
            final var ns = new V[3];
            for (var i = 0; i < 3; i++) {
                var n = p[i + 1].split("/");
                var vi = Integer.parseInt(n[0]) - 1;
                // A face with a missing or out-of-range vertex index, including a negative
                // relative index, is dropped entirely. A missing UV becomes (0, 0), and a missing
                // normal becomes null and is replaced at emit time.
                if (vi < 0 || vi >= vertices.size()) return;
                vs[i] = vertices.get(vi);
                var ti = n.length > 1 && !n[1].isEmpty() ? Integer.parseInt(n[1]) - 1 : -1;
                ts[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0.0F, 0.0F);
                var ni = n.length > 2 && !n[2].isEmpty() ? Integer.parseInt(n[2]) - 1 : -1;
                ns[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            (needle ? needleFaces : faces).add(new Triangle(vs, ts, ns));
        }

        void renderBase(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            render(faces, pose, output, light, overlay, 0xFFFFFF);
        }

        void renderNeedle(PoseStack.Pose pose, VertexConsumer output, int light, int overlay, int color) {
            render(needleFaces, pose, output, light, overlay, color);
        }

        /**
         * The colour tints every vertex; the base passes white, so only the needle takes the gauge
         * colour.
         */
        void render(List<Triangle> selected, PoseStack.Pose pose, VertexConsumer output, int light, int overlay, int color) {
            for (var face : selected) {
                emit(pose, output, face, 0, light, overlay, color);
                emit(pose, output, face, 1, light, overlay, color);
                emit(pose, output, face, 2, light, overlay, color);
                // The quad buffer needs a fourth vertex; the third one is repeated.
                emit(pose, output, face, 2, light, overlay, color);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light, int overlay, int color) {
            var vertex = face.vertices()[index];
            var normal = face.normals()[index];
            var uv = face.uvs()[index];
            // Faces without normals are lit as if they face straight up.
            if (normal == null) normal = new V(0.0F, 1.0F, 0.0F);
            // The colour is split into bytes with full alpha, so 0x804000 gives red 128, green 64
            // and blue 0.
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
                    .setColor((color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF, 0xFF)
                    .setUv(uv.u(), uv.v())
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
