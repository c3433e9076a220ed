/*
 * Draws each fraction spacer block entity from an OBJ model and one texture in the hbm resource
 * namespace. The model is parsed on the first render and the resulting triangle list is cached; if
 * it holds no triangles, every later call returns without drawing. Each frame applies the block's
 * facing and shifts half a block in x and z. It then writes all triangles fully lit into an entity
 * cutout buffer, without the extra turn the tower renderer uses.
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

public final class HbmFractionSpacerRenderer implements BlockEntityRenderer<HbmFractionSpacerBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/fraction_spacer.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/fraction_spacer.png");

    /**
     * Stays null until the first render; after a load returns it is kept as is, so a partial or
     * empty result is not retried.
     */
    private ObjMesh mesh;

    /**
     * The context argument is ignored, which lets the item renderer construct this with null.
     */
    public HbmFractionSpacerRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(HbmFractionSpacerBlockEntity entity, float partialTick, PoseStack poses,
                       MultiBufferSource buffers, int light, int overlay) {
        if (mesh == null) {
            mesh = ObjMesh.load();
        }
        if (mesh.faces.isEmpty()) {
            return;
        }

        poses.pushPose();
        HbmMachineFacing.apply(poses, entity.getBlockState());
        poses.translate(0.5D, 0.0D, 0.5D);
        // 240 in the low 16 bits (block light) and 240 in the high 16 bits (sky light) is the
        // maximum packed light, so the light passed in is discarded and the model is always fully
        // bright.
        int modelLight = 240 << 16 | 240;
        mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
        poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmFractionSpacerBlockEntity entity) {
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
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                boolean renderGenerator = false;
                String line;
                while ((line = reader.readLine()) != null) {
                    // A blank line trims and splits into a single empty string rather than an
                    // empty array, so the check below catches it.
                    String[] parts = line.trim().split("\\s+");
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
                        // The texture v coordinate is flipped because OBJ measures v from the
                        // bottom edge while the texture is read from the top: vt 0.5 0.1 becomes
                        // (0.5, 0.9).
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
         * Each corner token splits on slashes into 1-based position, texture and normal indices,
         * so 7//4 yields vertices[6], a default (0, 0) texture coordinate and normals[3]. An
         * out-of-range or negative position index abandons the whole triangle. An out-of-range
         * texture index falls back to (0, 0), and an out-of-range normal is stored as null for
         * emit to replace.
         */
        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] triangleVertices = new V[3];
            UV[] triangleUvs = new UV[3];
            V[] triangleNormals = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] indices = parts[i + 1].split("/");
                int vi = Integer.parseInt(indices[0]) - 1;
                if (vi < 0 || vi >= vertices.size()) {
                    return;
                }
                triangleVertices[i] = vertices.get(vi);
                int ti = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1]) - 1 : -1;
                triangleUvs[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0.0F, 0.0F);
                int ni = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2]) - 1 : -1;
                triangleNormals[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(triangleVertices, triangleUvs, triangleNormals));
        }

        /**
         * Each triangle becomes four vertices with the third corner sent twice, because entity
         * buffers assemble quads; the repeated corner makes a zero-length fourth edge.
         */
        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) {
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                emit(pose, output, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index,
                                 int light, int overlay) {
            V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            UV uv = face.uvs()[index];
            // Corners lacking a normal are given an upward normal so the normal attribute is
            // always filled.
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
