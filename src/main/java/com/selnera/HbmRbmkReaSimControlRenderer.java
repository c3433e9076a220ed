/*
 * Renders the control column block entity from two OBJ meshes, loaded lazily from resources and
 * cached for later frames. The loader scans the whole file once, keeping shared position, UV and
 * normal lists. It builds triangles only from faces in the object or group named Lid or Column,
 * depending on which model is being read. The render pass orients and centres the pose, then draws
 * the column. It then raises the lid by four blocks plus the interpolated rod level before drawing
 * it. Every triangle reaches the buffer as a quad with a repeated corner.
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

public final class HbmRbmkReaSimControlRenderer implements BlockEntityRenderer<HbmRbmkReaSimControlBlockEntity> {
    /**
     * The lid path doubles as the switch in the loader that selects the Lid part instead of the
     * Column part.
     */
    private static final ResourceLocation COLUMN_MODEL =
            ResourceLocation.fromNamespaceAndPath("hbm", "models/rbmk/rbmk_control_column.obj");
    private static final ResourceLocation LID_MODEL =
            ResourceLocation.fromNamespaceAndPath("hbm", "models/rbmk/rbmk_control_lid.obj");
    /**
     * Separate side and bottom textures are bound to the column and the lid through two cutout,
     * no-cull buffers.
     */
    private static final ResourceLocation COLUMN_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/rbmk/rbmk_control_reasim_side.png");
    private static final ResourceLocation LID_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/rbmk/rbmk_control_reasim_bottom.png");

    /**
     * Null until the first render. After a failed or partial load the mesh still exists, so the
     * same faces are reused on later frames without reading the file again.
     */
    private ObjMesh columnMesh;
    private ObjMesh lidMesh;

    /**
     * The context is never read, which is what lets the item renderer construct this class with a
     * null context.
     */
    public HbmRbmkReaSimControlRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(
            HbmRbmkReaSimControlBlockEntity blockEntity,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight,
            int packedOverlay
    ) {
        if (this.columnMesh == null) {
            this.columnMesh = ObjMesh.load(COLUMN_MODEL);
        }

        if (this.lidMesh == null) {
            this.lidMesh = ObjMesh.load(LID_MODEL);
        }

        poseStack.pushPose();
        // Orientation is applied first, so the centring shift and the lid lift are measured along
        // the block's facing.
        HbmMachineFacing.apply(poseStack, blockEntity.getBlockState());
        poseStack.translate(0.5, 0.0, 0.5);

        int modelLight = packedLight;
        this.columnMesh.render(
                poseStack.last(),
                buffer.getBuffer(RenderType.entityCutoutNoCull(COLUMN_TEXTURE)),
                modelLight,
                packedOverlay
        );
        // Built on the already centred pose, so the lid ends up four blocks up plus the rod level;
        // a level of 1.25 places it at height 5.25.
        poseStack.translate(0.0, 4.0 + blockEntity.interpolatedRodLevel(partialTick), 0.0);
        this.lidMesh.render(
                poseStack.last(),
                buffer.getBuffer(RenderType.entityCutoutNoCull(LID_TEXTURE)),
                modelLight,
                packedOverlay
        );
        poseStack.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmRbmkReaSimControlBlockEntity blockEntity) {
        // Part of the model lies well above the block's position, so culling by that block's
        // bounds would hide it while the lid is still on screen.
        return true;
    }

    @Override
    public int getViewDistance() {
        return 96;
    }

    private record V(float x, float y, float z) {}

    private record UV(float u, float v) {}

    /**
     * Each array holds exactly three entries, one per corner, and a normal entry may be null.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        static ObjMesh load(ResourceLocation model) {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            List<V> normals = new ArrayList<>();
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(model)) {
                // Until a named o or g line selects the wanted part, faces are skipped; an o or g
                // line with no name leaves the selection as it was.
                boolean renderPart = false;
                String wantedPart = model.equals(LID_MODEL) ? "Lid" : "Column";
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.trim().split("\\s+");
                    if (parts.length == 0 || parts[0].isEmpty()) {
                        continue;
                    }
                    if ("o".equals(parts[0]) || "g".equals(parts[0])) {
                        if (parts.length >= 2) {
                            renderPart = wantedPart.equals(parts[1]);
                        }
                        continue;
                    }
                    // Vertex data is stored regardless of the current part, because face indices
                    // refer to positions in the whole file.
                    if ("v".equals(parts[0]) && parts.length >= 4) {
                        vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                        continue;
                    }
                    if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // The stored v is one minus the file value, turning OBJ's bottom-up
                        // texture space into the top-down one used here; 0.1 becomes 0.9.
                        uvs.add(new UV(Float.parseFloat(parts[1]), 1.0F - Float.parseFloat(parts[2])));
                        continue;
                    }
                    if ("vn".equals(parts[0]) && parts.length >= 4) {
                        normals.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                        continue;
                    }
                    // Exactly four tokens means a triangle; any other face shape, or a face
                    // outside the wanted part, is passed over.
                    if (!renderPart || !"f".equals(parts[0]) || parts.length != 4) {
                        continue;
                    }
                    mesh.addTriangle(parts, vertices, uvs, normals);
                }
            } catch (IOException | NumberFormatException exception) {
                HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", model, exception);
            }
            return mesh;
        }

        /**
         * Each of the three tokens can be v, v/vt, v//vn or v/vt/vn, with one-based indices into
         * the lists read so far.
         */
        private void addTriangle(
                String[] parts,
                List<V> vertices,
                List<UV> uvs,
                List<V> normals
        ) {
            V[] triVertices = new V[3];
            UV[] triUvs = new UV[3];
            V[] triNormals = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] indices = parts[i + 1].split("/");
                int vertexIndex = Integer.parseInt(indices[0]) - 1;
                // Zero, negative or out-of-range vertex indices discard the face, since the method
                // returns before adding it.
                if (vertexIndex < 0 || vertexIndex >= vertices.size()) {
                    return;
                }
                triVertices[i] = vertices.get(vertexIndex);
                // An absent or empty UV slot gives index -1, which falls back to UV (0, 0); a
                // missing normal is left null and filled in later.
                int uvIndex = indices.length > 1 && !indices[1].isEmpty()
                        ? Integer.parseInt(indices[1]) - 1
                        : -1;
                triUvs[i] = uvIndex >= 0 && uvIndex < uvs.size()
                        ? uvs.get(uvIndex)
                        : new UV(0.0F, 0.0F);
                int normalIndex = indices.length > 2 && !indices[2].isEmpty()
                        ? Integer.parseInt(indices[2]) - 1
                        : -1;
                triNormals[i] = normalIndex >= 0 && normalIndex < normals.size()
                        ? normals.get(normalIndex)
                        : null;
            }
            this.faces.add(new Triangle(triVertices, triUvs, triNormals));
        }

        void render(
                PoseStack.Pose pose,
                VertexConsumer consumer,
                int packedLight,
                int packedOverlay
        ) {
            // Writing the third corner twice turns each triangle into a degenerate quad, matching
            // the four-vertex layout of the entity buffers.
            for (Triangle face : this.faces) {
                emit(pose, consumer, face, 0, packedLight, packedOverlay);
                emit(pose, consumer, face, 1, packedLight, packedOverlay);
                emit(pose, consumer, face, 2, packedLight, packedOverlay);
                emit(pose, consumer, face, 2, packedLight, packedOverlay);
            }
        }

        private static void emit(
                PoseStack.Pose pose,
                VertexConsumer consumer,
                Triangle face,
                int index,
                int packedLight,
                int packedOverlay
        ) {
            V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            UV uv = face.uvs()[index];
            // Corners with no normal are shaded as though they pointed straight up.
            if (normal == null) {
                normal = new V(0.0F, 1.0F, 0.0F);
            }
            // The colour is opaque white so the texture is not tinted, and the same pose
            // transforms the position and the normal.
            consumer.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
                    .setColor(255, 255, 255, 255)
                    .setUv(uv.u(), uv.v())
                    .setOverlay(packedOverlay)
                    .setLight(packedLight)
                    .setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
