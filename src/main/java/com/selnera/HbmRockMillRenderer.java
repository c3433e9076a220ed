/*
 * Draws the rock-mill block entity from an OBJ model that is loaded from the game's resources the
 * first time it renders and kept for every later frame. Loading turns vertex, texture-coordinate,
 * normal and triangle-face lines into triangles. Render turns the model to the block's facing,
 * centres it on the block and rotates it 90 degrees about Y before streaming every triangle into a
 * cutout, no-cull buffer at fixed full brightness.
 */
package com.selnera;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public final class HbmRockMillRenderer implements BlockEntityRenderer<HbmRockMillBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm",
            "models/machines/rockmill.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm",
            "textures/models/machines/rockmill.png");
    /**
     * Set by the first render call and never replaced, so a load that failed or stopped early
     * keeps its possibly empty mesh from then on.
     */
    private ObjMesh mesh;

    public HbmRockMillRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(HbmRockMillBlockEntity entity, float tick, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        if (mesh == null) mesh = ObjMesh.load();
        // No triangles means the model could not be read or held no usable faces, so the call
        // returns without drawing.
        if (mesh.faces.isEmpty()) return;

        poses.pushPose();
        // The facing transform comes first, so the centring offset and the 90-degree turn are
        // applied in the machine's rotated frame.
        HbmMachineFacing.apply(poses, entity.getBlockState());
        poses.translate(.5, 0, .5);
        poses.mulPose(Axis.YP.rotationDegrees(90.0f));
        // 240 packed into both 16-bit halves is full brightness, so the light argument passed in
        // has no effect on the model.
        int modelLight = 240 << 16 | 240;
        mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
        poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmRockMillBlockEntity entity) {
        // True keeps the model drawn even when the block position itself is outside the view
        // frustum.
        return true;
    }

    @Override
    public int getViewDistance() {
        // Block distance beyond which this block entity is not rendered.
        return 96;
    }

    private record V(float x, float y, float z) {
    }

    private record UV(float u, float v) {
    }

    /**
     * Each array has three entries, one per corner; entries in normals can be null.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {
    }

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        /**
         * Blank lines yield a single empty token and are skipped, and only faces with exactly
         * three corners are kept, dropping quads and larger polygons. An IOException, such as a
         * missing resource, or a bad number, including one from addTriangle, ends parsing, is
         * logged, and returns the triangles added so far.
         */
        static ObjMesh load() {
            var mesh = new ObjMesh();
            var vertices = new ArrayList<V>();
            var uvs = new ArrayList<UV>();
            var normals = new ArrayList<V>();
            try (var reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                boolean renderGenerator = false;
                String line;
                while ((line = reader.readLine()) != null) {
                    var p = line.trim().split("\\s+");
                    if (p.length == 0 || p[0].isEmpty()) continue;
                    if ("o".equals(p[0]) || "g".equals(p[0])) {
                        if (p.length >= 2) renderGenerator = "Gen".equals(p[1]);
                    } else if ("v".equals(p[0]) && p.length >= 4) {
                        vertices.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
                    } else if ("vt".equals(p[0]) && p.length >= 3) {
                        // OBJ V counts from the bottom while the texture is addressed from the
                        // top, so V is flipped: 0.1 becomes 0.9.
                        uvs.add(new UV(Float.parseFloat(p[1]), 1.0f - Float.parseFloat(p[2])));
                    } else if ("vn".equals(p[0]) && p.length >= 4) {
                        normals.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
                    } else if ("f".equals(p[0]) && p.length == 4) {
                        mesh.addTriangle(p, vertices, uvs, normals);
                    }
                }
            } catch (IOException | NumberFormatException exception) {
                HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
            }
            return mesh;
        }

        /**
         * Tokens are v/vt/vn with 1-based indices, so 7/2/4 picks vertex 6, UV 1 and normal 3. A
         * vertex index out of range, negative ones included, drops the whole triangle; an absent
         * or out-of-range UV becomes (0, 0) and an absent normal stays null, as for 7//4 or 7.
         */
        private void addTriangle(String[] p, List<V> vertices, List<UV> uvs, List<V> normals) {
            var vs = new V[3];
            var ts = new UV[3];
            var ns = new V[3];
            for (int i = 0; i < 3; i++) {
                var n = p[i + 1].split("/");
                int vi = Integer.parseInt(n[0]) - 1;
                if (vi < 0 || vi >= vertices.size()) return;
                vs[i] = vertices.get(vi);
                int ti = n.length > 1 && !n[1].isEmpty() ? Integer.parseInt(n[1]) - 1 : -1;
                ts[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0, 0);
                int ni = n.length > 2 && !n[2].isEmpty() ? Integer.parseInt(n[2]) - 1 : -1;
                ns[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(vs, ts, ns));
        }

        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (var face : faces) {
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                // The buffer takes quads, so the triangle's last vertex is sent twice.
                emit(pose, output, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light, int overlay) {
            var v = face.vertices()[index];
            var n = face.normals()[index];
            var uv = face.uvs()[index];
            // A corner with no normal is lit as if it faced straight up.
            if (n == null) n = new V(0, 1, 0);
            // The pose transforms both position and normal, so the orientation set in render also
            // reaches the lighting; white colour leaves the texture as it is.
            output.addVertex(pose, v.x(), v.y(), v.z()).setColor(255, 255, 255, 255)
                    .setUv(uv.u(), uv.v()).setOverlay(overlay).setLight(light)
                    .setNormal(pose, n.x(), n.y(), n.z());
        }
    }

}
