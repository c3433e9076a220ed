/*
 * Renders the absorber column in the world. It draws four stacked casing sections through
 * HbmRbmkCasingRenderer with the side texture, then a cover on top when the block entity has a
 * lid, all at full brightness and turned by the block's facing. A Wavefront OBJ mesh is loaded
 * from the resource manager on the first render and cached in the renderer. ObjMesh turns that
 * file into triangles and can emit each one as a four-vertex quad. The renderer keeps drawing when
 * off-screen and out to 96 blocks.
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

public final class HbmRbmkAbsorberRenderer implements BlockEntityRenderer<HbmRbmkAbsorberBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/rbmk/rbmk_element.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/rbmk/rbmk_absorber_side.png");
    private static final ResourceLocation COVER_SIDE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/rbmk/rbmk_absorber_cover_side.png");
    private static final ResourceLocation COVER_TOP = ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/rbmk/rbmk_absorber_cover_top.png");
    private static final ResourceLocation GLASS_COVER = ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/glass_lead.png");

    private ObjMesh mesh;

    public HbmRbmkAbsorberRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(
            HbmRbmkAbsorberBlockEntity entity,
            float tick,
            PoseStack poses,
            MultiBufferSource buffers,
            int light,
            int overlay
    ) {
        // Loaded once per renderer instance on its first render, when client resources are
        // available. A failed load leaves an empty or partial mesh, which is kept and not retried.
        if (mesh == null) {
            mesh = ObjMesh.load();
        }
        poses.pushPose();
        HbmMachineFacing.apply(poses, entity.getBlockState());
        // After the facing transform, this moves to the horizontal centre of the block at its
        // base, so the later drawing is centred on the block in x and z.
        poses.translate(0.5, 0.0, 0.5);

        // Equals 0xF000F0, the packed value for block and sky light 15 (LightTexture.FULL_BRIGHT),
        // so the light argument is ignored and the column is drawn fully lit.
        int modelLight = 15728880;
        buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        // Each pass draws one section and then moves up one block, so the sections sit at y 0, 1,
        // 2 and 3 and the pose ends at y 4, where the cover is drawn.
        for (int section = 0; section < 4; section++) {
            HbmRbmkCasingRenderer.render(poses, buffers, TEXTURE, modelLight, overlay);
            poses.translate(0.0, 1.0, 0.0);
        }
        if (entity.hasLid()) {
            // Lid type 2 uses the lead glass texture on both side and top; any other lid type uses
            // the separate cover side and top textures.
            ResourceLocation side = entity.lidType() == 2 ? GLASS_COVER : COVER_SIDE;
            ResourceLocation top = entity.lidType() == 2 ? GLASS_COVER : COVER_TOP;
            HbmRbmkCasingRenderer.renderCover(poses, buffers, side, top, modelLight, overlay);
        }
        poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmRbmkAbsorberBlockEntity entity) {
        // True, so the column is not culled when the block entity's own render bounds leave the
        // view.
        return true;
    }

    @Override
    public int getViewDistance() {
        return 96;
    }

    private record V(float x, float y, float z) {}
    private record UV(float u, float v) {}
    /**
     * One triangle holds three positions, three texture coordinates and three normals; a normal
     * may be null when the face line gave none.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}

    /**
     * Triangle list parsed from an OBJ file: load builds it once, and render emits it into a
     * vertex consumer.
     */
    private static final class ObjMesh {
        private final java.util.List<Triangle> faces = new java.util.ArrayList<>();

        static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            java.util.List<V> vertices = new java.util.ArrayList<>();
            java.util.List<UV> uvs = new java.util.ArrayList<>();
            java.util.List<V> normals = new java.util.ArrayList<>();
            // Reads the model line by line and collects v, vt and vn entries into lists that later
            // f lines refer to by one-based index, so a face must come after the data it uses.
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                boolean renderGenerator = false;
                for (String line; (line = reader.readLine()) != null;) {
                    String[] parts = line.trim().split("\\s+");
                    // A blank line trims to an empty string and splits into a single empty part,
                    // which this skips.
                    if (parts.length == 0 || parts[0].isEmpty()) {
                        continue;
                    }
                    if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
                        renderGenerator = "Gen".equals(parts[1]);
                        continue;
                    }
                    if ("v".equals(parts[0]) && parts.length >= 4) {
                        vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // V is flipped to 1 - v because OBJ texture coordinates start at the
                        // bottom while Minecraft textures start at the top, so a vt of 0.25
                        // becomes 0.75.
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

        private void addTriangle(String[] parts, java.util.List<V> vertices, java.util.List<UV> uvs, java.util.List<V> normals) {
            V[] faceVertices = new V[3];
            UV[] faceUvs = new UV[3];
            V[] faceNormals = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] refs = parts[i + 1].split("/");
                // OBJ indices are one-based: "f 1/2/3 ..." gives vertex 0, uv 1 and normal 2.
                int vi = Integer.parseInt(refs[0]) - 1;
                // A missing, out-of-range or negative (relative) vertex index drops the whole
                // triangle, since nothing has been added to faces yet.
                if (vi < 0 || vi >= vertices.size()) {
                    return;
                }
                faceVertices[i] = vertices.get(vi);
                // An empty or absent texture slot, as in "5//2" or "5", gives -1 and falls back to
                // uv (0, 0); a missing normal is stored as null and replaced in emit.
                int ti = refs.length > 1 && !refs[1].isEmpty() ? Integer.parseInt(refs[1]) - 1 : -1;
                faceUvs[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0.0F, 0.0F);
                int ni = refs.length > 2 && !refs[2].isEmpty() ? Integer.parseInt(refs[2]) - 1 : -1;
                faceNormals[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(faceVertices, faceUvs, faceNormals));
        }

        void render(PoseStack.Pose pose, com.mojang.blaze3d.vertex.VertexConsumer output, int light, int overlay) {
            // Each triangle is sent as four vertices with the third repeated, which forms a
            // degenerate quad for quad-based render types.
            for (Triangle face : faces) {
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                emit(pose, output, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, com.mojang.blaze3d.vertex.VertexConsumer output, Triangle face, int index, int light, int overlay) {
            V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            UV uv = face.uvs()[index];
            // Faces without normals are lit as if they pointed straight up.
            if (normal == null) {
                normal = new V(0.0F, 1.0F, 0.0F);
            }
            // The vertex colour is opaque white, so the texture shows unchanged.
            output.addVertex(pose, vertex.x, vertex.y, vertex.z)
                    .setColor(255, 255, 255, 255)
                    .setUv(uv.u, uv.v)
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, normal.x, normal.y, normal.z);
        }
    }
}
