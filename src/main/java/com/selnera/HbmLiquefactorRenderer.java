/*
 * Draws the liquefactor block entity from an OBJ model kept in the hbm resources. The first render
 * call reads the file into a mesh of triangles, stored in this renderer instance. Each frame then
 * turns the pose to the block's facing, centres it horizontally and sends every triangle to an
 * entity cutout buffer at full brightness. The item renderer reuses this class with a detached
 * block entity. An empty mesh makes every call draw nothing, and the file is not read again.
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

public final class HbmLiquefactorRenderer implements BlockEntityRenderer<HbmLiquefactorBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/liquefactor.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/liquefactor.png");
    /**
     * Set once on the first render call and kept after that, even when loading produced no faces.
     */
    private ObjMesh mesh;

    public HbmLiquefactorRenderer(BlockEntityRendererProvider.Context ignored) {
    }

    @Override
    public void render(HbmLiquefactorBlockEntity entity, float partialTick, PoseStack poses,
                       MultiBufferSource buffers, int packedLight, int packedOverlay) {
        if (mesh == null) {
            mesh = ObjMesh.load();
        }
        // Empty when the file could not be opened, had no three-corner faces with valid vertex
        // references, or hit a bad number before its first face.
        if (mesh.faces.isEmpty()) {
            return;
        }
        poses.pushPose();
        // Turning by facing before the half-block shift means the shift moves along the turned
        // axes to the block's horizontal centre.
        HbmMachineFacing.apply(poses, entity.getBlockState());
        poses.translate(0.5, 0.0, 0.5);
        // 0xF0 in each 16-bit half is light level 15 for block and sky, so the surrounding light
        // does not darken the model.
        int modelLight = 0x00F000F0;
        // Cutout drops transparent texels, and no-cull draws faces seen from behind.
        VertexConsumer consumer = buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        mesh.render(poses.last(), consumer, modelLight, packedOverlay);
        poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmLiquefactorBlockEntity entity) {
        // Keeps drawing when the block's own cell leaves the view, since the machine reaches past
        // that cell.
        return true;
    }

    @Override
    public int getViewDistance() {
        // The renderer is active up to 96 blocks from the camera.
        return 96;
    }

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        /**
         * Reads the OBJ in one pass into shared vertex, texture and normal lists that face lines
         * then index into.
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
                    // Trimming first stops leading spaces from making an empty first token. A
                    // blank line still gives one empty token and is skipped.
                    String[] parts = line.trim().split("\\s+");
                    if (parts.length == 0 || parts[0].isEmpty()) continue;
                    if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
                        renderGenerator = "Gen".equals(parts[1]);
                    } else if ("v".equals(parts[0]) && parts.length >= 4) {
                        vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // The v coordinate is flipped because OBJ measures it upward and the
                        // texture measures it downward: 0.8 becomes 0.2.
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
         * Splits each corner on "/". For "4/9/1", vertex 3, texture 8 and normal 0 are taken from
         * the lists in zero-based order.
         */
        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] vs = new V[3];
            UV[] ts = new UV[3];
            V[] ns = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] indices = parts[i + 1].split("/");
                int vi = Integer.parseInt(indices[0]) - 1;
                // A vertex reference outside the list discards the whole face, because the method
                // returns before adding it.
                if (vi < 0 || vi >= vertices.size()) return;
                vs[i] = vertices.get(vi);
                // "4//1" leaves an empty texture token, so the corner falls back to texture (0,
                // 0).
                int ti = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1]) - 1 : -1;
                ts[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0, 0);
                int ni = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2]) - 1 : -1;
                ns[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(vs, ts, ns));
        }

        /**
         * Each triangle is sent as a quad whose last corner is repeated, since the entity buffer
         * groups vertices in fours.
         */
        void render(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay) {
            for (Triangle face : faces) {
                emit(pose, consumer, face, 0, light, overlay);
                emit(pose, consumer, face, 1, light, overlay);
                emit(pose, consumer, face, 2, light, overlay);
                emit(pose, consumer, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer consumer, Triangle face, int index, int light, int overlay) {
            V v = face.vertices()[index];
            V n = face.normals()[index];
            UV uv = face.uvs()[index];
            // A corner without a normal is drawn with a straight-up normal.
            if (n == null) n = new V(0.0F, 1.0F, 0.0F);
            // The position goes through the pose matrix and the normal through its normal matrix.
            // The white colour keeps the texture unchanged.
            consumer.addVertex(pose, v.x(), v.y(), v.z())
                    .setColor(255, 255, 255, 255)
                    .setUv(uv.u(), uv.v())
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, n.x(), n.y(), n.z());
        }
    }

    private record V(float x, float y, float z) {}

    private record UV(float u, float v) {}

    /**
     * The three arrays have length 3 and match by corner index. Normals may be null.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}
}
