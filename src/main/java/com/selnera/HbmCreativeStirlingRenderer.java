/*
 * Draws the creative Stirling block entity as a textured triangle mesh parsed from an OBJ resource
 * in the hbm namespace. The mesh is parsed on the first render and kept. ObjMesh.load collects
 * positions, texture coordinates and normals in file order and builds triangles through
 * addTriangle, which looks up each face's indices in those lists. render turns the model by the
 * block's facing, centers it on the block, and writes each triangle into an entity cutout buffer
 * between a pose push and pop.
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

public final class HbmCreativeStirlingRenderer implements BlockEntityRenderer<HbmCreativeStirlingBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/stirling.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/stirling_creative.png");
    /**
     * Stays null until the first render and is not reloaded afterwards, so an empty result leaves
     * this renderer drawing nothing for good.
     */
    private ObjMesh mesh;

    public HbmCreativeStirlingRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(HbmCreativeStirlingBlockEntity entity, float tick, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        if (mesh == null) {
            mesh = ObjMesh.load();
        }
        // Leaving before pushPose keeps the pose stack balanced.
        if (mesh.faces.isEmpty()) {
            return;
        }

        poses.pushPose();
        HbmMachineFacing.apply(poses, entity.getBlockState());
        // Centers the model horizontally on the block, leaving its base at the block's floor.
        poses.translate(0.5D, 0.0D, 0.5D);
        // Full brightness replaces the light argument, so the model ignores the light at its
        // position.
        int modelLight = LightTexture.FULL_BRIGHT;
        mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
        poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmCreativeStirlingBlockEntity entity) {
        // The model stays drawn when the block's own position is culled.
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
            List<V> positions = new ArrayList<>();
            List<UV> texCoords = new ArrayList<>();
            List<V> normals = new ArrayList<>();
            // An IOException or a malformed number stops reading at that line; the partly filled
            // mesh is still returned.
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                boolean generatorPart = false;
                for (String line; (line = reader.readLine()) != null; ) {
                    String[] parts = line.trim().split("\\s+");
                    if (parts.length == 0 || parts[0].isEmpty()) {
                        continue;
                    }
                    if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
                        generatorPart = "Gen".equals(parts[1]);
                    } else if ("v".equals(parts[0]) && parts.length >= 4) {
                        positions.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // OBJ texture v runs upward, so it is flipped: "vt 0.5 0.2" becomes
                        // UV(0.5, 0.8).
                        texCoords.add(new UV(Float.parseFloat(parts[1]), 1.0F - Float.parseFloat(parts[2])));
                    } else if ("vn".equals(parts[0]) && parts.length >= 4) {
                        normals.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("f".equals(parts[0]) && parts.length == 4) {
                        mesh.addTriangle(parts, positions, texCoords, normals);
                    }
                }
            } catch (IOException | NumberFormatException exception) {
                HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
            }
            return mesh;
        }

        private void addTriangle(String[] parts, List<V> positions, List<UV> texCoords, List<V> normals) {
            V[] vertices = new V[3];
            UV[] uvs = new UV[3];
            V[] normalCoords = new V[3];
            for (int i = 0; i < 3; ++i) {
                String[] indices = parts[i + 1].split("/");
                // Indices are 1-based: "7/4/1" gives position 6, texture 3 and normal 0; an index
                // of 0 or a negative relative index lands below zero.
                int position = Integer.parseInt(indices[0]) - 1;
                if (position < 0 || position >= positions.size()) {
                    // Leaving here drops the triangle, since faces.add is never reached.
                    return;
                }
                vertices[i] = positions.get(position);
                int uv = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1]) - 1 : -1;
                // A missing or out-of-range texture index maps to the texture corner (0, 0).
                uvs[i] = uv >= 0 && uv < texCoords.size() ? texCoords.get(uv) : new UV(0.0F, 0.0F);
                int normal = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2]) - 1 : -1;
                normalCoords[i] = normal >= 0 && normal < normals.size() ? normals.get(normal) : null;
            }
            faces.add(new Triangle(vertices, uvs, normalCoords));
        }

        void render(PoseStack.Pose pose, VertexConsumer buffer, int light, int overlay) {
            // Each triangle is sent as a quad with its third vertex given twice, because entity
            // render types take four vertices per face; the repeated vertex turns the quad into
            // the triangle.
            for (Triangle face : faces) {
                emit(pose, buffer, face, 0, light, overlay);
                emit(pose, buffer, face, 1, light, overlay);
                emit(pose, buffer, face, 2, light, overlay);
                emit(pose, buffer, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer buffer, Triangle face, int index, int light, int overlay) {
            V position = face.vertices[index];
            V normal = face.normals[index];
            UV uv = face.uvs[index];
            if (normal == null) {
                // Missing normals default to straight up.
                normal = new V(0.0F, 1.0F, 0.0F);
            }
            buffer.addVertex(pose, position.x, position.y, position.z)
                    .setColor(255, 255, 255, 255)
                    .setUv(uv.u, uv.v)
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, normal.x, normal.y, normal.z);
        }
    }
}
