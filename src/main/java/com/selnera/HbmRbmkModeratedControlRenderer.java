/*
 * Draws a control column on the client as two meshes read from Wavefront OBJ resources: a fixed
 * column body, and a lid lifted above it by the block entity's interpolated rod level. Each mesh
 * is parsed on first render and then cached in this renderer. Only the triangles of the object or
 * group named for that model are kept. The parser collects vertex, UV and normal lists as it
 * reads, so faces resolve against entries declared earlier in the file. Rendering emits each
 * triangle as a four-vertex quad, under the pose built in render from the facing and the offsets.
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

public final class HbmRbmkModeratedControlRenderer implements BlockEntityRenderer<HbmRbmkModeratedControlBlockEntity> {
    private static final ResourceLocation COLUMN_MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/rbmk/rbmk_control_column.obj");
    private static final ResourceLocation LID_MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/rbmk/rbmk_control_lid.obj");
    private static final ResourceLocation COLUMN_TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/rbmk/rbmk_control_mod_side.png");
    private static final ResourceLocation LID_TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/rbmk/rbmk_control.png");
    /**
     * Null until the first render call fills it, together with lidMesh.
     */
    private ObjMesh columnMesh;
    private ObjMesh lidMesh;


    public HbmRbmkModeratedControlRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(HbmRbmkModeratedControlBlockEntity entity, float tick, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // load returns a mesh even when reading fails, empty in that case, so each field is filled
        // at most once per renderer and a failed load is not retried.
        if (columnMesh == null) columnMesh = ObjMesh.load(COLUMN_MODEL);
        if (lidMesh == null) lidMesh = ObjMesh.load(LID_MODEL);
        poses.pushPose();
        // The block-state orientation is applied first, so the following translate to (0.5, 0,
        // 0.5) centres the model on the block's floor inside the rotated frame.
        HbmMachineFacing.apply(poses, entity.getBlockState());
        poses.translate(0.5D, 0.0D, 0.5D);
        int modelLight = light;
        columnMesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(COLUMN_TEXTURE)), modelLight, overlay);
        // This stacks on the centring translate, so the lid stays on the column axis and sits at 4
        // blocks plus the rod level; a level of 0.5, for example, puts it at y 4.5.
        poses.translate(0.0D, 4.0D + entity.interpolatedRodLevel(tick), 0.0D);
        lidMesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(LID_TEXTURE)), modelLight, overlay);
        poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmRbmkModeratedControlBlockEntity entity) {
        // Keeps drawing when the block position is off screen, since the lid is drawn at least
        // four blocks above that position.
        return true;
    }

    @Override
    public int getViewDistance() {
        // Distance in blocks within which the column is drawn.
        return 96;
    }

    /**
     * Used both for positions and for normals.
     */
    private record V(float x, float y, float z) {}
    private record UV(float u, float v) {}
    /**
     * Three parallel arrays for corners 0 to 2; a normal entry is null when the face gave none.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}

    /**
     * Filled by load through addTriangle and afterwards only read by render.
     */
    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        /**
         * Vertex, UV and normal lines are collected whatever the current object, because OBJ
         * indices count across the whole file. Only faces with exactly three corners inside the
         * wanted object are kept. An IO or number-parse error is logged, stops reading, and leaves
         * the faces already parsed.
         */
        static ObjMesh load(ResourceLocation model) {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            List<V> normals = new ArrayList<>();
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(model)) {
                boolean renderPart = false;
                // The lid model keeps the object named "Lid"; any other model passed here keeps
                // "Column".
                String wantedPart = model.equals(LID_MODEL) ? "Lid" : "Column";
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.trim().split("\\s+");
                    // Trimming and splitting a blank line gives a single empty token, which this
                    // skips.
                    if (parts.length == 0 || parts[0].isEmpty()) continue;
                    if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
                        // Each o or g line resets the selection, and the name must match exactly,
                        // so a name such as "Lid.001" would not select.
                        renderPart = wantedPart.equals(parts[1]);
                    } else if ("v".equals(parts[0]) && parts.length >= 4) {
                        vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // OBJ texture V runs bottom-up, while Minecraft textures run top-down, so
                        // V is flipped; vt 0.3 0.25 becomes (0.3, 0.75).
                        uvs.add(new UV(Float.parseFloat(parts[1]), 1.0F - Float.parseFloat(parts[2])));
                    } else if ("vn".equals(parts[0]) && parts.length >= 4) {
                        normals.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if (renderPart && "f".equals(parts[0]) && parts.length == 4) {
                        mesh.addTriangle(parts, vertices, uvs, normals);
                    }
                }
            } catch (IOException | NumberFormatException exception) {
                HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", model, exception);
            }
            return mesh;
        }

        /**
         * Each corner is "v", "v/vt", "v//vn" or "v/vt/vn" with 1-based indices. For example
         * "5//2" splits into ["5", "", "2"], giving vertex 4, no UV and normal 1.
         */
        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] vs = new V[3];
            UV[] ts = new UV[3];
            V[] ns = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] indices = parts[i + 1].split("/");
                int vertexIndex = Integer.parseInt(indices[0]) - 1;
                // A vertex index outside the list drops the whole triangle, including negative OBJ
                // relative indices such as "-1", which becomes -2.
                if (vertexIndex < 0 || vertexIndex >= vertices.size()) return;
                vs[i] = vertices.get(vertexIndex);
                int uvIndex = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1]) - 1 : -1;
                // A missing or out-of-range UV falls back to (0, 0).
                ts[i] = uvIndex >= 0 && uvIndex < uvs.size() ? uvs.get(uvIndex) : new UV(0.0F, 0.0F);
                int normalIndex = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2]) - 1 : -1;
                // A null normal is replaced when the vertex is emitted.
                ns[i] = normalIndex >= 0 && normalIndex < normals.size() ? normals.get(normalIndex) : null;
            }
            faces.add(new Triangle(vs, ts, ns));
        }

        /**
         * The caller chooses the buffer, so the texture comes from the render type passed in.
         */
        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) {
                // The last vertex is repeated so each triangle fills a quad.
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                emit(pose, output, face, 2, light, overlay);
            }
        }

        /**
         * addVertex and setNormal take the pose, so the position and the normal are both
         * transformed by it. The colour is opaque white, leaving the texture untinted.
         */
        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light, int overlay) {
            V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            UV uv = face.uvs()[index];
            // A face without normals is lit as if it faced straight up in model space.
            if (normal == null) normal = new V(0.0F, 1.0F, 0.0F);
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
                    .setColor(255, 255, 255, 255)
                    .setUv(uv.u(), uv.v())
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
