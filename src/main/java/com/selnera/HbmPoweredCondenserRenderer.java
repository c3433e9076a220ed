/*
 * Renders the condenser from an OBJ model read at runtime through the resource manager, parsed
 * once on first render and cached as triangles. Each frame applies the block's facing, centres the
 * model on the block and emits every triangle at full brightness through a cutout entity render
 * type. Only triangle faces are kept; missing texture coordinates fall back to (0, 0) and missing
 * normals to straight up.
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

/** Lightweight runtime OBJ renderer for the existing power condenser model. */
public final class HbmPoweredCondenserRenderer implements BlockEntityRenderer<HbmPoweredCondenserBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/condenser.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/condenser.png");
    /**
     * Null until the first render, then kept for the renderer's lifetime, even when loading found
     * no faces.
     */
    private ObjMesh mesh;

    public HbmPoweredCondenserRenderer(BlockEntityRendererProvider.Context context) {}

    @Override public void render(HbmPoweredCondenserBlockEntity entity, float partial, PoseStack poseStack,
            MultiBufferSource buffer, int light, int overlay) {
        if (mesh == null) mesh = ObjMesh.load();
        // A failed or empty load leaves an empty mesh, which is never retried, so every later
        // render draws nothing.
        if (mesh.faces.isEmpty()) return;
        poseStack.pushPose();
        HbmMachineFacing.apply(poseStack, entity.getBlockState());
        // Facing is applied before centring, so the half-block shift happens in the rotated frame.
        poseStack.translate(0.5D, 0.0D, 0.5D);
        // Full brightness for the machine shell, ignoring world lighting.
        int modelLight = 0x00F000F0;
        mesh.render(poseStack.last(), buffer.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
        poseStack.popPose();
    }

    /**
     * Keeps the model drawn when the block itself is out of view, up to 96 blocks away.
     */
    @Override public boolean shouldRenderOffScreen(HbmPoweredCondenserBlockEntity entity) { return true; }
    @Override public int getViewDistance() { return 96; }

    private record V(float x, float y, float z) {} private record UV(float u, float v) {}
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        static ObjMesh load() {
            ObjMesh result = new ObjMesh(); List<V> vertices = new ArrayList<>(); List<UV> uvs = new ArrayList<>();
            List<V> normals = new ArrayList<>();
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                boolean renderGenerator = false;
                for (String line; (line = reader.readLine()) != null; ) {
                    // Splitting on any run of whitespace tolerates tabs and repeated spaces; a
                    // blank line leaves one empty token and is skipped below.
                    String[] parts = line.trim().split("\\s+");
                    if (parts.length == 0 || parts[0].isEmpty()) continue;
                    if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
                        renderGenerator = "Gen".equals(parts[1]);
                    } else if ("v".equals(parts[0]) && parts.length >= 4)
                        vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    else if ("vt".equals(parts[0]) && parts.length >= 3)
                        uvs.add(new UV(Float.parseFloat(parts[1]), 1F - Float.parseFloat(parts[2])));
                    else if ("vn".equals(parts[0]) && parts.length >= 4)
                        normals.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    else if ("f".equals(parts[0]) && parts.length == 4)
                        result.addTriangle(parts, vertices, uvs, normals);
                }
            } catch (IOException | NumberFormatException ex) {
                // A bad number stops parsing at that line but keeps the triangles read so far; an
                // unreadable resource yields an empty mesh.
                HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, ex);
            }
            return result;
        }

        /**
         * Resolves a face line's three corners from 1-based OBJ indices; e.g. "f 3/5/2" uses
         * vertex 2, texture 4 and normal 1 of the zero-based lists, while "f 3//2" has no texture
         * index. An out-of-range vertex drops the whole triangle, and a non-numeric index throws
         * NumberFormatException to the loader.
         */
        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] v = new V[3]; UV[] t = new UV[3]; V[] n = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] index = parts[i + 1].split("/");
                int vertexIndex = Integer.parseInt(index[0]) - 1;
                if (vertexIndex < 0 || vertexIndex >= vertices.size()) return;
                v[i] = vertices.get(vertexIndex);
                int textureIndex = index.length > 1 && !index[1].isEmpty() ? Integer.parseInt(index[1]) - 1 : -1;
                t[i] = textureIndex >= 0 && textureIndex < uvs.size() ? uvs.get(textureIndex) : new UV(0F, 0F);
                int normalIndex = index.length > 2 && !index[2].isEmpty() ? Integer.parseInt(index[2]) - 1 : -1;
                n[i] = normalIndex >= 0 && normalIndex < normals.size() ? normals.get(normalIndex) : null;
            }
            faces.add(new Triangle(v, t, n));
        }

        /**
         * Emits four vertices per triangle, repeating the third, because entity render types draw
         * quads; the degenerate quad shows as the triangle.
         */
        void render(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay) {
            for (Triangle face : faces) {
                emit(pose, consumer, face, 0, light, overlay); emit(pose, consumer, face, 1, light, overlay);
                emit(pose, consumer, face, 2, light, overlay); emit(pose, consumer, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer consumer, Triangle face, int index, int light, int overlay) {
            V v = face.vertices()[index]; V n = face.normals()[index]; UV t = face.uvs()[index]; if (n == null) n = new V(0F, 1F, 0F);
            // White vertex colour leaves the texture untinted.
            consumer.addVertex(pose, v.x(), v.y(), v.z()).setColor(255, 255, 255, 255).setUv(t.u(), t.v()).setOverlay(overlay).setLight(light).setNormal(pose, n.x(), n.y(), n.z());
        }
    }
}
