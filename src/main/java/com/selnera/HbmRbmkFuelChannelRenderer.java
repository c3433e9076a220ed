/*
 * Draws a fuel channel as four stacked casing sections. Each section also gets fuel rods from an
 * OBJ mesh when inventory slot 0 holds an item, and a lid goes on top when the entity has one. The
 * mesh is parsed from the model resource on the first render into triangles of position, UV and
 * normal, and reused by every later call. render applies the facing and origin, then loops section
 * by section, moving up one block each time, so the lid lands above the fourth section.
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

/** Renders the four casing sections of an RBMK fuel channel, its fuel rods and its lid. */
public final class HbmRbmkFuelChannelRenderer implements BlockEntityRenderer<HbmRbmkFuelChannelBlockEntity> {

    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath(
        "hbm", "models/rbmk/rbmk_element_rods.obj"
    );
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
        "hbm", "textures/block/rbmk/rbmk_element.png"
    );
    private static final ResourceLocation ROD_TEXTURE = ResourceLocation.fromNamespaceAndPath(
        "hbm", "textures/block/rbmk/rbmk_element_fuel.png"
    );
    private static final ResourceLocation COVER_SIDE = ResourceLocation.fromNamespaceAndPath(
        "hbm", "textures/block/rbmk/rbmk_element_cover_side.png"
    );
    private static final ResourceLocation COVER_TOP = ResourceLocation.fromNamespaceAndPath(
        "hbm", "textures/block/rbmk/rbmk_element_cover_top.png"
    );
    private static final ResourceLocation GLASS_COVER = ResourceLocation.fromNamespaceAndPath(
        "hbm", "textures/block/glass_lead.png"
    );

    /**
     * Loaded lazily and never reloaded, so a failed load leaves an empty mesh for good.
     */
    private ObjMesh mesh;

    public HbmRbmkFuelChannelRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(
        HbmRbmkFuelChannelBlockEntity entity,
        float partialTick,
        PoseStack poses,
        MultiBufferSource buffers,
        int light,
        int overlay
    ) {
        if (mesh == null) mesh = ObjMesh.load();
        // If the parsed mesh has no faces, the whole channel, casing included, is skipped on this
        // frame and every later one.
        if (mesh.faces.isEmpty()) return;
        poses.pushPose();
        HbmMachineFacing.apply(poses, entity.getBlockState());
        // Centres the model on the block in x and z, keeping y at the block's base.
        poses.translate(0.5, 0.0, 0.5);
        int modelLight = light;
        for (int section = 0; section < 4; section++) {
            HbmRbmkCasingRenderer.render(poses, buffers, TEXTURE, modelLight, overlay);
            // Only slot 0 is checked, and any item there draws the same rod mesh in all four
            // sections.
            if (!entity.getItem(0).isEmpty()) {
                VertexConsumer rodOutput = buffers.getBuffer(RenderType.entityCutoutNoCull(ROD_TEXTURE));
                mesh.render(poses.last(), rodOutput, modelLight, overlay);
            }
            // After four moves the pose sits 4 blocks up, which is where renderCover draws the
            // lid.
            poses.translate(0.0, 1.0, 0.0);
        }
        if (entity.hasLid()) {
            // lidType 2 uses the lead-glass texture on both the side and the top, and every other
            // type uses the cover textures.
            ResourceLocation side = entity.lidType() == 2 ? GLASS_COVER : COVER_SIDE;
            ResourceLocation top = entity.lidType() == 2 ? GLASS_COVER : COVER_TOP;
            HbmRbmkCasingRenderer.renderCover(poses, buffers, side, top, modelLight, overlay);
        }
        poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmRbmkFuelChannelBlockEntity entity) {
        return true;
    }

    @Override
    public int getViewDistance() {
        return 96;
    }

    private record V(float x, float y, float z) {}
    private record UV(float u, float v) {}
    /**
     * Value holders for parsed OBJ data. Each Triangle array holds three entries, and a normal
     * entry may be null.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        /**
         * Parsing ignores unknown keywords and any face without exactly three vertices. An
         * exception during parsing is logged, and the faces read so far are kept.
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
                    // Splitting a blank line yields one empty token, which this check skips.
                    if (parts.length == 0 || parts[0].isEmpty()) continue;
                    if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
                        renderGenerator = "Gen".equals(parts[1]);
                    } else if ("v".equals(parts[0]) && parts.length >= 4) {
                        vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // V is flipped because OBJ puts v = 0 at the bottom of the image, while
                        // Minecraft textures are sampled from the top.
                        uvs.add(new UV(Float.parseFloat(parts[1]), 1.0f - Float.parseFloat(parts[2])));
                    } else if ("vn".equals(parts[0]) && parts.length >= 4) {
                        normals.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("f".equals(parts[0]) && parts.length == 4) {
                        mesh.addTriangle(parts, vertices, uvs, normals);
                    }
                }
            } catch (IOException | NumberFormatException | IndexOutOfBoundsException exception) {
                HbmNeoForge.LOGGER.error("Could not load RBMK fuel rod OBJ {}", MODEL, exception);
            }
            return mesh;
        }

        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] triVertices = new V[3];
            UV[] triUvs = new UV[3];
            V[] triNormals = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] indices = parts[i + 1].split("/");
                // OBJ indices are 1-based, so f 3/1/2 reads vertex 2, uv 0 and normal 1 of the
                // zero-based lists. A negative relative vertex index such as -1 becomes -2 and
                // drops the triangle.
                int vertexIndex = Integer.parseInt(indices[0]) - 1;
                // An out-of-range vertex drops the whole triangle, while a missing or out-of-range
                // UV falls back to 0,0 and a missing normal to null.
                if (vertexIndex < 0 || vertexIndex >= vertices.size()) return;
                triVertices[i] = vertices.get(vertexIndex);
                int uvIndex = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1]) - 1 : -1;
                triUvs[i] = uvIndex >= 0 && uvIndex < uvs.size() ? uvs.get(uvIndex) : new UV(0.0f, 0.0f);
                int normalIndex = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2]) - 1 : -1;
                triNormals[i] = normalIndex >= 0 && normalIndex < normals.size() ? normals.get(normalIndex) : null;
            }
            faces.add(new Triangle(triVertices, triUvs, triNormals));
        }

        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) {
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                // Entity render types take four vertices per quad, so repeating the third vertex
                // turns each triangle into a quad with one collapsed edge.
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
            // Faces without normals are lit as if they faced straight up.
            if (normal == null) normal = new V(0.0f, 1.0f, 0.0f);
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
                .setColor(255, 255, 255, 255)
                .setUv(uv.u(), uv.v())
                .setOverlay(overlay)
                .setLight(light)
                .setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
