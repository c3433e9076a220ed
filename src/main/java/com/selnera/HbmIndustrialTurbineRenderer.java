/*
 * Draws the turbine from an OBJ mesh that is parsed from resources on the first render and kept
 * afterwards. The mesh is rotated by the block's facing and lit at full brightness. The parser
 * keeps vertex positions, texture coordinates, normals and triangular faces, and each triangle is
 * emitted as a degenerate quad.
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

public final class HbmIndustrialTurbineRenderer implements BlockEntityRenderer<HbmIndustrialTurbineBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/industrial_turbine.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/industrial_turbine.png");
    /**
     * Loaded lazily and never reloaded, so a failed or partial load stays as it is.
     */
    private ObjMesh mesh;

    /**
     * The context is ignored, which lets the item renderer build this with null.
     */
    public HbmIndustrialTurbineRenderer(BlockEntityRendererProvider.Context context) {}

    /**
     * The model reaches well beyond the core block, so it keeps rendering when that block's
     * position is off-screen.
     */
    @Override
    public boolean shouldRenderOffScreen(HbmIndustrialTurbineBlockEntity entity) { return true; }

    @Override
    public int getViewDistance() { return 96; }

    @Override
    public void render(HbmIndustrialTurbineBlockEntity entity, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int packedLight, int packedOverlay) {
        if (mesh == null) mesh = ObjMesh.load();
        // An empty mesh, for example after a failed load, draws nothing.
        if (mesh.faces.isEmpty()) return;
        pose.pushPose();
        // The facing rotation is applied first, and then the origin moves to the block's
        // horizontal centre.
        HbmMachineFacing.apply(pose, entity.getBlockState());
        pose.translate(0.5, 0.0, 0.5);
        // Packs block light 15 (15 << 4) and sky light 15 (15 << 20), so the model ignores world
        // lighting.
        int modelLight = (15 << 20) | (15 << 4);
        mesh.render(pose.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, packedOverlay);
        pose.popPose();
    }

    private record V(float x, float y, float z) {}
    private record UV(float u, float v) {}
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
                String line;
                while ((line = reader.readLine()) != null) {
                    // After trim, a blank line splits to [""], which the isEmpty check skips.
                    String[] parts = line.trim().split("\\s+");
                    if (parts.length == 0 || parts[0].isEmpty()) continue;
                    if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
                        renderGenerator = "Gen".equals(parts[1]);
                    } else if ("v".equals(parts[0]) && parts.length >= 4) {
                        vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // V is flipped because OBJ texture coordinates start at the bottom while
                        // Minecraft textures start at the top.
                        uvs.add(new UV(Float.parseFloat(parts[1]), 1.0F - Float.parseFloat(parts[2])));
                    } else if ("vn".equals(parts[0]) && parts.length >= 4) {
                        normals.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("f".equals(parts[0]) && parts.length == 4) {
                        mesh.addTriangle(parts, vertices, uvs, normals);
                    }
                }
            } catch (IOException | NumberFormatException exception) {
                // Faces parsed before the error stay in the mesh, so a malformed file can yield a
                // partial model.
                HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
            }
            return mesh;
        }

        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] vs = new V[3]; UV[] ts = new UV[3]; V[] ns = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] indices = parts[i + 1].split("/");
                // OBJ indices are 1-based. An index outside the vertex list, including a negative
                // relative index, drops the whole face because the method returns before
                // faces.add. A non-numeric index throws NumberFormatException, which ends parsing
                // in load.
                int vi = Integer.parseInt(indices[0]) - 1;
                if (vi < 0 || vi >= vertices.size()) return;
                vs[i] = vertices.get(vi);
                int ti = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1]) - 1 : -1;
                // A missing or out-of-range texture index falls back to (0, 0); a missing normal
                // is stored as null and replaced at emit time.
                ts[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0.0F, 0.0F);
                int ni = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2]) - 1 : -1;
                ns[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(vs, ts, ns));
        }

        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) {
                // Each triangle is drawn as a quad with its last vertex repeated.
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                emit(pose, output, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face,
                                 int index, int light, int overlay) {
            V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            UV uv = face.uvs()[index];
            // Faces without a normal are lit as if they faced straight up.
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
