/*
 * Block-entity renderer that draws the tower from an OBJ model, read through the client resource
 * manager on first use. The load step keeps only vertex, texture-coordinate, normal and
 * three-vertex face lines, and it resolves each face into a Triangle that refers to the parsed
 * vertex records. render then rotates by the block's facing, centres the model on the block and
 * streams every triangle at full brightness into an entity cutout no-cull buffer.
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

public final class HbmFractionTowerRenderer implements BlockEntityRenderer<HbmFractionTowerBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/fraction_tower.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/fraction_tower.png");

    /**
     * Loaded once per renderer instance. After a failed load it holds an empty mesh, which is
     * never reloaded and makes every render return early.
     */
    private ObjMesh mesh;

    public HbmFractionTowerRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(HbmFractionTowerBlockEntity entity, float tick, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        if (mesh == null) mesh = ObjMesh.load();
        if (mesh.faces.isEmpty()) return;

        poses.pushPose();
        // The facing rotation comes before the half-block shift, so the shift is applied in the
        // rotated frame.
        HbmMachineFacing.apply(poses, entity.getBlockState());
        poses.translate(0.5D, 0.0D, 0.5D);
        // The light value passed in is not used, so the model is always drawn at full brightness
        // regardless of its surroundings.
        int modelLight = LightTexture.FULL_BRIGHT;
        mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
        poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmFractionTowerBlockEntity entity) {
        // Returning true keeps the tower drawn when the block's own position is outside the view
        // but the larger model is not.
        return true;
    }

    @Override
    public int getViewDistance() {
        // The tower is rendered up to 96 blocks away.
        return 96;
    }

    private record V(float x, float y, float z) {}
    private record UV(float u, float v) {}
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        private static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            List<V> normals = new ArrayList<>();
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                boolean renderGenerator = false;
                String line;
                while ((line = reader.readLine()) != null) {
                    // A blank line splits into a single empty string, which the next check skips.
                    String[] parts = line.trim().split("\\s+");
                    if (parts.length == 0 || parts[0].isEmpty()) continue;
                    if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
                        renderGenerator = "Gen".equals(parts[1]);
                    } else if ("v".equals(parts[0]) && parts.length >= 4) {
                        vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // OBJ texture coordinates count V from the bottom and Minecraft textures
                        // count from the top, so V is flipped.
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
         * Reads OBJ references of the form v, v/vt, v//vn or v/vt/vn, which are 1-based: "5/3/2"
         * picks vertex 4, UV 2 and normal 1 of the zero-based lists. A vertex reference out of
         * range, including OBJ's negative relative form, drops the whole face. A missing or
         * out-of-range UV becomes (0, 0), and a missing normal stays null for emit to replace.
         */
        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] faceVertices = new V[3];
            UV[] faceUvs = new UV[3];
            V[] faceNormals = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] indices = parts[i + 1].split("/");
                int vertexIndex = Integer.parseInt(indices[0]) - 1;
                if (vertexIndex < 0 || vertexIndex >= vertices.size()) return;
                faceVertices[i] = vertices.get(vertexIndex);
                int uvIndex = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1]) - 1 : -1;
                faceUvs[i] = uvIndex >= 0 && uvIndex < uvs.size() ? uvs.get(uvIndex) : new UV(0.0F, 0.0F);
                int normalIndex = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2]) - 1 : -1;
                faceNormals[i] = normalIndex >= 0 && normalIndex < normals.size() ? normals.get(normalIndex) : null;
            }
            faces.add(new Triangle(faceVertices, faceUvs, faceNormals));
        }

        private void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            // Each triangle is sent as a quad whose last vertex repeats the third.
            for (Triangle face : faces) {
                // entityCutoutNoCull is a quad render type, so each face needs four vertices; the
                // repeated vertex makes a zero-area corner.
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                emit(pose, output, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light, int overlay) {
            V vertex = face.vertices[index];
            V normal = face.normals[index];
            UV uv = face.uvs[index];
            // Faces without a normal are lit as if they faced straight up.
            if (normal == null) normal = new V(0.0F, 1.0F, 0.0F);
            // Position and normal are both transformed through the pose, and the colour is opaque
            // white so the texture shows unchanged.
            output.addVertex(pose, vertex.x, vertex.y, vertex.z)
                    .setColor(255, 255, 255, 255)
                    .setUv(uv.u, uv.v)
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, normal.x, normal.y, normal.z);
        }
    }
}
