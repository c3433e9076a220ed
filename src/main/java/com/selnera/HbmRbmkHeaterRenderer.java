/*
 * Draws the heater column: it applies the machine facing, centres the pose on the block, and draws
 * four casing sections stacked one block apart plus an optional lid through HbmRbmkCasingRenderer.
 * ObjMesh reads a Wavefront OBJ model from the resource manager into triangles that hold
 * positions, texture coordinates and normals, and can emit them to a vertex consumer. render loads
 * that mesh once, on the first frame.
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

public final class HbmRbmkHeaterRenderer implements BlockEntityRenderer<HbmRbmkHeaterBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/rbmk/rbmk_element.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/rbmk/rbmk_heater_side.png");
    private static final ResourceLocation COVER_SIDE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/rbmk/rbmk_heater_cover_side.png");
    private static final ResourceLocation COVER_TOP = ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/rbmk/rbmk_heater_cover_top.png");
    /**
     * Used for both the side and the top of the cover when the lid type is 2.
     */
    private static final ResourceLocation GLASS_COVER = ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/glass_lead.png");
    private ObjMesh mesh;

    public HbmRbmkHeaterRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(HbmRbmkHeaterBlockEntity entity, float tick, PoseStack poses, MultiBufferSource buffers,
                       int light, int overlay) {
        // The OBJ is read once, on first render. When loading fails the mesh stays empty, and it
        // is never reloaded.
        if (mesh == null) { mesh = ObjMesh.load(); }

        poses.pushPose();
        HbmMachineFacing.apply(poses, entity.getBlockState());
        poses.translate(0.5D, 0.0D, 0.5D);
        // Sky and block light are both packed at the full value 15, whatever the world light is.
        int modelLight = LightTexture.pack(15, 15);
        buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        // Each pass draws one casing section and then moves up one block, so the column spans four
        // blocks and the pose finishes at the top, where the cover is drawn.
        for (int section = 0; section < 4; section++) {
            HbmRbmkCasingRenderer.render(poses, buffers, TEXTURE, modelLight, overlay);
            poses.translate(0.0D, 1.0D, 0.0D);
        }
        if (entity.hasLid()) {
            // Lid type 2 uses the glass texture; any other lid type uses the cover textures.
            ResourceLocation side = entity.lidType() == 2 ? GLASS_COVER : COVER_SIDE;
            ResourceLocation top = entity.lidType() == 2 ? GLASS_COVER : COVER_TOP;
            HbmRbmkCasingRenderer.renderCover(poses, buffers, side, top, modelLight, overlay);
        }
        poses.popPose();
    }

    @Override public boolean shouldRenderOffScreen(HbmRbmkHeaterBlockEntity entity) { return true; }
    /**
     * Render distance for this block entity, in blocks.
     */
    @Override public int getViewDistance() { return 96; }

    private record V(float x, float y, float z) {}
    private record UV(float u, float v) {}
    /**
     * Normals may hold null entries when a face gave no normal; emit replaces them.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        /**
         * Only faces with exactly three vertex references are kept, so quads and larger polygons
         * are skipped. An I/O or number error is logged, and the mesh keeps whatever triangles
         * were read before it.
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
                    // A blank line splits into a single empty string, so it is skipped here.
                    if (parts.length == 0 || parts[0].isEmpty()) { continue; }
                    if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
                        renderGenerator = "Gen".equals(parts[1]);
                    } else if ("v".equals(parts[0]) && parts.length >= 4) {
                        vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // OBJ texture coordinates start at the bottom, while the texture's start
                        // at the top, so v is flipped.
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
         * OBJ indices start at 1. For example, "5/3/2" selects vertex 4, UV 2 and normal 1. A
         * vertex index outside the list, including a negative one, drops the whole triangle. A
         * missing or bad UV becomes (0, 0), and a missing normal stays null.
         */
        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] vs = new V[3];
            UV[] ts = new UV[3];
            V[] ns = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] indices = parts[i + 1].split("/");
                int vi = Integer.parseInt(indices[0]) - 1;
                if (vi < 0 || vi >= vertices.size()) { return; }
                vs[i] = vertices.get(vi);
                int ti = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1]) - 1 : -1;
                ts[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0.0F, 0.0F);
                int ni = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2]) - 1 : -1;
                ns[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(vs, ts, ns));
        }

        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) {
                // The last vertex is repeated so each triangle fills a quad
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                emit(pose, output, face, 2, light, overlay);
            }
        }

        /**
         * Vertices are drawn opaque white, and a missing normal defaults to straight up.
         */
        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light, int overlay) {
            V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            UV uv = face.uvs()[index];
            if (normal == null) {
                normal = new V(0.0F, 1.0F, 0.0F);
            }
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
                    .setColor(255, 255, 255, 255)
                    .setUv(uv.u(), uv.v())
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
