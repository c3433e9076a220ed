/*
 * Draws the outgasser column as four stacked casing sections turned to the block's facing, topped
 * by a cover when the block entity reports a lid, with lead glass used for lid type 2. The OBJ
 * mesh is parsed from resources on the first render call and kept in the mesh field. Parsing fills
 * shared vertex, UV and normal lists that later face lines index into, so a face only resolves
 * against data that appeared above it in the file. Rendering is allowed off-screen and out to 96
 * blocks.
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

public final class HbmRbmkOutgasserRenderer implements BlockEntityRenderer<HbmRbmkOutgasserBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/rbmk/rbmk_element.obj");
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/rbmk/rbmk_outgasser_side.png");
    private static final ResourceLocation COVER_SIDE =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/rbmk/rbmk_outgasser_cover_side.png");
    private static final ResourceLocation COVER_TOP =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/rbmk/rbmk_outgasser_cover_top.png");
    private static final ResourceLocation GLASS_COVER =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/glass_lead.png");
    /**
     * Null until the first render call loads it; a failed load still returns a mesh, possibly with
     * no faces, so loading is not retried.
     */
    private ObjMesh mesh;

    /**
     * The context is never read, which is why the item renderer can pass null here.
     */
    public HbmRbmkOutgasserRenderer(final BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(final HbmRbmkOutgasserBlockEntity entity, final float tick, final PoseStack poses,
            final MultiBufferSource buffers, final int light, final int overlay) {
        if (mesh == null) {
            mesh = ObjMesh.load();
        }
        poses.pushPose();
        // The facing rotation is applied first, then the origin moves to the block's centre in X
        // and Z for everything drawn after it.
        HbmMachineFacing.apply(poses, entity.getBlockState());
        poses.translate(0.5D, 0.0D, 0.5D);
        // Every part uses full brightness, so the light value passed in is ignored.
        final int modelLight = LightTexture.FULL_BRIGHT;
        buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        // Each pass draws one casing section and moves up one block, so four passes cover heights
        // 0 to 4 and leave the pose at the top, where the cover is drawn.
        for (int section = 0; section < 4; section++) {
            HbmRbmkCasingRenderer.render(poses, buffers, TEXTURE, modelLight, overlay);
            poses.translate(0.0D, 1.0D, 0.0D);
        }
        if (entity.hasLid()) {
            // Lid type 2 uses the lead glass texture on both side and top; any other lid type uses
            // the separate cover side and top textures.
            final ResourceLocation side = entity.lidType() == 2 ? GLASS_COVER : COVER_SIDE;
            final ResourceLocation top = entity.lidType() == 2 ? GLASS_COVER : COVER_TOP;
            HbmRbmkCasingRenderer.renderCover(poses, buffers, side, top, modelLight, overlay);
        }
        poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(final HbmRbmkOutgasserBlockEntity entity) {
        // Keeps the column drawn when its base block's own box is out of view, since the casing
        // reaches four blocks up.
        return true;
    }

    @Override
    public int getViewDistance() {
        return 96;
    }

    /**
     * Position or normal triple, then a UV pair, then a triangle holding three of each; a
     * triangle's normal entries may be null.
     */
    private record V(float x, float y, float z) {}

    private record UV(float u, float v) {}

    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        static ObjMesh load() {
            final ObjMesh mesh = new ObjMesh();
            final List<V> vertices = new ArrayList<>();
            final List<UV> uvs = new ArrayList<>();
            final List<V> normals = new ArrayList<>();
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(HbmRbmkOutgasserRenderer.MODEL)) {
                String line;
                boolean renderGenerator = false;
                while ((line = reader.readLine()) != null) {
                    // Splitting the trimmed line on whitespace puts the keyword in p[0]; a blank
                    // line gives one empty token and is skipped.
                    final String[] p = line.trim().split("\\s+");
                    if (p.length == 0 || p[0].isEmpty()) {
                        continue;
                    }
                    if (("o".equals(p[0]) || "g".equals(p[0])) && p.length >= 2) {
                        renderGenerator = "Gen".equals(p[1]);
                    } else if ("v".equals(p[0]) && p.length >= 4) {
                        vertices.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
                    } else if ("vt".equals(p[0]) && p.length >= 3) {
                        // The V coordinate is flipped, so an OBJ value of 0.25 is stored as 0.75,
                        // matching a texture origin at the top.
                        uvs.add(new UV(Float.parseFloat(p[1]), 1.0F - Float.parseFloat(p[2])));
                    } else if ("vn".equals(p[0]) && p.length >= 4) {
                        normals.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
                    } else if ("f".equals(p[0]) && p.length == 4) {
                        mesh.addTriangle(p, vertices, uvs, normals);
                    }
                }
            } catch (IOException | NumberFormatException exception) {
                HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", HbmRbmkOutgasserRenderer.MODEL, exception);
            }
            return mesh;
        }

        private void addTriangle(final String[] p, final List<V> vertices, final List<UV> uvs, final List<V> normals) {
            final V[] vs = new V[3];
            final UV[] ts = new UV[3];
            final V[] ns = new V[3];
            for (int i = 0; i < 3; i++) {
                final String[] n = p[i + 1].split("/");
                // OBJ indices start at 1, so index 1 maps to list slot 0; a zero, negative or
                // too-large vertex index drops the whole face.
                final int vi = Integer.parseInt(n[0]) - 1;
                if (vi < 0 || vi >= vertices.size()) {
                    return;
                }
                vs[i] = vertices.get(vi);
                // A missing or empty texture index, as in 5//2, falls back to UV (0, 0); a missing
                // normal index stores null, which emit later replaces with straight up.
                final int ti = n.length > 1 && !n[1].isEmpty() ? Integer.parseInt(n[1]) - 1 : -1;
                ts[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0.0F, 0.0F);
                final int ni = n.length > 2 && !n[2].isEmpty() ? Integer.parseInt(n[2]) - 1 : -1;
                ns[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(vs, ts, ns));
        }

        void render(final PoseStack.Pose pose, final VertexConsumer output, final int light, final int overlay) {
            // Each triangle is emitted as a quad with its last vertex repeated.
            for (Triangle face : faces) {
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                emit(pose, output, face, 2, light, overlay);
            }
        }

        /**
         * Writes one white, fully opaque vertex moved by the pose, with the face's UV and normal;
         * the normal is also transformed by the pose.
         */
        private static void emit(final PoseStack.Pose pose, final VertexConsumer output, final Triangle face, final int index,
                final int light, final int overlay) {
            final V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            final UV uv = face.uvs()[index];
            if (normal == null) {
                normal = new V(0.0F, 1.0F, 0.0F);
            }
            output.addVertex(pose, vertex.x, vertex.y, vertex.z)
                    .setColor(255, 255, 255, 255)
                    .setUv(uv.u, uv.v)
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, normal.x, normal.y, normal.z);
        }
    }
}
