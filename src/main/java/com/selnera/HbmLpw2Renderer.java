/*
 * Draws the LPW2 machine from an OBJ model and texture in the hbm namespace. On the first render
 * call ObjMesh.load turns v, vt, vn and triangular f lines into Triangle records. The mesh is then
 * kept, and each render applies the block's facing and emits every triangle at full brightness. A
 * failed load is logged and leaves a partial or empty mesh.
 */
package com.selnera;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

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

public final class HbmLpw2Renderer implements BlockEntityRenderer<HbmLpw2BlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/lpw2.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/lpw2.png");
    /**
     * Parsed on this instance's first render and kept even when empty; the item renderer's own
     * instance parses a separate copy.
     */
    private ObjMesh mesh;

    public HbmLpw2Renderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(HbmLpw2BlockEntity entity, float tick, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        if (mesh == null) {
            mesh = ObjMesh.load();
        }
        // An empty mesh draws nothing, and because mesh stays non-null the file is not read again.
        if (mesh.faces.isEmpty()) {
            return;
        }
        poses.pushPose();
        // Vertices are shifted by half a block in X and Z first and then go through the facing
        // transform from HbmMachineFacing.
        HbmMachineFacing.apply(poses, entity.getBlockState());
        poses.translate(0.5, 0.0, 0.5);
        // The light argument is not used; the model is drawn at full brightness.
        int modelLight = LightTexture.FULL_BRIGHT;
        mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
        poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmLpw2BlockEntity entity) {
        // Keeps the model drawn while the block's own position is outside the view, up to the
        // 96-block view distance below.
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

        static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            List<V> normals = new ArrayList<>();
            try (var reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                boolean renderGenerator = false;
                String line;
                while ((line = reader.readLine()) != null) {
                    var parts = line.trim().split("\\s+");
                    if (parts.length == 0 || parts[0].isEmpty()) {
                        continue;
                    }
                    if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
                        renderGenerator = "Gen".equals(parts[1]);
                        continue;
                    }
                    if ("v".equals(parts[0]) && parts.length >= 4) {
                        vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // V is flipped because OBJ texture coordinates start at the bottom and
                        // Minecraft's at the top: vt 0.25 0.8 stores v = 0.2.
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
         * Converts OBJ's 1-based references to list indices: '4//2' gives vertex 3, no texture
         * coordinate and normal 1. A vertex reference outside the list, including any negative
         * one, drops the whole triangle; a missing UV becomes (0, 0) and a missing normal stays
         * null until emit.
         */
        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] triVertices = new V[3];
            UV[] triUvs = new UV[3];
            V[] triNormals = new V[3];
            for (int i = 0; i < 3; i++) {
                var indices = parts[i + 1].split("/");
                int vi = Integer.parseInt(indices[0]) - 1;
                if (vi < 0 || vi >= vertices.size()) {
                    return;
                }
                triVertices[i] = vertices.get(vi);
                int ti = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1]) - 1 : -1;
                triUvs[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0.0F, 0.0F);
                int ni = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2]) - 1 : -1;
                triNormals[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(triVertices, triUvs, triNormals));
        }

        /**
         * Entity render types take quads, so each triangle is sent as a quad whose fourth vertex
         * repeats the third, collapsing it to a triangle.
         */
        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) {
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                emit(pose, output, face, 2, light, overlay);
            }
        }

        /**
         * Colour is opaque white, and a triangle without a normal gets straight up (0, 1, 0) so
         * lighting still has a direction.
         */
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
