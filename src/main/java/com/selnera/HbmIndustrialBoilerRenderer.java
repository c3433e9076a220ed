/*
 * Draws the industrial boiler from an OBJ model read from resources on first render. ObjMesh
 * parses vertex, texture-coordinate, normal and triangle-face lines into a list of triangles.
 * render turns the pose to the block's facing, centres the model on the block and emits every
 * triangle. The model ignores world light and is still drawn when its block is off screen, out to
 * 96 blocks.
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

public final class HbmIndustrialBoilerRenderer implements BlockEntityRenderer<HbmIndustrialBoilerBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/industrial_boiler.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/industrial_boiler.png");
    /**
     * Null until the first render. After a failed load it keeps whatever faces were read and is
     * not loaded again.
     */
    private ObjMesh mesh;

    /**
     * The context is unused, which lets the item renderer pass null.
     */
    public HbmIndustrialBoilerRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(HbmIndustrialBoilerBlockEntity blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        if (mesh == null) mesh = ObjMesh.load();
        // An empty mesh, as after a missing file, draws nothing.
        if (mesh.faces.isEmpty()) return;

        poseStack.pushPose();
        HbmMachineFacing.apply(poseStack, blockEntity.getBlockState());
        poseStack.translate(0.5, 0.0, 0.5);
        // Full-bright light replaces packedLight, so the boiler looks the same in dark and lit
        // places.
        int modelLight = LightTexture.FULL_BRIGHT;
        mesh.render(poseStack.last(), buffer.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, packedOverlay);
        poseStack.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmIndustrialBoilerBlockEntity blockEntity) { return true; }

    @Override
    public int getViewDistance() { return 96; }

    private record V(float x, float y, float z) {}
    private record UV(float u, float v) {}
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            List<V> normals = new ArrayList<>();
            // A missing file raises IOException and a malformed number raises
            // NumberFormatException. Both are logged, and the faces parsed up to that point are
            // kept.
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                boolean renderGenerator = false;
                String line;
                while ((line = reader.readLine()) != null) {
                    // Splitting on runs of whitespace accepts tabs and repeated spaces. A blank
                    // line gives an empty first token and is skipped.
                    String[] parts = line.trim().split("\\s+");
                    if (parts.length == 0 || parts[0].isEmpty()) continue;
                    if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
                        renderGenerator = "Gen".equals(parts[1]);
                    } else if ("v".equals(parts[0]) && parts.length >= 4) {
                        vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // OBJ texture V grows upward while Minecraft textures grow downward, so V
                        // is flipped.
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

        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] faceVertices = new V[3];
            UV[] faceUvs = new UV[3];
            V[] faceNormals = new V[3];
            for (int i = 0; i < 3; i++) {
                // Corners are written as v, v/vt, v//vn or v/vt/vn with 1-based indices, so
                // "5/2/7" maps to vertex 4, uv 1 and normal 6.
                String[] indices = parts[i + 1].split("/");
                int vertexIndex = Integer.parseInt(indices[0]) - 1;
                // A corner whose vertex index is out of range, including a negative relative
                // index, drops the whole face.
                if (vertexIndex < 0 || vertexIndex >= vertices.size()) return;
                faceVertices[i] = vertices.get(vertexIndex);
                int uvIndex = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1]) - 1 : -1;
                // Missing texture coordinates fall back to (0, 0). Missing normals fall back to
                // null, which emit resolves.
                faceUvs[i] = uvIndex >= 0 && uvIndex < uvs.size() ? uvs.get(uvIndex) : new UV(0, 0);
                int normalIndex = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2]) - 1 : -1;
                faceNormals[i] = normalIndex >= 0 && normalIndex < normals.size() ? normals.get(normalIndex) : null;
            }
            faces.add(new Triangle(faceVertices, faceUvs, faceNormals));
        }

        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) {
                // The entity render type takes quads, so each triangle is sent as four vertices
                // with the third repeated, collapsing the quad into the triangle.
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
            // A corner without a normal is shaded as if it faced straight up.
            if (normal == null) normal = new V(0.0f, 1.0f, 0.0f);
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
                .setColor(255, 255, 255, 255)
                .setUv(uv.u(), uv.v())
                .setOverlay(overlay)
                .setLight(light)
                .setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
