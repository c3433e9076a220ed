/*
 * Draws the chemical factory block entity from a Wavefront OBJ mesh and one texture. The mesh is
 * parsed from the resource manager on the first render and kept for the life of the renderer. Each
 * frame applies the block's facing, moves to the block centre, turns 90° and sends every triangle
 * to an entity cutout buffer at full brightness. The item renderer shares this path by calling
 * render directly.
 */
package com.selnera;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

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

public final class HbmChemicalFactoryRenderer implements BlockEntityRenderer<HbmChemicalFactoryBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/chemical_factory.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/chemical_factory.png");
    /**
     * Null until the first render call. Once set it is never reloaded, so a failed or empty load
     * leaves the machine invisible for as long as this renderer exists.
     */
    private ObjMesh mesh;

    public HbmChemicalFactoryRenderer(BlockEntityRendererProvider.Context ignored) {}

    @Override
    public void render(HbmChemicalFactoryBlockEntity blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource buffer,
                       int packedLight, int packedOverlay) {
        if (mesh == null) mesh = ObjMesh.load();
        // An empty mesh, for example after a read or parse error, draws nothing.
        if (mesh.faces.isEmpty()) return;
        poseStack.pushPose();
        HbmMachineFacing.apply(poseStack, blockEntity.getBlockState());
        poseStack.translate(0.5, 0.0, 0.5);
        poseStack.mulPose(Axis.YP.rotationDegrees(90.0F));
        // The level's packedLight is ignored, so the model keeps the same brightness in darkness.
        int modelLight = LightTexture.FULL_BRIGHT;
        mesh.render(poseStack.last(), buffer.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, packedOverlay);
        poseStack.popPose();
    }

    /**
     * Keeps the model drawn when the block's own position is outside the view.
     */
    @Override public boolean shouldRenderOffScreen(HbmChemicalFactoryBlockEntity blockEntity) { return true; }
    /**
     * The model is drawn from up to 96 blocks away.
     */
    @Override public int getViewDistance() { return 96; }

    private record V(float x, float y, float z) {}
    private record UV(float u, float v) {}
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        /**
         * Reads the file line by line. Vertices, texture coordinates and normals are kept in
         * shared lists, and each face refers back to them by index, so a face must come after the
         * data it uses.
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
                    // A blank line splits to a single empty token, so the next check skips it.
                    String[] p = line.trim().split("\\s+");
                    if (p.length == 0 || p[0].isEmpty()) continue;
                    if (("o".equals(p[0]) || "g".equals(p[0])) && p.length >= 2) {
                        renderGenerator = "Gen".equals(p[1]);
                    } else if ("v".equals(p[0]) && p.length >= 4) {
                        vertices.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
                    } else if ("vt".equals(p[0]) && p.length >= 3) {
                        // V is flipped because OBJ texture coordinates start at the bottom edge
                        // and Minecraft textures start at the top.
                        uvs.add(new UV(Float.parseFloat(p[1]), 1.0F - Float.parseFloat(p[2])));
                    } else if ("vn".equals(p[0]) && p.length >= 4) {
                        normals.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
                    } else if ("f".equals(p[0]) && p.length == 4) {
                        mesh.addTriangle(p, vertices, uvs, normals);
                    }
                }
            } catch (IOException | NumberFormatException e) {
                HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, e);
            }
            return mesh;
        }

        /**
         * OBJ indices start at 1, so each index has 1 taken off. If any corner's vertex index is
         * out of range, which includes the negative relative form, the whole face is dropped.
         */
        private void addTriangle(String[] tokens, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] vs = new V[3];
            UV[] ts = new UV[3];
            V[] ns = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] ids = tokens[i + 1].split("/");
                int vi = Integer.parseInt(ids[0]) - 1;
                if (vi < 0 || vi >= vertices.size()) return;
                vs[i] = vertices.get(vi);
                // A corner like "3//5" splits into ["3", "", "5"]. The empty middle part means no
                // texture coordinate, so that corner gets (0, 0).
                int ti = ids.length > 1 && !ids[1].isEmpty() ? Integer.parseInt(ids[1]) - 1 : -1;
                ts[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0.0F, 0.0F);
                int ni = ids.length > 2 && !ids[2].isEmpty() ? Integer.parseInt(ids[2]) - 1 : -1;
                // A missing normal is stored as null, and emit later replaces it with an upward
                // normal.
                ns[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(vs, ts, ns));
        }

        void render(PoseStack.Pose pose, VertexConsumer vertex, int light, int overlay) {
            for (Triangle f : faces) {
                // each triangle is sent as a quad with its last corner repeated
                emit(pose, vertex, f, 0, light, overlay);
                emit(pose, vertex, f, 1, light, overlay);
                emit(pose, vertex, f, 2, light, overlay);
                emit(pose, vertex, f, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer vertex, Triangle f, int i, int light, int overlay) {
            V v = f.vertices()[i];
            V n = f.normals()[i];
            UV t = f.uvs()[i];
            // Replaces a missing normal with one pointing straight up.
            if (n == null) n = new V(0.0F, 1.0F, 0.0F);
            vertex.addVertex(pose, v.x(), v.y(), v.z())
                    .setColor(255, 255, 255, 255)
                    .setUv(t.u(), t.v())
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, n.x(), n.y(), n.z());
        }
    }
}
