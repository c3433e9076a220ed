/*
 * Draws the ammo press from a Wavefront OBJ model and its texture. The mesh is parsed on the first
 * render and cached in the renderer. load reads vertex, texture and normal lines and keeps only
 * faces with three corners. render rotates the pose by the block's facing, centres it and emits
 * each triangle as a four-vertex quad at full brightness. If loading fails, the error is logged
 * and whatever was read before the failure is drawn, so a missing file gives an empty mesh and
 * nothing is drawn.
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

public final class HbmAmmoPressRenderer implements BlockEntityRenderer<HbmAmmoPressBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/ammo_press.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/ammo_press.png");

    /**
     * Built once per renderer instance on first render and never reloaded, so the item renderer
     * and the block entity renderer each parse the file once.
     */
    private ObjMesh mesh;

    public HbmAmmoPressRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(HbmAmmoPressBlockEntity entity, float tick, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        if (mesh == null) {
            mesh = ObjMesh.load();
        }
        // An empty mesh means the file gave no usable faces; skip drawing instead of pushing an
        // empty batch.
        if (mesh.faces.isEmpty()) {
            return;
        }

        poses.pushPose();
        // Rotation is applied before centring, so the model turns with the block's facing and is
        // then moved to the block's middle on X and Z.
        HbmMachineFacing.apply(poses, entity.getBlockState());
        poses.translate(0.5D, 0.0D, 0.5D);
        // This is the packed full-bright light value, so the light passed in is not used and the
        // model looks the same in the dark.
        int modelLight = 0x00F000F0;
        mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
        poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmAmmoPressBlockEntity entity) {
        // Keeps the machine drawn when the block's own position is outside the view.
        return true;
    }

    @Override
    public int getViewDistance() {
        // Drawn from up to 96 blocks away.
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

        static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            List<V> normals = new ArrayList<>();
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                boolean renderGenerator = false;
                String line;
                while ((line = reader.readLine()) != null) {
                    // A blank line trims to "" and splits to one empty token, which the next check
                    // skips.
                    String[] parts = line.trim().split("\\s+");
                    if (parts.length == 0 || parts[0].isEmpty()) {
                        continue;
                    }
                    if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
                        renderGenerator = "Gen".equals(parts[1]);
                    } else if ("v".equals(parts[0]) && parts.length >= 4) {
                        vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // OBJ texture V counts upward while textures are sampled top-down, so V is
                        // flipped: "vt 0.25 0.8" is stored as (0.25, 0.2).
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
         * OBJ indices are 1-based, so each is reduced by one: "f 5/2/1" uses vertex 4, UV 1 and
         * normal 0. If any corner's vertex is out of range, for example a negative relative index
         * such as -1, which becomes -2, the whole face is dropped. A missing or out-of-range UV
         * becomes (0, 0). A missing normal is stored as null; "3//2" splits to "3", "", "2", so
         * that corner has no UV.
         */
        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] triangleVertices = new V[3];
            UV[] triangleUvs = new UV[3];
            V[] triangleNormals = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] indices = parts[i + 1].split("/");
                int vertexIndex = Integer.parseInt(indices[0]) - 1;
                if (vertexIndex < 0 || vertexIndex >= vertices.size()) {
                    return;
                }
                triangleVertices[i] = vertices.get(vertexIndex);
                int uvIndex = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1]) - 1 : -1;
                triangleUvs[i] = uvIndex >= 0 && uvIndex < uvs.size() ? uvs.get(uvIndex) : new UV(0.0F, 0.0F);
                int normalIndex = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2]) - 1 : -1;
                triangleNormals[i] = normalIndex >= 0 && normalIndex < normals.size() ? normals.get(normalIndex) : null;
            }
            faces.add(new Triangle(triangleVertices, triangleUvs, triangleNormals));
        }

        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) {
                // Triangles are drawn as quads with the last corner repeated
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                emit(pose, output, face, 2, light, overlay);
            }
        }

        /**
         * Each vertex is drawn in opaque white so the texture shows unchanged. The normal goes
         * through the pose so lighting follows the rotation.
         */
        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light, int overlay) {
            V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            UV uv = face.uvs()[index];
            // Faces without normals in the file are lit as if facing straight up.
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
