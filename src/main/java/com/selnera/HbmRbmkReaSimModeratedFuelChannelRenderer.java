/*
 * Renders the moderated fuel channel column from stacked casing sections, rod geometry read from
 * an OBJ model, and an optional lid. The mesh is parsed once, on first render, into triangles of
 * position, texture coordinate and normal. Every later frame walks those triangles and writes them
 * to the rod buffer. Four sections are drawn one unit apart, each with the casing and, when slot 0
 * holds an item, the rods; the lid goes on top.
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

public final class HbmRbmkReaSimModeratedFuelChannelRenderer implements BlockEntityRenderer<HbmRbmkReaSimModeratedFuelChannelBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/rbmk/rbmk_element_rods.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/rbmk/rbmk_element_reasim_mod_side.png");
    private static final ResourceLocation ROD_TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/rbmk/rbmk_element_fuel.png");
    private static final ResourceLocation COVER_SIDE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/rbmk/rbmk_element_reasim_mod_cover_side.png");
    private static final ResourceLocation COVER_TOP = ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/rbmk/rbmk_element_reasim_mod_cover_top.png");
    private static final ResourceLocation GLASS_COVER = ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/glass_lead.png");

    /**
     * Stays null until the first render and is kept for the renderer's lifetime afterwards, even
     * when loading produced no faces.
     */
    private ObjMesh mesh;

    /**
     * The context is not used, which lets the item renderer construct this with null.
     */
    public HbmRbmkReaSimModeratedFuelChannelRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(HbmRbmkReaSimModeratedFuelChannelBlockEntity entity, float tick, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        if (mesh == null) {
            mesh = ObjMesh.load();
        }
        // A failed or empty load skips the whole draw, including the casing and lid, not just the
        // rods.
        if (mesh.faces.isEmpty()) {
            return;
        }

        poses.pushPose();
        // Facing is applied before the centring offset, so the half-block shift is taken in the
        // rotated frame.
        HbmMachineFacing.apply(poses, entity.getBlockState());
        poses.translate(0.5D, 0.0D, 0.5D);
        int modelLight = light;
        // Each pass draws one unit-tall section and then moves up one unit; after four passes the
        // pose sits at height 4, where the lid is drawn.
        for (int section = 0; section < 4; section++) {
            HbmRbmkCasingRenderer.render(poses, buffers, TEXTURE, modelLight, overlay);
            if (!entity.getItem(0).isEmpty()) {
                VertexConsumer rodOutput = buffers.getBuffer(RenderType.entityCutoutNoCull(ROD_TEXTURE));
                mesh.render(poses.last(), rodOutput, modelLight, overlay);
            }
            poses.translate(0.0D, 1.0D, 0.0D);
        }
        if (entity.hasLid()) {
            // Lid type 2 uses the glass texture on both side and top; any other type uses the
            // cover textures.
            ResourceLocation side = entity.lidType() == 2 ? GLASS_COVER : COVER_SIDE;
            ResourceLocation top = entity.lidType() == 2 ? GLASS_COVER : COVER_TOP;
            HbmRbmkCasingRenderer.renderCover(poses, buffers, side, top, modelLight, overlay);
        }
        poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmRbmkReaSimModeratedFuelChannelBlockEntity entity) {
        return true;
    }

    @Override
    public int getViewDistance() {
        return 96;
    }

    private record V(float x, float y, float z) {
    }

    private record UV(float u, float v) {
    }

    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {
    }

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            List<V> normals = new ArrayList<>();
            // Lines are split on whitespace. Only o/g, v, vt, vn and three-vertex f records are
            // read; anything else, including faces with four or more corners, is skipped.
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                String line;
                boolean renderGenerator = false;
                while ((line = reader.readLine()) != null) {
                    String[] p = line.trim().split("\\s+");
                    if (p.length == 0 || p[0].isEmpty()) {
                        continue;
                    }
                    if (("o".equals(p[0]) || "g".equals(p[0])) && p.length >= 2) {
                        renderGenerator = "Gen".equals(p[1]);
                    } else if ("v".equals(p[0]) && p.length >= 4) {
                        vertices.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
                    } else if ("vt".equals(p[0]) && p.length >= 3) {
                        // OBJ texture V grows upward while Minecraft textures start at the top, so
                        // V is flipped: 0.25 becomes 0.75.
                        uvs.add(new UV(Float.parseFloat(p[1]), 1.0F - Float.parseFloat(p[2])));
                    } else if ("vn".equals(p[0]) && p.length >= 4) {
                        normals.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
                    } else if ("f".equals(p[0]) && p.length == 4) {
                        mesh.addTriangle(p, vertices, uvs, normals);
                    }
                }
            } catch (IOException | NumberFormatException exception) {
                HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
            }
            return mesh;
        }

        /**
         * OBJ indices are 1-based, so "3/2/1" picks vertex 2, UV 1 and normal 0 of the zero-based
         * lists. A vertex index outside the list drops the whole face. A missing or out-of-range
         * UV becomes (0,0), and a missing normal becomes null.
         */
        private void addTriangle(String[] p, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] vs = new V[3];
            UV[] ts = new UV[3];
            V[] ns = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] n = p[i + 1].split("/");
                int vi = Integer.parseInt(n[0]) - 1;
                if (vi < 0 || vi >= vertices.size()) {
                    return;
                }
                vs[i] = vertices.get(vi);
                int ti = n.length > 1 && !n[1].isEmpty() ? Integer.parseInt(n[1]) - 1 : -1;
                ts[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0.0F, 0.0F);
                int ni = n.length > 2 && !n[2].isEmpty() ? Integer.parseInt(n[2]) - 1 : -1;
                ns[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(vs, ts, ns));
        }

        /**
         * Entity render types take quads, so each triangle goes out as a quad whose last corner
         * repeats the third vertex, which makes the fourth edge degenerate.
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
            // Faces without a normal index get a normal pointing straight up.
            if (normal == null) {
                normal = new V(0.0F, 1.0F, 0.0F);
            }
            // Colour is opaque white, so the texture shows unchanged; position and normal are both
            // transformed by the pose.
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z()).setColor(255, 255, 255, 255).setUv(uv.u(), uv.v())
                .setOverlay(overlay).setLight(light).setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
