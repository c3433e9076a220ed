/*
 * Draws the radar block as a textured OBJ model. The first render parses the model file into
 * triangles with positions, texture coordinates and normals, and keeps them for later frames. Each
 * triangle is sent as a quad at full brightness, placed from the block's bottom centre. If the
 * model fails to read or holds no triangles, the mesh stays empty and nothing is drawn; the file
 * is not read again.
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

public final class HbmRadarRenderer implements BlockEntityRenderer<HbmRadarBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/obj/machines/radar.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/radar_base.png");
    /**
     * Null until the first render.
     */
    private ObjMesh mesh;

    public HbmRadarRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(HbmRadarBlockEntity entity, float partialTick, PoseStack pose, MultiBufferSource buffer, int light, int overlay) {
        if (mesh == null) mesh = ObjMesh.load();
        if (mesh.faces.isEmpty()) return;
        pose.pushPose();
        // Centres the model on x and z; y starts at the block's bottom face.
        pose.translate(0.5D, 0.0D, 0.5D);
        // Always drawn at full brightness, regardless of the surrounding light.
        int modelLight = 0xf000f0;
        // The cutout, no-cull render type draws both sides of every face.
        mesh.render(pose.last(), buffer.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
        pose.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmRadarBlockEntity entity) {
        // Keeps drawing when the block's own bounds are outside the view.
        return true;
    }

    @Override
    public int getViewDistance() {
        // Drawn from up to 96 blocks away.
        return 96;
    }

    /**
     * Also used for normals.
     */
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
                String line;
                while ((line = reader.readLine()) != null) {
                    // Splits on runs of whitespace; a blank line yields one empty part, which is
                    // skipped along with named object and group lines.
                    String[] parts = line.trim().split("\\s+");
                    if (parts.length == 0 || parts[0].isEmpty() || (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2))
                        continue;
                    // Unrecognised keywords, such as comment or material lines, fall through every
                    // branch. Texture v is flipped because OBJ puts v = 0 at the bottom while the
                    // texture starts at the top; e.g. vt 0.25 0.75 becomes (0.25, 0.25). Only
                    // faces with exactly three references are taken, so quads and larger polygons
                    // are dropped.
                    if ("v".equals(parts[0]) && parts.length >= 4)
                        vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    else if ("vt".equals(parts[0]) && parts.length >= 3)
                        uvs.add(new UV(Float.parseFloat(parts[1]), 1.0F - Float.parseFloat(parts[2])));
                    else if ("vn".equals(parts[0]) && parts.length >= 4)
                        normals.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    else if ("f".equals(parts[0]) && parts.length == 4) mesh.addTriangle(parts, vertices, uvs, normals);
                }
            } catch (IOException | NumberFormatException exception) {
                // A bad number, here or in a face index, stops reading; triangles parsed before it
                // are kept.
                HbmNeoForge.LOGGER.error("Could not load radar OBJ {}", MODEL, exception);
            }
            return mesh;
        }

        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] vertexSet = new V[3];
            UV[] uvSet = new UV[3];
            V[] normalSet = new V[3];
            for (int index = 0; index < 3; index++) {
                // Each reference is v, v/vt, v//vn or v/vt/vn with 1-based indices, so 3//2 gives
                // vertex 2 and normal 1 zero-based, with no texture coordinate.
                String[] references = parts[index + 1].split("/");
                int vertexIndex = Integer.parseInt(references[0]) - 1;
                // A vertex index that is negative after the shift, or not yet read, drops the
                // whole triangle.
                if (vertexIndex < 0 || vertexIndex >= vertices.size()) return;
                vertexSet[index] = vertices.get(vertexIndex);
                int uvIndex = references.length > 1 && !references[1].isEmpty() ? Integer.parseInt(references[1]) - 1 : -1;
                // A missing or out-of-range texture index falls back to (0, 0).
                uvSet[index] = uvIndex >= 0 && uvIndex < uvs.size() ? uvs.get(uvIndex) : new UV(0.0F, 0.0F);
                int normalIndex = references.length > 2 && !references[2].isEmpty() ? Integer.parseInt(references[2]) - 1 : -1;
                // A missing normal stays null and is replaced in emit.
                normalSet[index] = normalIndex >= 0 && normalIndex < normals.size() ? normals.get(normalIndex) : null;
            }
            faces.add(new Triangle(vertexSet, uvSet, normalSet));
        }

        void render(PoseStack.Pose pose, VertexConsumer buffer, int light, int overlay) {
            for (Triangle face : faces) {
                emit(pose, buffer, face, 0, light, overlay);
                emit(pose, buffer, face, 1, light, overlay);
                emit(pose, buffer, face, 2, light, overlay);
                // The render type takes quads, so the third vertex is sent twice to close a
                // degenerate quad with the triangle's shape.
                emit(pose, buffer, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer buffer, Triangle face, int index, int light, int overlay) {
            V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            UV uv = face.uvs()[index];
            // Faces without a normal are lit as if facing straight up.
            if (normal == null) normal = new V(0.0F, 1.0F, 0.0F);
            // White, opaque vertex colour leaves the texture unchanged; both the position and the
            // normal go through the pose.
            buffer.addVertex(pose, vertex.x(), vertex.y(), vertex.z()).setColor(255, 255, 255, 255).setUv(uv.u(), uv.v())
                    .setOverlay(overlay).setLight(light).setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
