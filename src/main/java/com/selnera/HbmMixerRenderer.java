/*
 * Renders the mixer machine from an OBJ model that is loaded from the mod's resources on first
 * render and then cached on the renderer instance. ObjMesh.load parses vertex, texture-coordinate,
 * normal and triangular face lines into Triangle records. render orients the pose by the block's
 * facing, centres and turns the model, and streams every triangle into a cutout buffer at full
 * brightness. If loading fails or yields no faces, nothing is drawn.
 */
package com.selnera;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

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

public final class HbmMixerRenderer implements BlockEntityRenderer<HbmMixerBlockEntity> {

    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath(HbmNeoForge.MOD_ID, "models/machines/mixer.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(HbmNeoForge.MOD_ID, "textures/models/machines/mixer.png");

    /**
     * Null until the first render. After that, even an empty mesh is kept, so a failed load is
     * never retried.
     */
    private ObjMesh mesh;

    public HbmMixerRenderer(BlockEntityRendererProvider.Context ignored) {
    }

    @Override
    public void render(HbmMixerBlockEntity block, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        if (mesh == null) {
            mesh = ObjMesh.load();
        }
        if (mesh.faces.isEmpty()) {
            return;
        }

        poseStack.pushPose();
        HbmMachineFacing.apply(poseStack, block.getBlockState());
        // Facing is applied first. The model is then centred on the block in X and Z and turned
        // half a turn about the vertical axis.
        poseStack.translate(0.5D, 0.0D, 0.5D);
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F));
        // Sky and block light are both packed as 0xF0, which is level 15 shifted left by 4, so
        // world lighting does not darken the model.
        int fullBright = 0xF000F0;
        mesh.render(poseStack.last(), buffer.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), fullBright, packedOverlay);
        poseStack.popPose();

    }

    @Override
    public boolean shouldRenderOffScreen(HbmMixerBlockEntity block) {
        // Returning true keeps the mixer drawn even when its block position falls outside the view
        // frustum.
        return true;
    }

    @Override
    public int getViewDistance() {
        // The mixer is drawn for players up to 96 blocks away.
        return 96;
    }

    private record V(float x, float y, float z) {
    }

    private record UV(float u, float v) {
    }

    /**
     * Each array holds three entries, one per corner, and entries in normals may be null.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {
    }

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            List<V> normals = new ArrayList<>();

            // Any read or number error stops parsing, but the faces already added are kept,
            // because the mesh is returned after the catch.
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                String line;
                boolean renderGenerator = false;
                while ((line = reader.readLine()) != null) {
                    // A blank line splits into a single empty token, which the check below skips.
                    String[] parts = line.trim().split("\\s+");
                    if (parts.length == 0 || parts[0].isEmpty()) {
                        continue;
                    }
                    if ("o".equals(parts[0]) || "g".equals(parts[0])) {
                        if (parts.length >= 2) {
                            renderGenerator = "Gen".equals(parts[1]);
                        }
                    } else if ("v".equals(parts[0]) && parts.length >= 4) {
                        vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // OBJ texture coordinates start at the bottom, so v is flipped: a stored
                        // 0.25 becomes 0.75.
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
         * References are 1-based, in the form v, v/vt, v//vn or v/vt/vn. For example, "5/2/7"
         * selects vertex 4, uv 1 and normal 6. A vertex index that is out of range, including a
         * negative relative index, drops the whole face. A missing texture index falls back to
         * (0,0), and a missing normal is stored as null. A non-numeric index throws, which ends
         * the load.
         */
        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] faceVertices = new V[3];
            UV[] faceUvs = new UV[3];
            V[] faceNormals = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] refs = parts[i + 1].split("/");
                int vertexIndex = Integer.parseInt(refs[0]) - 1;
                if (vertexIndex < 0 || vertexIndex >= vertices.size()) {
                    return;
                }
                faceVertices[i] = vertices.get(vertexIndex);
                int uvIndex = refs.length > 1 && !refs[1].isEmpty() ? Integer.parseInt(refs[1]) - 1 : -1;
                faceUvs[i] = uvIndex >= 0 && uvIndex < uvs.size() ? uvs.get(uvIndex) : new UV(0.0F, 0.0F);
                int normalIndex = refs.length > 2 && !refs[2].isEmpty() ? Integer.parseInt(refs[2]) - 1 : -1;
                faceNormals[i] = normalIndex >= 0 && normalIndex < normals.size() ? normals.get(normalIndex) : null;
            }
            faces.add(new Triangle(faceVertices, faceUvs, faceNormals));
        }

        // Each triangle is emitted as a quad with the last vertex repeated.
        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) {
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                // The fourth call repeats the third vertex, so each face supplies four vertices.
                emit(pose, output, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light, int overlay) {
            V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            UV uv = face.uvs()[index];
            // A face without a normal is shaded as if it faced straight up.
            if (normal == null) {
                normal = new V(0.0F, 1.0F, 0.0F);
            }
            // Opaque white colour leaves the texture unchanged, and passing the pose to setNormal
            // transforms the normal along with the vertex.
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
                    .setColor(255, 255, 255, 255)
                    .setUv(uv.u(), uv.v())
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
