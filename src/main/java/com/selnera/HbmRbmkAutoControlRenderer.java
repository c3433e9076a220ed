/*
 * Draws the automatic control rod column as two OBJ meshes read from mod resources: a fixed column
 * body and a lid raised by the block entity's interpolated rod level. The nested ObjMesh parses a
 * file once, keeps only the triangles of one named group, and replays them every frame into a
 * quad-based vertex buffer. Meshes load lazily on the first render call and stay cached in the
 * renderer instance, so a load that fails or stops partway is not retried.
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

public final class HbmRbmkAutoControlRenderer implements BlockEntityRenderer<HbmRbmkAutoControlBlockEntity> {
    private static final ResourceLocation COLUMN_MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/rbmk/rbmk_auto_control_column.obj");
    private static final ResourceLocation LID_MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/rbmk/rbmk_auto_control_lid.obj");
    private static final ResourceLocation COLUMN_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "hbm", "textures/block/rbmk/rbmk_control_auto_side.png");
    private static final ResourceLocation LID_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "hbm", "textures/block/rbmk/rbmk_control_auto.png");
    /**
     * Null until the first render; after that it holds whatever ObjMesh.load returned, even an
     * empty or partial mesh after a read error.
     */
    private ObjMesh columnMesh;
    private ObjMesh lidMesh;

    public HbmRbmkAutoControlRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(
            HbmRbmkAutoControlBlockEntity entity,
            float tick,
            PoseStack poses,
            MultiBufferSource buffers,
            int light,
            int overlay) {
        if (columnMesh == null) {
            columnMesh = ObjMesh.load(COLUMN_MODEL);
        }
        if (lidMesh == null) {
            lidMesh = ObjMesh.load(LID_MODEL);
        }
        // Push and pop keep the facing rotation and offsets local to this block, so later
        // renderers get the stack unchanged.
        poses.pushPose();
        HbmMachineFacing.apply(poses, entity.getBlockState());
        // This translation comes after the facing transform, so it acts in the rotated frame and
        // moves the model origin to the horizontal center of the block.
        poses.translate(0.5D, 0.0D, 0.5D);
        int modelLight = light;
        columnMesh.render(poses.last(), buffers.getBuffer(
                RenderType.entityCutoutNoCull(COLUMN_TEXTURE)), modelLight, overlay);
        // The offset adds to the centering above; the lid sits 4 blocks above the column origin
        // plus the rod level for this partial tick, so a level of 0.5 puts it at height 4.5.
        poses.translate(0.0D, 4.0D + entity.interpolatedRodLevel(tick), 0.0D);
        lidMesh.render(poses.last(), buffers.getBuffer(
                RenderType.entityCutoutNoCull(LID_TEXTURE)), modelLight, overlay);
        poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmRbmkAutoControlBlockEntity entity) {
        return true;
    }

    @Override
    public int getViewDistance() {
        // The renderer draws this block entity up to 96 blocks away.
        return 96;
    }

    private record V(float x, float y, float z) {
    }

    private record UV(float u, float v) {
    }

    /**
     * One face with a position, texture coordinate and normal for each corner; a normal entry is
     * null when the face gave none.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {
    }

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        static ObjMesh load(ResourceLocation model) {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            List<V> normals = new ArrayList<>();
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager()
                    .openAsReader(model)) {
                boolean renderPart = false;
                // The same parser serves both files: faces come from group "Lid" for the lid model
                // and from group "Column" for any other model.
                String wantedPart = model.equals(LID_MODEL) ? "Lid" : "Column";
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.trim().split("\\s+");
                    if (parts.length == 0 || parts[0].isEmpty()) {
                        continue;
                    }
                    // An "o" or "g" line turns face collection on only inside the wanted group;
                    // faces before any group line are skipped because renderPart starts false.
                    if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
                        renderPart = wantedPart.equals(parts[1]);
                        continue;
                    }
                    // Vertices, UVs and normals are collected from every group because OBJ face
                    // indices count across the whole file, not per group.
                    if ("v".equals(parts[0]) && parts.length >= 4) {
                        vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]),
                                Float.parseFloat(parts[3])));
                    } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // V is flipped because OBJ texture space starts at the bottom-left while
                        // Minecraft textures start at the top-left, so vt 0.25 0.8 is stored as
                        // (0.25, 0.2).
                        uvs.add(new UV(Float.parseFloat(parts[1]), 1.0F - Float.parseFloat(parts[2])));
                    } else if ("vn".equals(parts[0]) && parts.length >= 4) {
                        normals.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]),
                                Float.parseFloat(parts[3])));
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
         * Turns 1-based "v/vt/vn" references into 0-based list indices: "3/7/2" gives vertex 2, uv
         * 6 and normal 1, and "5//4" has no uv, so it falls back to (0, 0). A vertex index out of
         * range, including OBJ's negative relative indices, drops the whole triangle, while a bad
         * uv or normal only falls back to a default.
         */
        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] triVertices = new V[3];
            UV[] triUvs = new UV[3];
            V[] triNormals = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] refs = parts[i + 1].split("/");
                int vertexIndex = Integer.parseInt(refs[0]) - 1;
                if (vertexIndex < 0 || vertexIndex >= vertices.size()) {
                    return;
                }
                triVertices[i] = vertices.get(vertexIndex);
                int uvIndex = refs.length > 1 && !refs[1].isEmpty() ? Integer.parseInt(refs[1]) - 1 : -1;
                triUvs[i] = uvIndex >= 0 && uvIndex < uvs.size() ? uvs.get(uvIndex) : new UV(0.0F, 0.0F);
                int normalIndex = refs.length > 2 && !refs[2].isEmpty()
                        ? Integer.parseInt(refs[2]) - 1 : -1;
                triNormals[i] = normalIndex >= 0 && normalIndex < normals.size()
                        ? normals.get(normalIndex) : null;
            }
            faces.add(new Triangle(triVertices, triUvs, triNormals));
        }

        /**
         * The entity render types draw quads, so each triangle is sent as four vertices with the
         * third corner repeated, which makes a degenerate quad that shows as the triangle.
         */
        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) {
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                emit(pose, output, face, 2, light, overlay);
            }
        }

        private static void emit(
                PoseStack.Pose pose,
                VertexConsumer output,
                Triangle face,
                int index,
                int light,
                int overlay) {
            V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            UV uv = face.uvs()[index];
            // A corner without a normal is lit as if it faced straight up.
            if (normal == null) {
                normal = new V(0.0F, 1.0F, 0.0F);
            }
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
                    .setColor(255, 255, 255, 255).setUv(uv.u(), uv.v()).setOverlay(overlay)
                    .setLight(light).setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
