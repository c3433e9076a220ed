/*
 * Draws the steam pump block entity from the pump OBJ model with the steam pump texture. On the
 * first render call, ObjMesh.load parses positions, texture coordinates, normals and triangular
 * faces into a face list. Each later call rotates by the block's facing, moves the origin to the
 * block centre and sends every face to a cutout entity buffer at full brightness. An empty face
 * list, whether from a failed read or a file with no triangles, makes render return without
 * drawing.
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

/** Renders the steam pump OBJ mesh for its invisible anchor block. */
public final class HbmSteamPumpRenderer implements BlockEntityRenderer<HbmSteamPumpBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/pump.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/pump_steam.png");
    /**
     * Assigned once on the first render. A mesh with no faces is kept as well, so a failed load is
     * not retried by this renderer.
     */
    private ObjMesh mesh;

    public HbmSteamPumpRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(HbmSteamPumpBlockEntity entity, float partialTick, PoseStack pose,
            MultiBufferSource buffers, int combinedLight, int combinedOverlay) {
        if (mesh == null) mesh = ObjMesh.load();
        if (mesh.faces.isEmpty()) return;
        pose.pushPose();
        HbmMachineFacing.apply(pose, entity.getBlockState());
        // Runs after the facing rotation, so the half-block offset is taken in the rotated frame
        // and puts the model origin at the centre of the block's floor.
        pose.translate(0.5D, 0, 0.5D);
        int modelLight = 0x00F000F0; // packed light u=v=240: fullbright
        mesh.render(pose.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, combinedOverlay);
        pose.popPose();
    }

    /**
     * True keeps drawing the mesh even when the anchor block's box is outside the view frustum; 96
     * is the distance in blocks past which it is skipped.
     */
    @Override public boolean shouldRenderOffScreen(HbmSteamPumpBlockEntity entity) { return true; }
    @Override public int getViewDistance() { return 96; }

    private record V(float x, float y, float z) {}
    private record UV(float u, float v) {}
    /**
     * One entry per corner in each array. A normal entry stays null when the face gave no valid
     * normal index.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        /**
         * Positions, texture coordinates and normals are collected first because face lines refer
         * to them by their 1-based order in the file. A mesh object is always returned.
         */
        static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            List<V> normals = new ArrayList<>();
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                boolean renderGenerator = false;
                String line;
                while ((line = reader.readLine()) != null) {
                    // After trimming, a blank line splits into a single empty token, which the
                    // following check skips.
                    String[] p = line.trim().split("\\s+");
                    if (p.length == 0 || p[0].isEmpty()) continue;
                    // Texture V is inverted as 1 - v to turn OBJ's bottom-left texture origin into
                    // Minecraft's top-left one; e.g. 0.1 becomes 0.9.
                    if (("o".equals(p[0]) || "g".equals(p[0])) && p.length >= 2) renderGenerator = "Gen".equals(p[1]);
                    else if ("v".equals(p[0]) && p.length >= 4) vertices.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
                    else if ("vt".equals(p[0]) && p.length >= 3) uvs.add(new UV(Float.parseFloat(p[1]), 1F - Float.parseFloat(p[2])));
                    else if ("vn".equals(p[0]) && p.length >= 4) normals.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
                    else if ("f".equals(p[0]) && p.length == 4 ) {
                        // The length check admits only three-corner faces, so any quad or larger
                        // polygon line is skipped.
                        mesh.addTriangle(p, vertices, uvs, normals);
                    }
                }
            } catch (IOException | NumberFormatException exception) {
                // Covers bad numbers from addTriangle as well. Reading stops there, and triangles
                // added before the failure stay in the returned mesh.
                HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
            }
            return mesh;
        }

        /**
         * Splits each corner token such as "12/4/3" on '/' into 1-based position, texture and
         * normal indices, here 11, 3 and 2 after subtracting one.
         */
        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] vs = new V[3];
            UV[] ts = new UV[3];
            V[] ns = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] indices = parts[i + 1].split("/");
                int vi = Integer.parseInt(indices[0]) - 1;
                // An invalid position index, including OBJ's negative relative form, discards the
                // triangle: the method returns before anything is added.
                if (vi < 0 || vi >= vertices.size()) return;
                vs[i] = vertices.get(vi);
                // "12//3" has an empty texture field, and split drops trailing empties, so "12/4/"
                // has no normal field. A missing or out-of-range texture index falls back to UV
                // (0, 0).
                int ti = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1]) - 1 : -1;
                ts[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0, 0);
                int ni = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2]) - 1 : -1;
                ns[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(vs, ts, ns));
        }

        /**
         * The entity render type expects quads, so repeating the third corner turns each triangle
         * into a four-vertex quad with one degenerate edge.
         */
        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) {
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                emit(pose, output, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light, int overlay) {
            V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            UV uv = face.uvs()[index];
            // Missing normals default to pointing straight up, which gives those faces top-face
            // shading.
            if (normal == null) normal = new V(0, 1, 0);
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
                    .setColor(255, 255, 255, 255)
                    .setUv(uv.u(), uv.v())
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
