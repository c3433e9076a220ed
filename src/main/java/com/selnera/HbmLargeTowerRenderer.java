/*
 * Renders the large tower block entity from a Wavefront OBJ model that is read through the
 * resource manager on first use. ObjMesh.load parses vertex, texture, normal and triangle-face
 * lines into a list of triangles. render then turns the pose to the block's facing, centres the
 * model on the block horizontally and draws every triangle at full brightness.
 */
package com.selnera;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public final class HbmLargeTowerRenderer implements BlockEntityRenderer<HbmLargeTowerBlockEntity> {
    private static final ResourceLocation MODEL =
            ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/tower_large.obj");
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/tower_large.png");

    /**
     * Null until the first render; after a failed or empty load it stays an empty mesh, so loading
     * is not tried again.
     */
    private ObjMesh mesh;

    /**
     * The context is unused, which lets the item renderers construct this with null.
     */
    public HbmLargeTowerRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(HbmLargeTowerBlockEntity entity, float partialTick, PoseStack pose,
                       MultiBufferSource buffer, int packedLight, int packedOverlay) {
        if (mesh == null) mesh = ObjMesh.load();
        // An empty mesh, for example after a missing model file, draws nothing.
        if (mesh.faces.isEmpty()) return;
        pose.pushPose();
        // The facing is applied first, so the half-block shift below is made along the turned
        // axes.
        HbmMachineFacing.apply(pose, entity.getBlockState());
        pose.translate(0.5D, 0.0D, 0.5D);
        // The packed light argument is not used; the model is always drawn at full brightness.
        int fullBright = LightTexture.FULL_BRIGHT;
        mesh.render(pose.last(), buffer.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)),
                fullBright, packedOverlay);
        pose.popPose();
    }

    /**
     * Keeps the model drawn when its block's own bounds are outside the view.
     */
    @Override
    public boolean shouldRenderOffScreen(HbmLargeTowerBlockEntity entity) { return true; }

    @Override
    public int getViewDistance() { return 96; }

    private record V(float x, float y, float z) {}
    private record UV(float u, float v) {}
    /**
     * Three corners per face; each corner has a position, texture coordinates and a normal that
     * may be null.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            List<V> normals = new ArrayList<>();
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                String line;
                boolean renderGenerator = false;
                while ((line = reader.readLine()) != null) {
                    // A blank line splits into a single empty token, which the next check skips.
                    String[] p = line.trim().split("\\s+");
                    if (p.length == 0 || p[0].isEmpty()) continue;
                    if (("o".equals(p[0]) || "g".equals(p[0])) && p.length >= 2) {
                        renderGenerator = "Gen".equals(p[1]);
                    } else if ("v".equals(p[0]) && p.length >= 4) {
                        vertices.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
                    } else if ("vt".equals(p[0]) && p.length >= 3) {
                        // OBJ texture V grows upward while Minecraft texture V grows downward, so
                        // it is flipped: 0.25 becomes 0.75.
                        uvs.add(new UV(Float.parseFloat(p[1]), 1.0F - Float.parseFloat(p[2])));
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
         * OBJ indices are one-based, so "f 3/5/2" uses vertex 2, texture 4 and normal 1 of the
         * zero-based lists. Only elements read before the face line can be found, and negative
         * relative indices fall out of range.
         */
        private void addTriangle(String[] p, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] vs = new V[3];
            UV[] ts = new UV[3];
            V[] ns = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] n = p[i + 1].split("/");
                int vi = Integer.parseInt(n[0]) - 1;
                // A vertex index out of range drops the whole face, not just that corner.
                if (vi < 0 || vi >= vertices.size()) return;
                vs[i] = vertices.get(vi);
                int ti = n.length > 1 && !n[1].isEmpty() ? Integer.parseInt(n[1]) - 1 : -1;
                // A missing or out-of-range texture index falls back to (0, 0); a missing normal
                // stays null here.
                ts[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0, 0);
                int ni = n.length > 2 && !n[2].isEmpty() ? Integer.parseInt(n[2]) - 1 : -1;
                ns[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(vs, ts, ns));
        }

        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            // The render type draws quads, so each triangle repeats its last vertex.
            for (Triangle face : faces) {
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                emit(pose, output, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index,
                                 int light, int overlay) {
            V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            UV uv = face.uvs()[index];
            // Corners without a normal get one pointing straight up.
            if (normal == null) normal = new V(0, 1, 0);
            // Vertex colour is opaque white, so the texture shows unchanged.
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
                    .setColor(255, 255, 255, 255)
                    .setUv(uv.u(), uv.v())
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
