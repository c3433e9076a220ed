/*
 * Draws the soldering station block entity and its item form from a Wavefront OBJ model and a
 * texture under the hbm namespace. ObjMesh parses the model once, on the first render call, into
 * triangles. Each call then turns the pose stack to the block's facing, moves the model one block
 * along z and sends the triangles to an entity cutout buffer at fixed full light. The item
 * renderer reuses this path through a display block entity.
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

public final class HbmSolderingStationRenderer implements BlockEntityRenderer<HbmSolderingStationBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/soldering_station.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/soldering_station.png");
    /**
     * Filled lazily on first render and shared by all blocks that this renderer draws.
     */
    private ObjMesh mesh;
    public HbmSolderingStationRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(HbmSolderingStationBlockEntity entity, float tick, PoseStack poses, MultiBufferSource buffers,
                       int light, int overlay) {
        // A mesh that failed to load stays non-empty-checked and is not reloaded, so a broken
        // model leaves the machine invisible.
        if (mesh == null) mesh = ObjMesh.load();
        if (mesh.faces.isEmpty()) return;
        poses.pushPose();
        HbmMachineFacing.apply(poses, entity.getBlockState());
        // Applied after the facing transform, so the one-block shift follows the block's rotation.
        poses.translate(0.0, 0.0, 1.0);
        // Both block and sky light are packed at 15, so the model ignores the light argument and
        // never darkens.
        int modelLight = 0x00f000f0;
        mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
        poses.popPose();
    }

    /**
     * Keeps the model drawn when the block's own position leaves the view, since the model extends
     * past that block.
     */
    @Override public boolean shouldRenderOffScreen(HbmSolderingStationBlockEntity entity) { return true; }
    @Override public int getViewDistance() { return 96; }

    private record V(float x, float y, float z) {}
    private record UV(float u, float v) {}
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}
    /**
     * faces is filled only by load(); each triangle holds parallel arrays of three vertices, UVs
     * and normals.
     */
    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            List<V> normals = new ArrayList<>();
            // Parsing stops at the first IOException or NumberFormatException, and the mesh keeps
            // whatever faces were read before it.
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                boolean renderGenerator = false;
                for (String line; (line = reader.readLine()) != null; ) {
                    var p = line.trim().split("\\s+");
                    // Empty lines produce one empty token after trim and split, and are skipped.
                    if (p.length == 0 || p[0].isEmpty()) continue;
                    if (("o".equals(p[0]) || "g".equals(p[0])) && p.length >= 2) renderGenerator = "Gen".equals(p[1]);
                    else if ("v".equals(p[0]) && p.length >= 4) vertices.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
                    else if ("vt".equals(p[0]) && p.length >= 3) uvs.add(new UV(Float.parseFloat(p[1]), 1f - Float.parseFloat(p[2])));
                    else if ("vn".equals(p[0]) && p.length >= 4) normals.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
                    else if ("f".equals(p[0]) && p.length == 4) mesh.addTriangle(p, vertices, uvs, normals);
                }
            } catch (IOException | NumberFormatException exception) {
                HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
            }
            return mesh;
        }

        private void addTriangle(String[] p, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] vs = new V[3]; UV[] ts = new UV[3]; V[] ns = new V[3];
            for (int i = 0; i < 3; i++) {
                var n = p[i + 1].split("/");
                // Indices are 1-based in OBJ; a vertex reference outside the parsed list discards
                // the face.
                int vi = Integer.parseInt(n[0]) - 1; if (vi < 0 || vi >= vertices.size()) return; vs[i] = vertices.get(vi);
                // "2/7/3" yields vertex 1, UV 6 and normal 2; a missing or out-of-range UV becomes
                // (0, 0).
                int ti = n.length > 1 && !n[1].isEmpty() ? Integer.parseInt(n[1]) - 1 : -1; ts[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0, 0);
                int ni = n.length > 2 && !n[2].isEmpty() ? Integer.parseInt(n[2]) - 1 : -1; ns[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(vs, ts, ns));
        }

        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            // Entity buffers take quads, so a triangle becomes a quad whose last vertex repeats
            // the third.
            for (Triangle face : faces) { emit(pose, output, face, 0, light, overlay); emit(pose, output, face, 1, light, overlay); emit(pose, output, face, 2, light, overlay); emit(pose, output, face, 2, light, overlay); }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light, int overlay) {
            V vertex = face.vertices()[index]; V normal = face.normals()[index]; UV uv = face.uvs()[index];
            // Corners without a normal are lit as if they faced straight up.
            if (normal == null) normal = new V(0, 1, 0);
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z()).setColor(255, 255, 255, 255).setUv(uv.u(), uv.v()).setOverlay(overlay).setLight(light).setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
