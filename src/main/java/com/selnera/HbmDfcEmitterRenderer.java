/*
 * Draws the DFC emitter from an OBJ model at full brightness, rotated by the block's facing and
 * standing on the block's floor. The mesh is parsed once, on the first render call, and kept for
 * later frames. ObjMesh.load gathers positions, texture coordinates and normals, then builds a
 * Triangle for each three-vertex face by resolving its 1-based indices. ObjMesh.render writes
 * every triangle into a cutout, no-cull buffer using the pose prepared by the outer render method.
 * The item renderer also calls render with a default-state block entity.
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

// Renders the DFC emitter model and texture.
public final class HbmDfcEmitterRenderer implements BlockEntityRenderer<HbmDfcEmitterBlockEntity> {
    private static final ResourceLocation MODEL =
            ResourceLocation.fromNamespaceAndPath("hbm", "models/core_emitter.obj");
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/core_emitter.png");

    /**
     * Stays null until the first frame. After that it is never reset, so an empty result from a
     * failed load is kept for the life of this renderer.
     */
    private ObjMesh mesh;

    public HbmDfcEmitterRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(HbmDfcEmitterBlockEntity entity, float tick, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // Deferred because parsing needs the client's resource manager.
        if (mesh == null) {
            mesh = ObjMesh.load();
        }
        // No faces means the model was missing, unreadable or had no usable triangles, so nothing
        // is drawn.
        if (mesh.faces.isEmpty()) {
            return;
        }

        poses.pushPose();
        HbmMachineFacing.apply(poses, entity.getBlockState());
        // Only X and Z are centred, so the model's base sits on the block's floor. No scale is
        // applied, so one model unit is one block.
        poses.translate(0.5D, 0.0D, 0.5D);

        // The passed-in light is ignored, so the emitter renders equally bright everywhere.
        int modelLight = LightTexture.FULL_BRIGHT;
        mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
        poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmDfcEmitterBlockEntity entity) {
        // Keeps the model drawn even when the block's own bounds are outside the view.
        return true;
    }

    @Override
    public int getViewDistance() {
        // Raises the draw distance to 96 blocks.
        return 96;
    }

    private record V(float x, float y, float z) {
    }

    private record UV(float u, float v) {

    }
    /**
     * Three entries per array, in the face's token order. A normals entry is null when the face
     * gave no usable normal.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {
    }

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
                    String[] parts = line.trim().split("\\s+");
                    // Empty lines produce a single empty token and are skipped. Unrecognised
                    // records, such as # comments, fall through every branch below.
                    if (parts.length == 0 || parts[0].isEmpty()) {
                        continue;
                    }
                    if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
                        renderGenerator = "Gen".equals(parts[1]);
                    } else if ("v".equals(parts[0]) && parts.length >= 4) {
                        vertices.add(new V(
                                Float.parseFloat(parts[1]),
                                Float.parseFloat(parts[2]),
                                Float.parseFloat(parts[3])));
                    } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // OBJ v counts from the bottom of the texture, so it is flipped for
                        // Minecraft. For example, vt 0.5 0.2 becomes u 0.5, v 0.8.
                        uvs.add(new UV(
                                Float.parseFloat(parts[1]),
                                1.0F - Float.parseFloat(parts[2])));
                    } else if ("vn".equals(parts[0]) && parts.length >= 4) {
                        normals.add(new V(
                                Float.parseFloat(parts[1]),
                                Float.parseFloat(parts[2]),
                                Float.parseFloat(parts[3])));
                    } else if ("f".equals(parts[0]) && parts.length == 4) {
                        // Only three-vertex faces are accepted; polygons with more vertices are
                        // ignored. Indices can only reach records that appear earlier in the file.
                        mesh.addTriangle(parts, vertices, uvs, normals);
                    }
                }
            } catch (IOException | NumberFormatException exception) {
                // A malformed number ends parsing at that line. Faces added before it are kept and
                // rendered.
                HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
            }
            return mesh;
        }

        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] triVertices = new V[3];
            UV[] triUvs = new UV[3];
            V[] triNormals = new V[3];
            for (int i = 0; i < 3; i++) {
                // 7/3/2 yields three parts, 7//2 an empty texture part, and a bare 7 a single
                // part.
                String[] indices = parts[i + 1].split("/");
                int vertexIndex = Integer.parseInt(indices[0]) - 1;
                // Indices are 1-based, so 7 maps to list index 6. An index that is zero, negative
                // or past the end drops the whole face, since the return comes before faces.add.
                if (vertexIndex < 0 || vertexIndex >= vertices.size()) {
                    return;
                }
                triVertices[i] = vertices.get(vertexIndex);
                int uvIndex = indices.length <= 1 || indices[1].isEmpty() ? -1 : Integer.parseInt(indices[1]) - 1;
                // A missing or invalid texture index uses (0, 0) and keeps the face.
                triUvs[i] = uvIndex >= 0 && uvIndex < uvs.size() ? uvs.get(uvIndex) : new UV(0.0F, 0.0F);
                int normalIndex = indices.length <= 2 || indices[2].isEmpty() ? -1 : Integer.parseInt(indices[2]) - 1;
                // A missing normal becomes null here and is replaced by straight up (0, 1, 0) when
                // drawn.
                triNormals[i] = normalIndex >= 0 && normalIndex < normals.size() ? normals.get(normalIndex) : null;
            }
            faces.add(new Triangle(triVertices, triUvs, triNormals));
        }

        /**
         * Vertices are transformed by pose, and each one gets the same light and overlay with an
         * opaque white tint.
         */
        private void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) {
                // Each triangle is emitted as a degenerate quad using vertex order 0,1,2,2.
                int[] order = {0, 1, 2, 2};
                for (int index : order) {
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
    }
}
