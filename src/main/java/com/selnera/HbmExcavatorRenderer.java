/*
 * Draws the excavator block entity from an OBJ model read from the resource manager. The model is
 * parsed once, on the first render call, into a list of triangles. Those triangles are cached on
 * the renderer instance and replayed every frame. Each frame the mesh is rotated to the block's
 * facing and centred horizontally on the block. It is drawn at full brightness with the mining
 * drill texture.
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

public final class HbmExcavatorRenderer implements BlockEntityRenderer<HbmExcavatorBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/mining_drill.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/mining_drill.png");
    private ObjMesh mesh;

    public HbmExcavatorRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(HbmExcavatorBlockEntity entity, float partialTick, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // Loading is lazy and happens once. A failed load still leaves a non-null mesh, so a
        // broken model is not retried and simply draws nothing.
        if (mesh == null) mesh = ObjMesh.load();
        if (mesh.faces.isEmpty()) return;

        poses.pushPose();
        HbmMachineFacing.apply(poses, entity.getBlockState());
        poses.translate(0.5, 0.0, 0.5);
        // The light level passed in is ignored; the model is always drawn fully lit.
        int modelLight = LightTexture.FULL_BRIGHT;
        mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
        poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmExcavatorBlockEntity entity) {
        // Returning true keeps the model drawn when the block itself is outside the view frustum,
        // which matters for a model larger than one block.
        return true;
    }

    @Override
    public int getViewDistance() {
        return 96;
    }

    private record V(float x, float y, float z) {}
    private record UV(float u, float v) {}
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}

    /**
     * Holds only the triangles that referenced a valid vertex. Vertex, UV and normal lists are
     * discarded after parsing.
     */
    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            List<V> normals = new ArrayList<>();
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                boolean renderGenerator = false;
                for (String line; (line = reader.readLine()) != null;) {
                    String[] parts = line.trim().split("\\s+");
                    if (parts.length == 0 || parts[0].isEmpty()) continue;
                    if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
                        renderGenerator = "Gen".equals(parts[1]);
                        continue;
                    }
                    if ("v".equals(parts[0]) && parts.length >= 4) {
                        vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // The V coordinate is flipped (1 - v) because OBJ texture space has its
                        // origin at the bottom while the texture is sampled from the top.
                        uvs.add(new UV(Float.parseFloat(parts[1]), 1.0f - Float.parseFloat(parts[2])));
                    } else if ("vn".equals(parts[0]) && parts.length >= 4) {
                        normals.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("f".equals(parts[0]) && parts.length == 4) {
                        mesh.addTriangle(parts, vertices, uvs, normals);
                    }
                }
            } catch (IOException | NumberFormatException exception) {
                HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
            }
            return mesh;
        }

        /**
         * Converts each "v/vt/vn" reference from OBJ's 1-based numbering to a list index. For
         * example "4//5" gives vertex 3, no UV and normal 4.
         */
        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] faceVertices = new V[3];
            UV[] faceUvs = new UV[3];
            V[] faceNormals = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] indices = parts[i + 1].split("/");
                int vi = Integer.parseInt(indices[0]) - 1;
                // Out-of-range or negative (relative) vertex indices drop the whole triangle; the
                // partly filled arrays are discarded.
                if (vi < 0 || vi >= vertices.size()) return;
                faceVertices[i] = vertices.get(vi);

                int ti = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1]) - 1 : -1;
                // A missing or out-of-range UV falls back to (0, 0). A missing normal is stored as
                // null and replaced with straight up when emitted.
                faceUvs[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0.0f, 0.0f);

                int ni = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2]) - 1 : -1;
                faceNormals[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(faceVertices, faceUvs, faceNormals));
        }

        void render(PoseStack.Pose pose, com.mojang.blaze3d.vertex.VertexConsumer output, int light, int overlay) {
            // The render type takes quads, so each triangle repeats its last vertex as a degenerate quad.
            for (Triangle face : faces) {
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                emit(pose, output, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, com.mojang.blaze3d.vertex.VertexConsumer output, Triangle face, int index, int light, int overlay) {
            V vertex = face.vertices[index];
            V normal = face.normals[index];
            UV uv = face.uvs[index];
            if (normal == null) normal = new V(0.0f, 1.0f, 0.0f);
            // Positions and normals are transformed by the pose, and the vertex colour is opaque
            // white so the texture is not tinted.
            output.addVertex(pose, vertex.x, vertex.y, vertex.z)
                    .setColor(255, 255, 255, 255)
                    .setUv(uv.u, uv.v)
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, normal.x, normal.y, normal.z);
        }
    }
}
