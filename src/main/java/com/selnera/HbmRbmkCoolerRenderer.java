/*
 * Draws the RBMK cooler column for its block entity by turning the pose to the block's facing,
 * centring it on the block, stacking four casing sections one block apart and, when a lid is
 * present, drawing a cover above the top section. Casing and cover drawing are handed to
 * HbmRbmkCasingRenderer with a fixed texture and full-bright light. A nested OBJ parser builds a
 * triangle list from a model resource and can emit it as vertices; it is loaded lazily on the
 * first render call and kept in the instance.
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

public final class HbmRbmkCoolerRenderer implements BlockEntityRenderer<HbmRbmkCoolerBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/rbmk/rbmk_element.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/rbmk/rbmk_cooler_side.png");
    private static final ResourceLocation COVER_SIDE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/rbmk/rbmk_cooler_cover_side.png");
    private static final ResourceLocation COVER_TOP = ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/rbmk/rbmk_cooler_cover_top.png");
    private static final ResourceLocation GLASS_COVER = ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/glass_lead.png");
    /**
     * Filled on the first render call and kept afterwards; load always returns a mesh, even an
     * empty one after a read error, so loading is not retried.
     */
    private ObjMesh mesh;

    public HbmRbmkCoolerRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(HbmRbmkCoolerBlockEntity entity, float tick, PoseStack poses, MultiBufferSource buffers,
                       int light, int overlay) {
        if (mesh == null) mesh = ObjMesh.load();

        // Paired with popPose at the end so the facing, centring and per-section offsets do not
        // leak into later renders.
        poses.pushPose();
        HbmMachineFacing.apply(poses, entity.getBlockState());
        // Applied after the facing rotation, so it moves the origin to the block's horizontal
        // centre in the rotated frame and leaves the base at y 0.
        poses.translate(0.5D, 0.0D, 0.5D);
        // Packs the maximum block and sky light, so the column draws at full brightness and the
        // light argument goes unused.
        int modelLight = 0x00f000f0;
        buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));

        // Each pass moves up one block, so after four passes the pose sits at y 4, where the cover
        // is drawn on top of the last section.
        for (int section = 0; section < 4; section++) {
            HbmRbmkCasingRenderer.render(poses, buffers, TEXTURE, modelLight, overlay);
            poses.translate(0.0D, 1.0D, 0.0D);
        }
        if (entity.hasLid()) {
            // lid type 2 is the glass lid
            ResourceLocation side = entity.lidType() == 2 ? GLASS_COVER : COVER_SIDE;
            ResourceLocation top = entity.lidType() == 2 ? GLASS_COVER : COVER_TOP;
            HbmRbmkCasingRenderer.renderCover(poses, buffers, side, top, modelLight, overlay);
        }
        poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmRbmkCoolerBlockEntity entity) {
        // Keeps the four-block-tall column drawn while the block's own position is outside the
        // view.
        return true;
    }

    @Override
    public int getViewDistance() {
        // Measured in blocks.
        return 96;
    }

    private record V(float x, float y, float z) {}

    private record UV(float u, float v) {}

    /**
     * Holds three entries per array, one per corner; a normal entry may be null when the face gave
     * no usable normal.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            List<V> normals = new ArrayList<>();
            // The reader closes automatically; on a read or number error the parse stops and the
            // faces added so far are kept.
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                String line;
                boolean renderGenerator = false;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.trim().split("\\s+");
                    // A blank line splits to a single empty string, which this check skips.
                    if (parts.length == 0 || parts[0].isEmpty()) continue;
                    if ("o".equals(parts[0]) || "g".equals(parts[0])) {
                        if (parts.length >= 2) renderGenerator = "Gen".equals(parts[1]);
                    } else if ("v".equals(parts[0]) && parts.length >= 4) {
                        vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // OBJ puts v=0 at the bottom and textures put it at the top, so v is
                        // flipped; for example vt 0.25 becomes v 0.75.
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

        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] triVertices = new V[3];
            UV[] triUvs = new UV[3];
            V[] triNormals = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] indices = parts[i + 1].split("/");
                // OBJ indices start at 1, so "5/2/3" gives vertex 4, uv 1 and normal 2; relative
                // negative indices come out below zero.
                int vertexIndex = Integer.parseInt(indices[0]) - 1;
                // Any corner with a missing vertex drops the whole face, and the partly filled
                // arrays are discarded.
                if (vertexIndex < 0 || vertexIndex >= vertices.size()) return;
                triVertices[i] = vertices.get(vertexIndex);
                // A reference like "5//3" leaves the uv part empty, so the corner falls back to uv
                // (0, 0).
                int uvIndex = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1]) - 1 : -1;
                triUvs[i] = uvIndex >= 0 && uvIndex < uvs.size() ? uvs.get(uvIndex) : new UV(0, 0);
                int normalIndex = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2]) - 1 : -1;
                triNormals[i] = normalIndex >= 0 && normalIndex < normals.size() ? normals.get(normalIndex) : null;
            }
            faces.add(new Triangle(triVertices, triUvs, triNormals));
        }

        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) {
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                // Repeating the third corner turns each triangle into a degenerate quad, because
                // the entity render types take four vertices per primitive.
                emit(pose, output, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light, int overlay) {
            V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            UV uv = face.uvs()[index];
            if (normal == null) normal = new V(0.0F, 1.0F, 0.0F);
            // Vertices are opaque white, and both position and normal go through the pose so the
            // mesh follows the current transform.
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
                    .setColor(255, 255, 255, 255)
                    .setUv(uv.u(), uv.v())
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
