/*
 * Draws the rotary furnace from an OBJ model and texture in the hbm namespace. The model is read
 * through the client resource manager the first time render runs and then kept for the life of the
 * renderer. The loader collects positions, texture coordinates and normals, and keeps only face
 * lines with exactly three vertex references. Render turns the pose to the block's facing, centres
 * it on the block and emits every triangle at full brightness with a cutout, no-culling render
 * type.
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

public final class HbmRotaryFurnaceRenderer implements BlockEntityRenderer<HbmRotaryFurnaceBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/rotary_furnace.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/rotary_furnace.png");
    /**
     * Null until the first render. After that it is never reloaded, even when the load stopped
     * early and left the mesh empty or partial.
     */
    private ObjMesh mesh;

    public HbmRotaryFurnaceRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(HbmRotaryFurnaceBlockEntity entity, float tick, PoseStack poses, MultiBufferSource buffers,
                       int light, int overlay) {
        if (mesh == null) mesh = ObjMesh.load();
        // An empty mesh draws nothing, and the pose stack stays untouched.
        if (mesh.faces.isEmpty()) return;
        poses.pushPose();
        HbmMachineFacing.apply(poses, entity.getBlockState());
        // Applied after the facing transform, so the model's origin sits at the centre of the
        // block's floor in every facing.
        poses.translate(0.5, 0.0, 0.5);
        // The world light value passed in is ignored, so the model is always drawn fully lit.
        int modelLight = LightTexture.FULL_BRIGHT;
        mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
        poses.popPose();
    }

    /**
     * Keeps the model drawn even when the block's own position is outside the view.
     */
    @Override public boolean shouldRenderOffScreen(HbmRotaryFurnaceBlockEntity entity) { return true; }
    @Override public int getViewDistance() { return 96; }

    private record V(float x, float y, float z) {}
    private record UV(float u, float v) {}
    /**
     * Each array holds three entries, one per corner. Normal entries may be null when the face
     * gave no valid normal index.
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
                String line;
                boolean renderGenerator = false;
                while ((line = reader.readLine()) != null) {
                    // A blank line splits to a single empty token and is skipped. Texture
                    // coordinates store v flipped, so vt 0.25 0.75 is kept as (0.25, 0.25).
                    String[] parts = line.trim().split("\\s+");
                    if (parts.length == 0 || parts[0].isEmpty()) continue;
                    if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) renderGenerator = "Gen".equals(parts[1]);
                    else if ("v".equals(parts[0]) && parts.length >= 4) vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    else if ("vt".equals(parts[0]) && parts.length >= 3) uvs.add(new UV(Float.parseFloat(parts[1]), 1.0F - Float.parseFloat(parts[2])));
                    else if ("vn".equals(parts[0]) && parts.length >= 4) normals.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    else if ("f".equals(parts[0]) && parts.length == 4) {
                        // Only face lines with exactly three references reach this point. Quads
                        // and larger polygons are silently dropped.
                        mesh.addTriangle(parts, vertices, uvs, normals);
                    }
                }
            } catch (IOException | NumberFormatException exception) {
                // A read error or malformed number stops loading at that line, and the mesh keeps
                // whatever faces were added before it.
                HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
            }
            return mesh;
        }

        /**
         * OBJ indices are 1-based. For example, "7/3/5" selects vertex 6, UV 2 and normal 4
         * counting from zero. A vertex index that is out of range, including a negative relative
         * index like "-1", drops the whole face. A missing or bad UV becomes (0, 0), and a missing
         * normal stays null. A non-numeric index throws NumberFormatException, which load catches.
         */
        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] vs = new V[3];
            UV[] ts = new UV[3];
            V[] ns = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] indices = parts[i + 1].split("/");
                int vi = Integer.parseInt(indices[0]) - 1;
                if (vi < 0 || vi >= vertices.size()) return;
                vs[i] = vertices.get(vi);
                int ti = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1]) - 1 : -1;
                ts[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0.0F, 0.0F);
                int ni = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2]) - 1 : -1;
                ns[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(vs, ts, ns));
        }

        // Each triangle is emitted as a quad with the last vertex repeated.
        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            // The entity cutout render type takes quads, so every face must supply exactly four
            // vertices to keep the following faces aligned.
            for (Triangle face : faces) {
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                emit(pose, output, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer output,
                                 Triangle face, int index, int light, int overlay) {
            V vertex = face.vertices()[index], normal = face.normals()[index];
            UV uv = face.uvs()[index];
            // Corners without a normal fall back to straight up.
            if (normal == null) normal = new V(0.0F, 1.0F, 0.0F);
            // White, fully opaque vertex colour leaves the texture colours unchanged.
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
                .setColor(255, 255, 255, 255).setUv(uv.u(), uv.v()).setOverlay(overlay).setLight(light)
                .setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
