/*
 * Draws the intake block entity from an OBJ model read from the resource pack, at full brightness.
 * The first render call parses the model into a list of triangles kept on the renderer instance,
 * and later calls reuse it; an empty list makes render draw nothing. render turns the pose toward
 * the block's facing and shifts it one unit along z. It then hands each triangle to a cutout,
 * no-cull entity buffer, writing it as a quad whose last corner repeats the third.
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

public final class HbmIntakeRenderer implements BlockEntityRenderer<HbmIntakeBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm",
            "models/machines/intake.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm",
            "textures/models/machines/intake.png");
    /**
     * Loaded lazily on the first render and never reloaded; if the load fails part way, the
     * triangles parsed before the failure are kept.
     */
    private ObjMesh mesh;

    public HbmIntakeRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(HbmIntakeBlockEntity entity, float tick, PoseStack poses, MultiBufferSource buffers,
            int light, int overlay) {
        if (mesh == null) {
            mesh = ObjMesh.load();
        }
        if (mesh.faces.isEmpty()) {
            return;
        }
        // Push and pop keep the facing rotation and offset from leaking into whatever the caller
        // renders next.
        poses.pushPose();
        HbmMachineFacing.apply(poses, entity.getBlockState());
        // The translation comes after the facing transform, so it moves along the rotated z axis.
        poses.translate(0.0D, 0.0D, 1.0D);
        // The light value passed in is not used; the model is always drawn at full brightness.
        int modelLight = LightTexture.FULL_BRIGHT;
        mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
        poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmIntakeBlockEntity entity) {
        return true;
    }

    @Override
    public int getViewDistance() {
        return 96;
    }

    private record V(float x, float y, float z) {}
    private record UV(float u, float v) {}
    /**
     * Three corners per face; a normal entry is null when the face line named no valid normal.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        /**
         * Reads the OBJ line by line, collecting v, vt and vn records into pools in file order and
         * resolving each f line against the pools as read so far, so a face must come after the
         * records it refers to. Lines with other keywords, or with too few fields, are skipped.
         */
        static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            List<V> normals = new ArrayList<>();
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                boolean renderGenerator = false;
                String line;
                while ((line = reader.readLine()) != null) {
                    // Splitting the trimmed line on whitespace runs leaves parts[0] empty only for
                    // a blank line.
                    String[] parts = line.trim().split("\\s+");
                    if (parts.length == 0 || parts[0].isEmpty()) continue;
                    if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
                        renderGenerator = "Gen".equals(parts[1]);
                        continue;
                    }
                    if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // OBJ texture v grows upward while the texture sampler's v grows downward,
                        // so v is flipped: a vt of 0.25 0.1 becomes u 0.25, v 0.9.
                        uvs.add(new UV(Float.parseFloat(parts[1]), 1.0F - Float.parseFloat(parts[2])));
                        continue;
                    }
                    if ("vn".equals(parts[0]) && parts.length >= 4) {
                        normals.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                        continue;
                    }
                    if ("v".equals(parts[0]) && parts.length >= 4) {
                        vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                        continue;
                    }
                    // Only faces with exactly three corners are accepted; quads and larger
                    // polygons are dropped.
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
         * Each corner token is v, v/vt, v//vn or v/vt/vn with 1-based indices; for f 3/5/2 the
         * corner takes vertex 2, uv 4 and normal 1 from the zero-based pools. A vertex index that
         * is zero, negative or past the pool drops the whole triangle, while a missing or
         * out-of-range uv becomes (0,0) and a missing normal becomes null.
         */
        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] triangleVertices = new V[3];
            UV[] triangleUvs = new UV[3];
            V[] triangleNormals = new V[3];
            for (int i = 0; i < 3; i++) {
                // For 3//2 the split gives 3, an empty string and 2, so the empty uv field falls
                // back to the default.
                String[] refParts = parts[i + 1].split("/");
                int vertexIndex = Integer.parseInt(refParts[0]) - 1;
                if (vertexIndex < 0 || vertexIndex >= vertices.size()) return;
                triangleVertices[i] = vertices.get(vertexIndex);
                int uvIndex = refParts.length > 1 && !refParts[1].isEmpty() ? Integer.parseInt(refParts[1]) - 1 : -1;
                triangleUvs[i] = uvIndex >= 0 && uvIndex < uvs.size() ? uvs.get(uvIndex) : new UV(0.0F, 0.0F);
                int normalIndex = refParts.length > 2 && !refParts[2].isEmpty() ? Integer.parseInt(refParts[2]) - 1 : -1;
                triangleNormals[i] = normalIndex >= 0 && normalIndex < normals.size() ? normals.get(normalIndex) : null;
            }
            faces.add(new Triangle(triangleVertices, triangleUvs, triangleNormals));
        }

        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            // Entity render types take quads, so each triangle is sent as four vertices with the
            // third repeated, which collapses the quad onto the triangle.
            for (Triangle face : faces) {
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
            // Corners without a normal are lit as if facing straight up.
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
