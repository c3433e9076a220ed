/*
 * Draws the pile control block entity from an OBJ model and texture read through the client
 * resource manager. The first render call parses the model into a triangle list that is kept for
 * every later frame, even when the list ends up empty. Each frame applies the block's facing,
 * shifts the origin by half a block on X and Z, and writes each triangle into a cutout, no-cull
 * entity buffer at full brightness.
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

public final class HbmPileControlRenderer implements BlockEntityRenderer<HbmPileControlBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/pile/pile_control.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/pile/pile_control.png");
    /**
     * Filled by the first render call and never cleared, so a model that failed to parse stays
     * empty for the life of this renderer.
     */
    private ObjMesh mesh;

    /**
     * The context is not read, so no state comes from it.
     */
    public HbmPileControlRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(HbmPileControlBlockEntity entity, float tick, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        if (mesh == null) mesh = ObjMesh.load();
        // An empty face list means nothing usable was parsed; the frame returns before the pose
        // stack is pushed, so no pop is needed.
        if (mesh.faces.isEmpty()) return;
        poses.pushPose();
        HbmMachineFacing.apply(poses, entity.getBlockState());
        // This shift runs after the facing transform, so it is applied in that transformed frame
        // and moves the model origin half a block along X and Z.
        poses.translate(0.5, 0.0, 0.5);
        // The light passed in is not used; full-bright light keeps the model at the same
        // brightness whatever the world and sky light.
        int modelLight = LightTexture.FULL_BRIGHT;
        mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
        poses.popPose();
    }

    /**
     * Drawn even when the block's own position is outside the view, out to 96 blocks.
     */
    @Override public boolean shouldRenderOffScreen(HbmPileControlBlockEntity entity) { return true; }
    @Override public int getViewDistance() { return 96; }

    private record V(float x, float y, float z) {}
    private record UV(float u, float v) {}
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}

    private static final class ObjMesh {
        /**
         * Each triangle holds its three resolved vertices, UVs and normals, so rendering needs no
         * index lookups.
         */
        private final List<Triangle> faces = new ArrayList<>();
        static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            List<V> normals = new ArrayList<>();
            // Try-with-resources closes the reader on every path, including when parsing throws.
            try (java.io.BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                boolean renderGenerator = false;
                String line;
                while ((line = reader.readLine()) != null) {
                    // A blank line splits into a single empty string, which the next check skips.
                    String[] parts = line.trim().split("\\s+");
                    if (parts.length == 0 || parts[0].isEmpty()) continue;
                    if ("o".equals(parts[0]) || "g".equals(parts[0])) {
                        if (parts.length < 2) continue;
                        renderGenerator = "Gen".equals(parts[1]);
                    }
                    else if ("v".equals(parts[0]) && parts.length >= 4) vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    else if ("vt".equals(parts[0]) && parts.length >= 3) uvs.add(new UV(Float.parseFloat(parts[1]), 1.0F - Float.parseFloat(parts[2])));
                    else if ("vn".equals(parts[0]) && parts.length >= 4) normals.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    else if ("f".equals(parts[0]) && parts.length == 4) mesh.addTriangle(parts, vertices, uvs, normals);
                }
            } catch (IOException | NumberFormatException exception) {
                // A malformed number stops reading at that line, but faces already added stay in
                // the mesh that is returned.
                HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
            }
            return mesh;
        }
        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] vertexRefs = new V[3];
            UV[] uvRefs = new UV[3];
            V[] normalRefs = new V[3];
            for (int i = 0; i < 3; i++) {
                // "4/2/1" gives vertex 3, UV 1 and normal 0 after the one-based shift; "4//1"
                // gives an empty UV part, and "4/2/" drops the trailing empty normal part.
                String[] indices = parts[i + 1].split("/");
                int vertexIndex = Integer.parseInt(indices[0]) - 1;
                // Any out-of-range vertex, including negative relative OBJ indices, drops the
                // whole face before it is added.
                if (vertexIndex < 0 || vertexIndex >= vertices.size()) return;
                vertexRefs[i] = vertices.get(vertexIndex);
                int uvIndex = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1]) - 1 : -1;
                // A missing or out-of-range UV falls back to the texture corner (0, 0) and does
                // not reject the face.
                uvRefs[i] = uvIndex >= 0 && uvIndex < uvs.size() ? uvs.get(uvIndex) : new UV(0, 0);
                int normalIndex = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2]) - 1 : -1;
                // A null normal is replaced with an up-facing one when the vertex is emitted.
                normalRefs[i] = normalIndex >= 0 && normalIndex < normals.size() ? normals.get(normalIndex) : null;
            }
            faces.add(new Triangle(vertexRefs, uvRefs, normalRefs));
        }
        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) {
                // The entity buffer takes quads, so each triangle is sent with its last vertex repeated.
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                emit(pose, output, face, 2, light, overlay);
            }
        }
        /**
         * Writes one vertex with opaque white colour, so the texture colour is left unchanged.
         */
        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light, int overlay) {
            V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            UV uv = face.uvs()[index];
            if (normal == null) normal = new V(0, 1, 0);
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
                .setColor(255, 255, 255, 255)
                .setUv(uv.u(), uv.v())
                .setOverlay(overlay)
                .setLight(light)
                .setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
