/*
 * Draws the BAT9000 block entity from a textured OBJ model that is parsed on the first render call
 * and then cached in the mesh field. Parsing collects vertex, texture-coordinate and normal lines
 * into lists and turns each three-corner face line into a Triangle that points at those entries.
 * ObjMesh.render then sends every triangle to the vertex buffer. render positions the model with
 * HbmMachineFacing and a half-block offset before drawing.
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

public final class HbmBat9000Renderer implements BlockEntityRenderer<HbmBat9000BlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/bat9000.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/bat9000.png");
    private ObjMesh mesh;

    public HbmBat9000Renderer(BlockEntityRendererProvider.Context ignored) {
    }

    @Override
    public void render(HbmBat9000BlockEntity entity, float partialTick, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // The result is stored even when loading fails, so a missing or malformed file is read
        // once and never retried.
        if (mesh == null) {
            mesh = ObjMesh.load();
        }
        // An empty mesh, from a failed read or from a file with no usable triangles, draws
        // nothing.
        if (mesh.faces.isEmpty()) {
            return;
        }
        poses.pushPose();
        HbmMachineFacing.apply(poses, entity.getBlockState());
        // Centres the model on X and Z, in the frame already set up by HbmMachineFacing.apply.
        poses.translate(0.5, 0.0, 0.5);
        // A fixed packed light value replaces the light argument, so the light at the block does
        // not change the model's brightness.
        int modelLight = 15728880;
        mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
        poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmBat9000BlockEntity entity) {
        return true;
    }

    @Override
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

        /**
         * An IOException or NumberFormatException stops parsing at that line, and triangles added
         * before it are kept in the returned mesh.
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
                    String[] parts = line.trim().split("\\s+");
                    if (parts.length == 0 || parts[0].isEmpty()) {
                        continue;
                    }
                    if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
                        renderGenerator = "Gen".equals(parts[1]);
                    } else if ("v".equals(parts[0]) && parts.length >= 4) {
                        vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // V is flipped to 1 - v, so 0.25 is stored as 0.75.
                        uvs.add(new UV(Float.parseFloat(parts[1]), 1.0F - Float.parseFloat(parts[2])));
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
         * Corner tokens are vertex/uv/normal with 1-based indices, so 5/3/2 picks vertex 4, uv 2
         * and normal 1, resolved against the lists as read so far.
         */
        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] faceVertices = new V[3];
            UV[] faceUvs = new UV[3];
            V[] faceNormals = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] indices = parts[i + 1].split("/");
                int vertex = Integer.parseInt(indices[0]) - 1;
                // An index of 0, a negative one or one past the end of the list drops the whole
                // triangle, including corners already filled.
                if (vertex < 0 || vertex >= vertices.size()) {
                    return;
                }
                faceVertices[i] = vertices.get(vertex);
                // A missing, empty or out-of-range uv part, as in 5//2, falls back to UV (0, 0).
                int uv = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1]) - 1 : -1;
                faceUvs[i] = uv >= 0 && uv < uvs.size() ? uvs.get(uv) : new UV(0.0F, 0.0F);
                int normal = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2]) - 1 : -1;
                // Unresolved normals stay null, and emit replaces them with straight up (0, 1, 0).
                faceNormals[i] = normal >= 0 && normal < normals.size() ? normals.get(normal) : null;
            }
            faces.add(new Triangle(faceVertices, faceUvs, faceNormals));
        }

        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) {
                // Each triangle is drawn as a quad by repeating its last vertex.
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
            if (normal == null) {
                normal = new V(0.0F, 1.0F, 0.0F);
            }
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
                    .setColor(255, 255, 255, 255)
                    .setUv(uv.u(), uv.v())
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
