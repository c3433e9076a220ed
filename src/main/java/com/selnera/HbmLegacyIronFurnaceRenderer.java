/*
 * Renders the iron furnace block entity from an OBJ model and a texture in the hbm namespace. The
 * mesh is parsed through the resource manager on the first render call and cached in the renderer.
 * Later calls only push a pose, orient it from the block state and stream every cached triangle
 * into an entity cutout buffer at full brightness. Each triangle keeps its vertices, texture
 * coordinates and normals already resolved at load time, so drawing does no index lookups.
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

public final class HbmLegacyIronFurnaceRenderer implements BlockEntityRenderer<HbmLegacyIronFurnaceBlockEntity> {
    private static final ResourceLocation MODEL =
            ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/furnace_iron.obj");
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/furnace_iron.png");

    /**
     * Null until the first render. After one load attempt it is never null again, even if loading
     * failed, so a broken model is not read again every frame.
     */
    private ObjMesh mesh;

    public HbmLegacyIronFurnaceRenderer(BlockEntityRendererProvider.Context ignored) {
    }

    @Override
    public void render(
            HbmLegacyIronFurnaceBlockEntity blockEntity,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            int packedOverlay
    ) {
        if (mesh == null) {
            mesh = ObjMesh.load();
        }
        // An empty mesh draws nothing and leaves the pose stack untouched. The mesh is empty when
        // the file is missing, a number fails to parse before any face, or no face is usable.
        if (mesh.faces.isEmpty()) {
            return;
        }
        poseStack.pushPose();
        HbmMachineFacing.apply(poseStack, blockEntity.getBlockState());
        // Shifts the origin half a block on X and Z, in the frame left by the facing transform.
        poseStack.translate(0.5D, 0.0D, 0.5D);
        // Full brightness for block and sky light
        int modelLight = 240 << 16 | 240;
        mesh.render(
                poseStack.last(),
                bufferSource.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)),
                modelLight,
                packedOverlay
        );
        poseStack.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmLegacyIronFurnaceBlockEntity blockEntity) {
        // Keeps the model drawn even when the block's own position is outside the view frustum.
        return true;
    }

    @Override
    public int getViewDistance() {
        // The model is drawn up to 96 blocks from the camera.
        return 96;
    }

    private record V(float x, float y, float z) {
    }

    private record UV(float u, float v) {
    }

    /**
     * Three arrays of length 3, indexed by corner. A normal entry is null when the face gave none.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {
    }

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        /**
         * Collects v, vt and vn records in file order so that face indices can refer back to them.
         * Only faces with exactly three vertex references are kept, so quads and larger polygons
         * are skipped. A read or number error is logged, and the faces parsed so far are kept.
         */
        private static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            List<V> normals = new ArrayList<>();
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                boolean renderGenerator = false;
                String line;
                while ((line = reader.readLine()) != null) {
                    // Splitting a blank trimmed line yields one empty token, which the next check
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
                        continue;
                    }
                    if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // OBJ V counts up from the bottom, so it is flipped for a texture whose V
                        // counts from the top; 0.25 becomes 0.75.
                        uvs.add(new UV(Float.parseFloat(parts[1]), 1.0F - Float.parseFloat(parts[2])));
                        continue;
                    }
                    if ("vn".equals(parts[0]) && parts.length >= 4) {
                        normals.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                        continue;
                    }
                    // Indices resolve against the lists as read so far, so a face must come after
                    // the records it refers to.
                    if ("f".equals(parts[0]) && parts.length == 4) {
                        mesh.addTriangle(parts, vertices, uvs, normals);
                    }
                }
            } catch (IOException | NumberFormatException exception) {
                HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
            }
            return mesh;
        }

        /**
         * Converts OBJ's 1-based indices to list positions; for "f 3/2/1 ..." the first corner
         * uses vertex 2, UV 1 and normal 0. A vertex index out of range, including negative
         * relative indices, drops the whole face. A missing or out-of-range UV becomes (0, 0), and
         * a missing normal stays null.
         */
        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] faceVertices = new V[3];
            UV[] faceUvs = new UV[3];
            V[] faceNormals = new V[3];
            for (int index = 0; index < 3; index++) {
                // "4//7" splits into "4", "" and "7". A lone "4" gives one token, so both the UV
                // and the normal fall back.
                String[] tokens = parts[index + 1].split("/");
                int vertexIndex = Integer.parseInt(tokens[0]) - 1;
                if (vertexIndex < 0 || vertexIndex >= vertices.size()) {
                    return;
                }
                faceVertices[index] = vertices.get(vertexIndex);

                int uvIndex = tokens.length > 1 && !tokens[1].isEmpty() ? Integer.parseInt(tokens[1]) - 1 : -1;
                faceUvs[index] = uvIndex >= 0 && uvIndex < uvs.size() ? uvs.get(uvIndex) : new UV(0.0F, 0.0F);

                int normalIndex = tokens.length > 2 && !tokens[2].isEmpty() ? Integer.parseInt(tokens[2]) - 1 : -1;
                faceNormals[index] = normalIndex >= 0 && normalIndex < normals.size()
                        ? normals.get(normalIndex)
                        : null;
            }
            faces.add(new Triangle(faceVertices, faceUvs, faceNormals));
        }

        private void render(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay) {
            for (Triangle face : faces) {
                // Each triangle is sent as a quad with its last vertex repeated
                emit(pose, consumer, face, 0, light, overlay);
                emit(pose, consumer, face, 1, light, overlay);
                emit(pose, consumer, face, 2, light, overlay);
                emit(pose, consumer, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer consumer, Triangle face, int index, int light, int overlay) {
            V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            UV uv = face.uvs()[index];
            // A corner without a normal is lit as if it faced straight up.
            if (normal == null) {
                normal = new V(0.0F, 1.0F, 0.0F);
            }
            consumer.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
                    .setColor(255, 255, 255, 255)
                    .setUv(uv.u(), uv.v())
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
