/*
 * Draws the combustion engine block entity from a Wavefront OBJ model read through the client
 * resource manager. The first render call parses the model into a flat list of triangles, and
 * every later call on the same renderer reuses that list. A missing resource, or a file with no
 * usable faces, leaves the list empty, and rendering then draws nothing. Each frame the pose is
 * transformed by the machine facing and shifted half a block in X and Z. Every triangle is then
 * written to a cutout, no-cull entity buffer at full brightness.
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

/** Renders the combustion engine from its OBJ model. */
public final class HbmCombustionEngineRenderer implements BlockEntityRenderer<HbmCombustionEngineBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath(
        "hbm", "models/machines/combustion_engine.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
        "hbm", "textures/models/machines/combustion_engine.png");

    /**
     * This field is assigned on the first render and never reloaded. A parse that stopped part-way
     * keeps whatever faces it read before the error.
     */
    private ObjMesh mesh;

    /**
     * The constructor ignores its context, which is why the item renderer can pass null.
     */
    public HbmCombustionEngineRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(HbmCombustionEngineBlockEntity entity, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        if (mesh == null) {
            mesh = ObjMesh.load();
        }
        if (mesh.faces.isEmpty()) {
            return;
        }
        poseStack.pushPose();
        // The facing transform is applied before the half-block translate, so the centring offset
        // is measured in the rotated frame.
        HbmMachineFacing.apply(poseStack, entity.getBlockState());
        poseStack.translate(0.5, 0.0, 0.5);
        // Full brightness
        int light = 15728880;
        // The no-cull cutout type draws both sides of each triangle and discards fully transparent
        // texels.
        VertexConsumer consumer = bufferSource.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        mesh.render(poseStack.last(), consumer, light, packedOverlay);
        poseStack.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmCombustionEngineBlockEntity entity) {
        // Returning true keeps the engine drawn even when its block position lies outside the view
        // frustum.
        return true;
    }

    @Override
    public int getViewDistance() {
        // Instances farther than 96 blocks from the camera are not rendered.
        return 96;
    }

    private record V(float x, float y, float z) {}
    private record UV(float u, float v) {}
    /**
     * Each array holds one entry per corner, three in all. Normal entries may be null when the
     * face line gave none.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        /**
         * Vertex, texture and normal lists grow in file order, so the 1-based indices in face
         * lines point into them. Only face lines with exactly three corners become triangles;
         * quads and larger polygons are skipped. A malformed number throws NumberFormatException,
         * which ends the parse, but the mesh keeps the faces read so far.
         */
        static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            List<V> normals = new ArrayList<>();
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                String line;
                boolean renderGenerator = false;
                while ((line = reader.readLine()) != null) {
                    // The line is trimmed first so leading spaces do not produce an empty first
                    // token. A blank line splits to a single empty token, which the next check
                    // skips.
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
                        // The V coordinate is flipped because OBJ texture space starts at the
                        // bottom while Minecraft textures start at the top. For example, "vt 0.25
                        // 0.75" is stored as (0.25, 0.25).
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
         * Each corner token has the form "v", "v/vt", "v//vn" or "v/vt/vn". Its 1-based indices
         * are shifted to 0-based before lookup. An out-of-range vertex index drops the whole face,
         * while a missing or out-of-range UV falls back to (0, 0) and a missing normal to null.
         * For example, "5//2" gives vertex 4, no UV because the middle field is empty, and normal
         * 1.
         */
        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] vertexFace = new V[3];
            UV[] uvFace = new UV[3];
            V[] normalFace = new V[3];
            for (int corner = 0; corner < 3; corner++) {
                String[] indices = parts[corner + 1].split("/");
                int vertexIndex = Integer.parseInt(indices[0]) - 1;
                if (vertexIndex < 0 || vertexIndex >= vertices.size()) {
                    return;
                }
                vertexFace[corner] = vertices.get(vertexIndex);
                int uvIndex = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1]) - 1 : -1;
                uvFace[corner] = uvIndex >= 0 && uvIndex < uvs.size() ? uvs.get(uvIndex) : new UV(0.0F, 0.0F);
                int normalIndex = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2]) - 1 : -1;
                normalFace[corner] = normalIndex >= 0 && normalIndex < normals.size() ? normals.get(normalIndex) : null;
            }
            faces.add(new Triangle(vertexFace, uvFace, normalFace));
        }

        /**
         * Entity render types take vertices in groups of four. Each triangle is therefore sent as
         * a quad whose last two vertices coincide.
         */
        void render(PoseStack.Pose pose, VertexConsumer consumer, int packedLight, int packedOverlay) {
            for (Triangle face : faces) {
                emit(pose, consumer, face, 0, packedLight, packedOverlay);
                emit(pose, consumer, face, 1, packedLight, packedOverlay);
                emit(pose, consumer, face, 2, packedLight, packedOverlay);
                // Repeat the last corner so each triangle fills a quad.
                emit(pose, consumer, face, 2, packedLight, packedOverlay);
            }
        }

        /**
         * The vertex colour is opaque white so the texture shows unchanged. A corner without a
         * normal defaults to straight up (0, 1, 0). Both the position and the normal are
         * transformed by the pose.
         */
        private static void emit(PoseStack.Pose pose, VertexConsumer consumer, Triangle face, int corner,
                int packedLight, int packedOverlay) {
            V vertex = face.vertices()[corner];
            V normal = face.normals()[corner];
            UV uv = face.uvs()[corner];
            if (normal == null) {
                normal = new V(0.0F, 1.0F, 0.0F);
            }
            consumer.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
                .setColor(0xFF, 0xFF, 0xFF, 0xFF)
                .setUv(uv.u(), uv.v())
                .setOverlay(packedOverlay)
                .setLight(packedLight)
                .setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
