/*
 * Draws the ashpit block entity from a Wavefront OBJ model, lit at full brightness and turned to
 * match the block's facing. The nested ObjMesh reads the model file once, on the first render
 * call, into a flat list of triangles. Render then writes each triangle as four vertices into a
 * cutout buffer. Vertices, texture coordinates and normals sit in temporary lists while loading,
 * and only triangles whose vertex indices resolve against them are kept.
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

public final class HbmAshpitRenderer implements BlockEntityRenderer<HbmAshpitBlockEntity> {
    private static final ResourceLocation MODEL =
            ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/heating_oven.obj");
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/ashpit.png");

    /**
     * Cached per renderer instance and filled lazily. Once set it is never reloaded, so a failed
     * load leaves an empty mesh for as long as this renderer lives.
     */
    private ObjMesh mesh;

    public HbmAshpitRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(HbmAshpitBlockEntity entity, float tick, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // Loading waits for the first frame because it reads through the client's resource
        // manager.
        if (mesh == null) {
            mesh = ObjMesh.load();
        }

        // An empty mesh means the file could not be read or held no usable triangles, so nothing
        // is drawn.
        if (mesh.faces.isEmpty()) {
            return;
        }

            poses.pushPose();
            // Facing is applied before the half-block shift, so the centring offset is taken in
            // the turned frame.
            HbmMachineFacing.apply(poses, entity.getBlockState());
            // Moves the origin to the middle of the block's bottom face, so the model's origin
            // lands at the block centre.
            poses.translate(0.5D, 0.0D, 0.5D);
            // Packed maximum block and sky light (240 each). The model therefore ignores the light
            // value passed in and always looks fully lit.
            int modelLight = 0xF000F0;
            mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
            poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmAshpitBlockEntity entity) {
        // The model reaches past its own block, so it keeps drawing even when the block's own
        // position is out of view.
        return true;
    }

    @Override
    public int getViewDistance() {
        // Drawn up to 96 blocks away.
        return 96;
    }

    private record V(float x, float y, float z) {
    }

    private record UV(float u, float v) {
    }

    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {
    }

    /**
     * Holds the parsed model as independent triangles that carry copies of their corner data, so
     * no index lists are needed at draw time.
     */
    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

            /**
             * Parses the file line by line, splitting on whitespace. Faces refer back to the lists
             * by 1-based index, so v, vt and vn lines must come before the faces that use them. A
             * read or number error ends the loop and is logged, and the triangles collected up to
             * that point are still returned.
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
                        String[] parts = line.trim().split("\\s+");
                        if (parts.length == 0 || parts[0].isEmpty()) {
                            continue;
                        }
                        if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
                            renderGenerator = "Gen".equals(parts[1]);
                        } else if ("v".equals(parts[0]) && parts.length >= 4) {
                            vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                        } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                            // OBJ texture V counts up from the bottom; storing 1 - v matches
                            // top-down texture rows, e.g. 0.75 becomes 0.25.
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
         * Each corner token is vertex/texture/normal, so "3/5/2" gives indices 2, 4 and 1. A
         * missing or out-of-range texture index falls back to UV(0, 0), and a missing normal
         * becomes null. "3//2" has an empty texture part, so it also gets UV(0, 0).
         */
        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] verts = new V[3];
            UV[] texs = new UV[3];
            V[] norms = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] indices = parts[i + 1].split("/");
                int vi = Integer.parseInt(indices[0]) - 1;
                // A bad vertex index drops the whole triangle, and this includes negative,
                // relative OBJ indices.
                if (vi < 0 || vi >= vertices.size()) return;
                verts[i] = vertices.get(vi);
                int ti = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1]) - 1 : -1;
                texs[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0, 0);
                int ni = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2]) - 1 : -1;
                norms[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(verts, texs, norms));
        }

        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) {
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                // The render type takes quads, so the last vertex is repeated to draw a triangle.
                emit(pose, output, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light, int overlay) {
            V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            UV uv = face.uvs()[index];
            // Corners without a normal are shaded as if they faced straight up.
            if (normal == null) normal = new V(0, 1, 0);
            output
                    .addVertex(pose, vertex.x(), vertex.y(), vertex.z())
                    .setColor(255, 255, 255, 255)
                    .setUv(uv.u(), uv.v())
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
