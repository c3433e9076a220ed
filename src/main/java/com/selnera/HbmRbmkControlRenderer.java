/*
 * Draws a control column as two textured OBJ meshes: a fixed column and a lid that rides up and
 * down with the rod level. The meshes are parsed from client resources on the first frame and
 * cached in this renderer from then on. Parsing collects every vertex, texture coordinate and
 * normal in the file, but keeps only the triangles from the object or group named after the wanted
 * part. Rendering applies the block's facing, centres the model, draws the column, then lifts the
 * pose and draws the lid, sending each triangle as a quad with its last corner repeated.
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

public final class HbmRbmkControlRenderer implements BlockEntityRenderer<HbmRbmkControlBlockEntity> {
    private static final ResourceLocation COLUMN_MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/rbmk/rbmk_control_column.obj");
    private static final ResourceLocation LID_MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/rbmk/rbmk_control_lid.obj");
    private static final ResourceLocation COLUMN_TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/rbmk/rbmk_control_side.png");
    private static final ResourceLocation LID_TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/rbmk/rbmk_control.png");

    /**
     * Null until the first render; a failed load still returns a non-null mesh, possibly empty or
     * partial, so loading is never retried.
     */
    private ObjMesh columnMesh;
    private ObjMesh lidMesh;

    public HbmRbmkControlRenderer(BlockEntityRendererProvider.Context ignored) {
    }

    @Override
    public void render(HbmRbmkControlBlockEntity control, float partialTick, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // Loading waits for the first frame that draws a control column; every later frame reuses
        // the cached meshes.
        if (columnMesh == null) {
            columnMesh = ObjMesh.load(COLUMN_MODEL);
        }
        if (lidMesh == null) {
            lidMesh = ObjMesh.load(LID_MODEL);
        }

        // Push and pop keep the facing, centring and lid offset from leaking into whatever is
        // drawn after this block.
        poseStack.pushPose();
        HbmMachineFacing.apply(poseStack, control.getBlockState());
        // Centres the model on the block in x and z, leaving y at the block's base.
        poseStack.translate(0.5D, 0.0D, 0.5D);
        int light = packedLight;
        columnMesh.render(poseStack.last(), bufferSource.getBuffer(RenderType.entityCutoutNoCull(COLUMN_TEXTURE)), light, packedOverlay);
        // The lid sits 4 blocks above the base plus the rod level blended between ticks, so a
        // level of 0.5 puts it at y 4.5; this adds to the facing and centring already on the
        // stack.
        poseStack.translate(0.0D, 4.0D + control.interpolatedRodLevel(partialTick), 0.0D);
        lidMesh.render(poseStack.last(), bufferSource.getBuffer(RenderType.entityCutoutNoCull(LID_TEXTURE)), light, packedOverlay);
        poseStack.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmRbmkControlBlockEntity control) {
        // Keeps drawing the tall model when the block it belongs to is out of view.
        return true;
    }

    @Override
    public int getViewDistance() {
        return 96;
    }

    /**
     * Used both for positions and for normals.
     */
    private record V(float x, float y, float z) {
    }

    /**
     * The v value is already flipped into texture space when parsed.
     */
    private record UV(float u, float v) {
    }

    /**
     * Holds three corners in matching order; a normals entry is null when the face gave none.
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
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(model)) {
                boolean renderPart = false;
                // The choice hangs on which file is loaded: the lid file keeps the object named
                // Lid, and any other model keeps Column.
                String wantedPart = model.equals(LID_MODEL) ? "Lid" : "Column";
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.trim().split("\\s+");
                    // A blank line trims to an empty string, which splits into one empty token, so
                    // it is skipped here.
                    if (parts.length == 0 || parts[0].isEmpty()) {
                        continue;
                    }
                    // Vertex data is stored for every part, since face indices count across the
                    // whole file; only the face filter below uses this flag.
                    if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
                        renderPart = wantedPart.equals(parts[1]);
                    } else if ("v".equals(parts[0]) && parts.length >= 4) {
                        vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // OBJ counts v from the bottom edge while the texture is sampled from the
                        // top, so 0.25 becomes 0.75.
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
         * Each corner token is v, v/vt, v//vn or v/vt/vn with 1-based indices, so "5/3/2" picks
         * vertex 4, uv 2 and normal 1 in zero-based terms. A vertex index out of range drops the
         * whole face; a missing uv falls back to 0,0 and a missing normal is left null for emit to
         * fill. A non-numeric index throws out to load, which ends parsing.
         */
        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] faceVertices = new V[3];
            UV[] faceUvs = new UV[3];
            V[] faceNormals = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] indices = parts[i + 1].split("/");
                int vertexIndex = Integer.parseInt(indices[0]) - 1;
                if (vertexIndex < 0 || vertexIndex >= vertices.size()) {
                    return;
                }
                faceVertices[i] = vertices.get(vertexIndex);
                int uvIndex = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1]) - 1 : -1;
                faceUvs[i] = uvIndex >= 0 && uvIndex < uvs.size() ? uvs.get(uvIndex) : new UV(0.0F, 0.0F);
                int normalIndex = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2]) - 1 : -1;
                faceNormals[i] = normalIndex >= 0 && normalIndex < normals.size() ? normals.get(normalIndex) : null;
            }
            faces.add(new Triangle(faceVertices, faceUvs, faceNormals));
        }

        /**
         * Vertices stay in model space here; the pose handed to each vertex applies the stack's
         * transform.
         */
        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) {
                // The buffer takes quads, so the last vertex is repeated to draw a triangle.
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                emit(pose, output, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light, int overlay) {
            V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            UV uv = face.uvs()[index];
            if (normal == null) {
                // Faces without a normal are lit as if facing straight up.
                normal = new V(0.0F, 1.0F, 0.0F);
            }
            // Opaque white leaves the texture colour unchanged.
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z()).setColor(255, 255, 255, 255)
                    .setUv(uv.u(), uv.v()).setOverlay(overlay).setLight(light).setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
