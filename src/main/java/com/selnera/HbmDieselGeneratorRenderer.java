/*
 * Draws the diesel generator from an OBJ model in the hbm resources, parsed on the first render
 * and cached in the renderer. The loader collects positions, texture coordinates and normals, then
 * builds triangles from face lines that name exactly three corners. A read or number error is
 * logged, and the mesh keeps whatever faces were built before it. Rendering applies the block's
 * facing, centres the model on X and Z, and draws every face at full brightness on a cutout layer
 * without back-face culling.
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

public final class HbmDieselGeneratorRenderer implements BlockEntityRenderer<HbmDieselGeneratorBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/dieselgen.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/dieselgen.png");
    /**
     * Stays null until the first render. After that it is never reloaded, even if loading produced
     * no faces.
     */
    private ObjMesh mesh;

    public HbmDieselGeneratorRenderer(BlockEntityRendererProvider.Context context) {}

    @Override public void render(HbmDieselGeneratorBlockEntity entity, float tick, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        if (mesh == null) mesh = ObjMesh.load();
        // An empty mesh, whether from a failed load or a file without usable faces, draws nothing.
        if (mesh.faces.isEmpty()) return;
        poses.pushPose();
        HbmMachineFacing.apply(poses, entity.getBlockState());
        // Applied after the facing transform, so the half-block shift is in the rotated frame and
        // puts the model origin at the block centre on X and Z.
        poses.translate(.5, 0, .5);
        // The light passed in is ignored, and the model is always lit at full brightness.
        int modelLight = LightTexture.FULL_BRIGHT;
        mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
        poses.popPose();
    }

    /**
     * Kept drawn while the block position is outside the view, out to 96 blocks.
     */
    @Override public boolean shouldRenderOffScreen(HbmDieselGeneratorBlockEntity entity) { return true; }
    @Override public int getViewDistance() { return 96; }

    private record V(float x, float y, float z) {}
    private record UV(float u, float v) {}
    /**
     * Three arrays indexed by corner, 0 to 2; a normals entry is null when the face named none.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            List<V> normals = new ArrayList<>();
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                boolean renderGenerator = false;
                for (String line; (line = reader.readLine()) != null;) {
                    String[] parts = line.trim().split("\\s+");
                    // A blank line splits into a single empty string, so it is skipped here.
                    if (parts.length == 0 || parts[0].isEmpty()) continue;
                    if ("o".equals(parts[0]) || "g".equals(parts[0])) {
                        if (parts.length < 2) continue;
                        renderGenerator = "Gen".equals(parts[1]);
                    } else if ("v".equals(parts[0]) && parts.length >= 4) vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    else if ("vt".equals(parts[0]) && parts.length >= 3) uvs.add(new UV(Float.parseFloat(parts[1]), 1 - Float.parseFloat(parts[2])));
                    else if ("vn".equals(parts[0]) && parts.length >= 4) normals.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    else if ("f".equals(parts[0]) && parts.length == 4) mesh.addTriangle(parts, vertices, uvs, normals);
                }
            } catch (IOException | NumberFormatException exception) {
                // Parsing stops at the first bad line, but faces already added are kept and
                // returned.
                HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
            }
            return mesh;
        }

        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] vs = new V[3]; UV[] ts = new UV[3]; V[] ns = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] components = parts[i + 1].split("/");
                // OBJ indices start at 1: the corner "5/2/3" takes vertex 4, texture coordinate 1
                // and normal 2. Negative or out-of-range vertex indices drop the whole face.
                int vi = Integer.parseInt(components[0]) - 1;
                if (vi < 0 || vi >= vertices.size()) return;
                vs[i] = vertices.get(vi);
                int ti = components.length > 1 && !components[1].isEmpty() ? Integer.parseInt(components[1]) - 1 : -1;
                // A missing or out-of-range texture index falls back to (0, 0).
                ts[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0, 0);
                int ni = components.length > 2 && !components[2].isEmpty() ? Integer.parseInt(components[2]) - 1 : -1;
                ns[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(vs, ts, ns));
        }

        /**
         * Each triangle goes out as four vertices with the third repeated, because entity render
         * types take quads; the repeat makes a quad that covers the triangle.
         */
        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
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
            // Corners without a normal are shaded as if facing straight up.
            if (normal == null) normal = new V(0, 1, 0);
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z()).setColor(255, 255, 255, 255).setUv(uv.u(), uv.v())
                    .setOverlay(overlay).setLight(light).setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
