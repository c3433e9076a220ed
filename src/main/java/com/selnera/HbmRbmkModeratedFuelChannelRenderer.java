/*
 * Draws a moderated fuel channel as four stacked one-block sections. Each section is a casing from
 * HbmRbmkCasingRenderer and, when the channel's first slot holds an item, also a rod mesh read
 * from a Wavefront OBJ resource. After the sections, an optional cover is drawn at the top, with
 * textures chosen by the lid type. The rod mesh is parsed once and cached; the parser gathers
 * vertex, UV and normal lists while reading and keeps triangular faces from every object in the
 * file. The item renderer also uses this renderer, with a display block entity.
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

public final class HbmRbmkModeratedFuelChannelRenderer implements BlockEntityRenderer<HbmRbmkModeratedFuelChannelBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/rbmk/rbmk_element_rods.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/rbmk/rbmk_element_mod_side.png");
    private static final ResourceLocation ROD_TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/rbmk/rbmk_element_fuel.png");
    private static final ResourceLocation COVER_SIDE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/rbmk/rbmk_element_mod_cover_side.png");
    private static final ResourceLocation COVER_TOP = ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/rbmk/rbmk_element_mod_cover_top.png");
    private static final ResourceLocation GLASS_COVER = ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/glass_lead.png");
    /**
     * Null until the first render; load never returns null, so after a failed load an empty mesh
     * stays cached.
     */
    private ObjMesh mesh;


    public HbmRbmkModeratedFuelChannelRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(HbmRbmkModeratedFuelChannelBlockEntity entity, float tick, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        if (mesh == null) mesh = ObjMesh.load();
        // An empty mesh draws nothing at all, not even the casing, and returns before any pose is
        // pushed.
        if (mesh.faces.isEmpty()) return;

        poses.pushPose();
        HbmMachineFacing.apply(poses, entity.getBlockState());
        poses.translate(0.5D, 0.0D, 0.5D);
        int modelLight = light;
        // Each pass draws at the current origin and then moves up one block, so the sections fill
        // y 0 to 4 and the cover is drawn at y 4.
        for (int section = 0; section < 4; section++) {
            HbmRbmkCasingRenderer.render(poses, buffers, TEXTURE, modelLight, overlay);
            // Slot 0 is checked in every section, so the rods appear in all four sections or in
            // none.
            if (!entity.getItem(0).isEmpty()) {
                VertexConsumer rodOutput = buffers.getBuffer(RenderType.entityCutoutNoCull(ROD_TEXTURE));
                mesh.render(poses.last(), rodOutput, modelLight, overlay);
            }
            poses.translate(0.0D, 1.0D, 0.0D);
        }
        if (entity.hasLid()) {
            // Lid type 2 puts the glass texture on both the sides and the top; every other value
            // uses the two cover textures.
            ResourceLocation side = entity.lidType() == 2 ? GLASS_COVER : COVER_SIDE;
            ResourceLocation top = entity.lidType() == 2 ? GLASS_COVER : COVER_TOP;
            // By this point the pose carries all four one-block lifts from the loop.
            HbmRbmkCasingRenderer.renderCover(poses, buffers, side, top, modelLight, overlay);
        }

        poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmRbmkModeratedFuelChannelBlockEntity entity) {
        // Keeps drawing when the block position is off screen, since the channel is drawn up to
        // four blocks above it.
        return true;
    }

    @Override
    public int getViewDistance() {
        // Distance in blocks within which the channel is drawn.
        return 96;
    }

    private record V(float x, float y, float z) {}
    private record UV(float u, float v) {}
    /**
     * Corner arrays are indexed 0 to 2; a normal entry is null when the face gave none.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        /**
         * Always reads MODEL. On an IO or parse error, the error is logged and the faces read so
         * far are kept.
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
                    String[] parts = line.trim().split("\\s+");
                    // A blank line splits into one empty token and is skipped.
                    if (parts.length == 0 || parts[0].isEmpty()) continue;
                    if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
                        renderGenerator = "Gen".equals(parts[1]);
                    } else if ("v".equals(parts[0]) && parts.length >= 4) {
                        vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // Converts OBJ's bottom-up V to a top-down texture V; 0.25 becomes 0.75.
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

        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] vs = new V[3];
            UV[] ts = new UV[3];
            V[] ns = new V[3];
            for (int i = 0; i < 3; i++) {
                // A token such as "3/7/2" gives vertex 2, UV 6 and normal 1 after the 1-based
                // indices are shifted to 0-based.
                String[] indices = parts[i + 1].split("/");
                int vertexIndex = Integer.parseInt(indices[0]) - 1;
                // An out-of-range or relative (negative) vertex index drops the whole triangle.
                if (vertexIndex < 0 || vertexIndex >= vertices.size()) return;
                vs[i] = vertices.get(vertexIndex);
                int uvIndex = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1]) - 1 : -1;
                // A missing or out-of-range UV becomes (0, 0).
                ts[i] = uvIndex >= 0 && uvIndex < uvs.size() ? uvs.get(uvIndex) : new UV(0.0F, 0.0F);
                int normalIndex = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2]) - 1 : -1;
                // A null normal is filled in when the vertex is emitted.
                ns[i] = normalIndex >= 0 && normalIndex < normals.size() ? normals.get(normalIndex) : null;
            }
            faces.add(new Triangle(vs, ts, ns));
        }

        /**
         * Draws into whatever buffer the caller passes, so the rod texture comes from that
         * buffer's render type.
         */
        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) {
                // The last vertex is repeated so each triangle fills a quad.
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
            // Vertices without a normal are lit as if facing straight up.
            if (normal == null) normal = new V(0.0F, 1.0F, 0.0F);
            // The position and the normal are both transformed by the pose, and the opaque white
            // colour leaves the texture untinted.
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
                    .setColor(255, 255, 255, 255)
                    .setUv(uv.u(), uv.v())
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
