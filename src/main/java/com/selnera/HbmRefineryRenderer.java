/*
 * Renders the refinery block entity from an OBJ model and a texture in the hbm namespace. The mesh
 * is parsed once, on first render, into triangles with per-corner positions, UVs and normals. On
 * each frame the pose is turned to the block's facing and centred on the block. Every triangle is
 * then sent to an entity cutout buffer.
 */
package com.selnera;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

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

public final class HbmRefineryRenderer implements BlockEntityRenderer<HbmRefineryBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/refinery.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/refinery.png");
    /**
     * Null until the first render call. Once set it is never reloaded, even if loading produced no
     * faces.
     */
    private ObjMesh mesh;

    @SuppressWarnings("unused") public HbmRefineryRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(HbmRefineryBlockEntity refinery, float partialTick, PoseStack poses,
                       MultiBufferSource buffers, int light, int overlay) {
        if (mesh == null) mesh = ObjMesh.load();
        // An empty mesh, such as one left by a failed load, draws nothing.
        if (mesh.faces.isEmpty()) return;
        poses.pushPose();
        HbmMachineFacing.apply(poses, refinery.getBlockState());
        // Centres the model on the block in X and Z, after the facing rotation applied by
        // HbmMachineFacing.apply.
        poses.translate(0.5D, 0.0D, 0.5D);
        // The model is always drawn at full brightness.
        final int modelLight = 0xf000f0;
        mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
        poses.popPose();
    }

    /**
     * Returning true keeps the model drawn even when the block's own position is off screen.
     */
    @Override public boolean shouldRenderOffScreen(HbmRefineryBlockEntity refinery) { return true; }
    /**
     * Maximum distance in blocks at which the model is still drawn.
     */
    @Override public int getViewDistance() { return 96; }

    private record V(float x, float y, float z) {}
    private record UV(float u, float v) {}
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        /**
         * Reads the OBJ line by line and collects v, vt and vn records into lists. Each
         * three-corner f line becomes a Triangle; faces with more corners and other record kinds
         * are skipped. Texture V is flipped because OBJ measures it from the bottom. On an IO or
         * number parse error the error is logged and the faces read so far are kept.
         */
        static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            List<V> normals = new ArrayList<>();
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                String line;
                boolean renderGenerator = false;
                while ((line = reader.readLine()) != null) {
                    String[] p = line.trim().split("\\s+");
                    // A blank line splits to a single empty token, which this skips.
                    if (p.length == 0 || p[0].isEmpty()) continue;
                    if (("o".equals(p[0]) || "g".equals(p[0])) && p.length >= 2) renderGenerator = "Gen".equals(p[1]);
                    else if ("v".equals(p[0]) && p.length >= 4) vertices.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
                    else if ("vt".equals(p[0]) && p.length >= 3) uvs.add(new UV(Float.parseFloat(p[1]), 1.0F - Float.parseFloat(p[2])));
                    else if ("vn".equals(p[0]) && p.length >= 4) normals.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
                    else if ("f".equals(p[0]) && p.length == 4) mesh.addTriangle(p, vertices, uvs, normals);
                }
            } catch (IOException | NumberFormatException exception) {
                HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
            }
            return mesh;
        }

        /**
         * OBJ indices are 1-based, so a corner reference like "3/5/2" becomes vertex 2, UV 4 and
         * normal 1 in the lists. A vertex index out of range drops the whole face. A missing or
         * out-of-range UV falls back to (0, 0), and a missing normal is stored as null.
         */
        private void addTriangle(String[] p, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] vs = new V[3]; UV[] ts = new UV[3]; V[] ns = new V[3];
            for (int i = 0; i < 3; i++) {
                // The forms "v", "v/vt", "v//vn" and "v/vt/vn" all split here; an empty middle
                // part means no UV.
                String[] ref = p[i + 1].split("/");
                int vi = Integer.parseInt(ref[0]) - 1;
                if (vi < 0 || vi >= vertices.size()) return;
                vs[i] = vertices.get(vi);
                int ti = ref.length > 1 && !ref[1].isEmpty() ? Integer.parseInt(ref[1]) - 1 : -1;
                ts[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0.0F, 0.0F);
                int ni = ref.length > 2 && !ref[2].isEmpty() ? Integer.parseInt(ref[2]) - 1 : -1;
                ns[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(vs, ts, ns));
        }

        /**
         * The entity render type takes quads, so each triangle is sent as four vertices with the
         * third one repeated. The result is a quad that collapses onto the triangle.
         */
        void render(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay) {
            for (Triangle t : faces) {
                emit(pose, consumer, t, 0, light, overlay);
                emit(pose, consumer, t, 1, light, overlay);
                emit(pose, consumer, t, 2, light, overlay);
                emit(pose, consumer, t, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer consumer, Triangle face, int index,
                                 int light, int overlay) {
            V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            UV uv = face.uvs()[index];
            // A face without a normal is lit as if it pointed straight up.
            if (normal == null) normal = new V(0.0F, 1.0F, 0.0F);
            // The colour is fixed to white so the texture shows unchanged, and the normal is
            // transformed by the same pose as the position.
            consumer.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
                    .setColor(255, 255, 255, 255).setUv(uv.u(), uv.v()).setOverlay(overlay)
                    .setLight(light).setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
