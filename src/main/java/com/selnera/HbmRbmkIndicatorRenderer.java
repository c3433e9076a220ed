/*
 * Renders the indicator block's indicators from an OBJ model that is read once from resources and
 * split into base faces and faces of the object or group named "Light". For each active indicator,
 * the renderer moves to that indicator's grid slot, draws the base faces in white, and draws the
 * light faces tinted with the indicator's color, at full brightness when lit and dimmed when not.
 * Every triangle is sent as a quad whose last vertex is repeated, which suits the quad-based
 * entity render type it draws into.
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

/** Renders the active indicators of an RBMK indicator block from its OBJ model. */
public final class HbmRbmkIndicatorRenderer implements BlockEntityRenderer<HbmRbmkIndicatorBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/rbmk/indicator.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/network/indicator.png");
    /**
     * The mesh is loaded lazily on the first render. A failed load still returns a mesh, so it is
     * not retried and simply draws nothing when it has no faces.
     */
    private ObjMesh mesh;

    public HbmRbmkIndicatorRenderer(BlockEntityRendererProvider.Context context) { }

    @Override public void render(HbmRbmkIndicatorBlockEntity component, float partialTick, PoseStack poses,
                                 MultiBufferSource buffers, int light, int overlay) {
        if (mesh == null) {
            mesh = ObjMesh.load();
        }
        // Only the base face list is checked, so a mesh that has light faces but no base faces is
        // not drawn at all.
        if (mesh.faces.isEmpty()) {
            return;
        }
        poses.pushPose();
        HbmMachineFacing.apply(poses, component.getBlockState());
        // After the block's facing rotation, the origin moves to the horizontal center of the
        // block.
        poses.translate(0.5D, 0.0D, 0.5D);
        int modelLight = LightTexture.FULL_BRIGHT;
        VertexConsumer output = buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        for (int i = 0; i < 6; i++) {
            if (!component.indicatorActive(i)) {
                continue;
            }
            poses.pushPose();
            // Indicators fill a grid of three rows and two columns, with row i / 2 and column i %
            // 2. For example, index 3 is row 1, column 1, which gives the offset (0.25, 0, -0.25),
            // while index 4 sits at y -0.3125, z 0.25.
            poses.translate(0.25D, (double) (i / 2) * -0.3125D + 0.3125D, (double) (i % 2) * -0.5D + 0.25D);
            mesh.renderBase(poses.last(), output, modelLight, overlay);
            boolean lit = component.indicatorLit(i);
            mesh.renderLight(poses.last(), output, lit ? LightTexture.FULL_BRIGHT : modelLight, overlay,
                    component.indicatorColor(i), lit ? 1.0f : 0.35f);
            poses.popPose();
        }
        poses.popPose();
    }

    /**
     * The renderer keeps drawing when the block's own bounds are off screen, and the indicators
     * stay visible from up to 96 blocks away.
     */
    @Override public boolean shouldRenderOffScreen(HbmRbmkIndicatorBlockEntity component) { return true; }
    @Override public int getViewDistance() { return 96; }

    private record V(float x, float y, float z) { }
    private record UV(float u, float v) { }
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) { }

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();
        private final List<Triangle> lightFaces = new ArrayList<>();

        /**
         * Reads vertex, texture and normal lines in order. An "o" or "g" line named exactly
         * "Light" sends the faces that follow to lightFaces, and any other name sends them back to
         * faces. Only faces with exactly three vertices are kept. A read or number error is logged
         * and stops parsing, but the faces already added are still returned.
         */
        static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>(); List<UV> uvs = new ArrayList<>(); List<V> normals = new ArrayList<>();
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                boolean light = false;
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.trim().split("\\s+");
                    if (parts.length == 0 || parts[0].isEmpty()) continue;
                    if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
                        light = "Light".equals(parts[1]);
                    } else if ("v".equals(parts[0]) && parts.length >= 4) {
                        vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // OBJ texture v counts up from the bottom while the texture is sampled
                        // from the top, so v is flipped to 1 - v.
                        uvs.add(new UV(Float.parseFloat(parts[1]), 1.0f - Float.parseFloat(parts[2])));
                    } else if ("vn".equals(parts[0]) && parts.length >= 4) {
                        normals.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("f".equals(parts[0]) && parts.length == 4) {
                        mesh.addTriangle(parts, vertices, uvs, normals, light);
                    }
                }
            } catch (IOException | NumberFormatException exception) {
                HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
            }
            return mesh;
        }

        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals, boolean light) {
            V[] faceVertices = new V[3]; UV[] faceUvs = new UV[3]; V[] faceNormals = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] indices = parts[i + 1].split("/");
                // OBJ indices start at 1, so 1 is subtracted. A zero, negative or too-large vertex
                // index drops the whole face, while a missing or out-of-range texture coordinate
                // becomes (0, 0) and a missing normal is stored as null.
                int vertexIndex = Integer.parseInt(indices[0]) - 1;
                if (vertexIndex < 0 || vertexIndex >= vertices.size()) return;
                faceVertices[i] = vertices.get(vertexIndex);
                int uvIndex = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1]) - 1 : -1;
                faceUvs[i] = uvIndex >= 0 && uvIndex < uvs.size() ? uvs.get(uvIndex) : new UV(0.0f, 0.0f);
                int normalIndex = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2]) - 1 : -1;
                faceNormals[i] = normalIndex >= 0 && normalIndex < normals.size() ? normals.get(normalIndex) : null;
            }
            (light ? lightFaces : faces).add(new Triangle(faceVertices, faceUvs, faceNormals));
        }

        void renderBase(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            render(faces, pose, output, light, overlay, 0xffffff, 1.0f);
        }

        void renderLight(PoseStack.Pose pose, VertexConsumer output, int light, int overlay, int color, float brightness) {
            render(lightFaces, pose, output, light, overlay, color, brightness);
        }

        void render(List<Triangle> selected, PoseStack.Pose pose, VertexConsumer output, int light, int overlay,
                             int color, float brightness) {
            for (Triangle face : selected) {
                // The third vertex is sent twice so each triangle fills one four-vertex quad,
                // collapsing to a triangle.
                emit(pose, output, face, 0, light, overlay, color, brightness);
                emit(pose, output, face, 1, light, overlay, color, brightness);
                emit(pose, output, face, 2, light, overlay, color, brightness);
                emit(pose, output, face, 2, light, overlay, color, brightness);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light,
                                 int overlay, int color, float brightness) {
            V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            UV uv = face.uvs()[index];
            // A face with no normal uses straight up (0, 1, 0) for lighting.
            if (normal == null) normal = new V(0.0f, 1.0f, 0.0f);
            // Each color channel is scaled by brightness and truncated, and alpha stays at 255.
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
                    .setColor((int) (((color >> 16) & 255) * brightness),
                            (int) (((color >> 8) & 255) * brightness),
                            (int) ((color & 255) * brightness), 255)
                    .setUv(uv.u(), uv.v()).setOverlay(overlay).setLight(light)
                    .setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
