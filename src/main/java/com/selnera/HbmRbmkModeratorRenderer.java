/*
 * Renders the moderator column in two steps: it rotates the pose by the block's facing and moves
 * to the block's horizontal centre, then stacks four casing sections one block apart through
 * HbmRbmkCasingRenderer. When the block entity reports a lid, it adds a cover, using the glass
 * texture for lid type 2. It also holds a small OBJ reader, ObjMesh. ObjMesh is loaded on the
 * first render into the mesh field, parses vertex, texture, normal and triangular face lines into
 * Triangle records, and can emit each triangle as a four-vertex quad.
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

public final class HbmRbmkModeratorRenderer implements BlockEntityRenderer<HbmRbmkModeratorBlockEntity> {
    private static final ResourceLocation MODEL =
            ResourceLocation.fromNamespaceAndPath("hbm", "models/rbmk/rbmk_element.obj");
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/rbmk/rbmk_moderator_side.png");
    private static final ResourceLocation COVER_SIDE =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/rbmk/rbmk_moderator_cover_side.png");
    private static final ResourceLocation COVER_TOP =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/rbmk/rbmk_moderator_cover_top.png");
    private static final ResourceLocation GLASS_COVER =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/glass_lead.png");

    /**
     * A failed load still leaves an empty mesh rather than null, so loading is tried only once per
     * renderer.
     */
    private ObjMesh mesh;

    /**
     * The context is not kept, which is why the item renderer can pass null.
     */
    public HbmRbmkModeratorRenderer(BlockEntityRendererProvider.Context ignoredContext) {
    }

    @Override
    public void render(
            HbmRbmkModeratorBlockEntity blockEntity,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight,
            int packedOverlay
    ) {
        // Loads on the first call rather than in the constructor, so the resource manager is read
        // only once rendering starts.
        if (mesh == null) {
            mesh = ObjMesh.load();
        }

        poseStack.pushPose();
        HbmMachineFacing.apply(poseStack, blockEntity.getBlockState());
        poseStack.translate(0.5D, 0.0D, 0.5D);
        // 0xF000F0 packs full block light and full sky light, so the casing is drawn fully lit
        // whatever packedLight is.
        int modelLight = 0xF000F0;
        buffer.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        // Four stacked casing sections, one block apart.
        for (int section = 0; section < 4; section++) {
            HbmRbmkCasingRenderer.render(poseStack, buffer, TEXTURE, modelLight, packedOverlay);
            // After four passes the pose sits four blocks above the base, which is where the cover
            // below gets drawn.
            poseStack.translate(0.0D, 1.0D, 0.0D);
        }

        // Lid type 2 is the glass lid.
        if (blockEntity.hasLid()) {
            ResourceLocation side = blockEntity.lidType() == 2 ? GLASS_COVER : COVER_SIDE;
            ResourceLocation top = blockEntity.lidType() == 2 ? GLASS_COVER : COVER_TOP;
            HbmRbmkCasingRenderer.renderCover(poseStack, buffer, side, top, modelLight, packedOverlay);
        }
        poseStack.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmRbmkModeratorBlockEntity blockEntity) {
        // The column reaches above its base block, so culling is turned off so the upper sections
        // stay visible when the base leaves the view.
        return true;
    }

    @Override
    public int getViewDistance() {
        // Keeps drawing the column out to 96 blocks.
        return 96;
    }

    private record V(float x, float y, float z) {
    }

    private record UV(float u, float v) {
    }

    /**
     * Three parallel arrays indexed by corner 0 to 2; entries in normals may be null when the face
     * gave no normal.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {
    }

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            List<V> normals = new ArrayList<>();

            // A missing resource throws IOException, which the catch below logs, and an empty mesh
            // is returned.
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                String line;
                boolean renderGenerator = false;
                while ((line = reader.readLine()) != null) {
                    // A blank line splits to a single empty string, which the next check skips.
                    String[] p = line.trim().split("\\s+");
                    if (p.length == 0 || p[0].isEmpty()) {
                        continue;
                    }
                    if (("o".equals(p[0]) || "g".equals(p[0])) && p.length >= 2) {
                        renderGenerator = "Gen".equals(p[1]);
                    } else if ("v".equals(p[0]) && p.length >= 4) {
                        vertices.add(new V(
                                Float.parseFloat(p[1]),
                                Float.parseFloat(p[2]),
                                Float.parseFloat(p[3])
                        ));
                    } else if ("vt".equals(p[0]) && p.length >= 3) {
                        // Flip V to a top-left texture origin.
                        uvs.add(new UV(Float.parseFloat(p[1]), 1.0f - Float.parseFloat(p[2])));
                    } else if ("vn".equals(p[0]) && p.length >= 4) {
                        normals.add(new V(
                                Float.parseFloat(p[1]),
                                Float.parseFloat(p[2]),
                                Float.parseFloat(p[3])
                        ));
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
         * Each reference has the form v/vt/vn with 1-based indices, so "5/2/7" takes vertex 4, uv
         * 1 and normal 6. A vertex index out of range drops the whole triangle. A missing or
         * out-of-range uv becomes (0, 0), as in "5//7". A missing normal is stored as null. A
         * negative relative index such as "-1" becomes -2 and is dropped. A non-numeric index
         * throws NumberFormatException, which ends the load.
         */
        private void addTriangle(String[] p, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] pos = new V[3];
            UV[] tex = new UV[3];
            V[] norm = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] refs = p[i + 1].split("/");
                int vi = Integer.parseInt(refs[0]) - 1;
                if (vi < 0 || vi >= vertices.size()) {
                    return;
                }
                pos[i] = vertices.get(vi);
                int ti = refs.length > 1 && !refs[1].isEmpty() ? Integer.parseInt(refs[1]) - 1 : -1;
                tex[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0f, 0f);
                int ni = refs.length > 2 && !refs[2].isEmpty() ? Integer.parseInt(refs[2]) - 1 : -1;
                norm[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(pos, tex, norm));
        }

        /**
         * Writes four vertices per triangle for a quad-based consumer; repeating corner 2
         * collapses one edge, so the quad draws as the triangle.
         */
        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) {
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                // Repeat the last vertex so each triangle fills a quad.
                emit(pose, output, face, 2, light, overlay);
            }
        }

        private static void emit(
                PoseStack.Pose pose,
                VertexConsumer output,
                Triangle face,
                int index,
                int light,
                int overlay
        ) {
            V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            UV uv = face.uvs()[index];
            // Faces without normals are lit as if they point straight up.
            if (normal == null) {
                normal = new V(0f, 1f, 0f);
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
