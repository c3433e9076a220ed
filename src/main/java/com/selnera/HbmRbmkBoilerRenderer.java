/*
 * Draws the RBMK boiler block entity on the client as four stacked casing sections, capped by a
 * lid when one is present. render orients the pose with the machine facing, then hands each
 * section and the cover to HbmRbmkCasingRenderer with a fixed full-bright light. On its first call
 * it also loads an OBJ mesh and keeps it in an instance field. ObjMesh parses the v, vt, vn and
 * three-corner f lines of that file into Triangle records, and its render method writes those
 * triangles to a VertexConsumer.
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

public final class HbmRbmkBoilerRenderer implements BlockEntityRenderer<HbmRbmkBoilerBlockEntity> {

    /**
     * OBJ file that ObjMesh.load reads through the client resource manager.
     */
    private static final ResourceLocation MODEL =
            ResourceLocation.fromNamespaceAndPath("hbm", "models/rbmk/rbmk_element.obj");
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/rbmk/rbmk_boiler_side.png");
    private static final ResourceLocation COVER_SIDE =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/rbmk/rbmk_boiler_cover_side.png");
    private static final ResourceLocation COVER_TOP =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/rbmk/rbmk_boiler_cover_top.png");
    private static final ResourceLocation GLASS_COVER =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/glass_lead.png");

    /**
     * Null until the first render call. After that it holds whatever load returned, which may be
     * partial or empty.
     */
    private ObjMesh mesh;

    public HbmRbmkBoilerRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(HbmRbmkBoilerBlockEntity entity, float partialTick, PoseStack poses, MultiBufferSource buffers,
                       int light, int overlay) {
        // The mesh is loaded only once, because a failed load still returns a non-null mesh and is
        // not retried on later frames.
        if (mesh == null) {
            mesh = ObjMesh.load();
        }

        // The push/pop pair keeps the facing rotation and the per-section translations from
        // reaching anything drawn after this block entity.
        poses.pushPose();
        HbmMachineFacing.apply(poses, entity.getBlockState());
        // Runs after the facing is applied, so the origin moves to the block's horizontal centre
        // in the rotated frame.
        poses.translate(0.5, 0.0, 0.5);
        // Packed light with block and sky light both at 15 (0xF0 in each 16-bit half), so the
        // light value passed in is not used.
        int modelLight = 0x00F000F0;
        buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        // Each pass draws one section at the current height and then raises the origin one block,
        // so the sections fill y 0 to 4 and the cover is drawn at y 4.
        for (int section = 0; section < 4; section++) {
            HbmRbmkCasingRenderer.render(poses, buffers, TEXTURE, modelLight, overlay);
            poses.translate(0.0, 1.0, 0.0);
        }
        if (entity.hasLid()) {
            // Lid type 2 uses the lead glass texture for both the side and the top. Every other
            // lid type uses the two boiler cover textures.
            var side = entity.lidType() == 2 ? GLASS_COVER : COVER_SIDE;
            var top = entity.lidType() == 2 ? GLASS_COVER : COVER_TOP;
            HbmRbmkCasingRenderer.renderCover(poses, buffers, side, top, modelLight, overlay);
        }
        poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmRbmkBoilerBlockEntity entity) {
        // Keeps the four-block-tall column from being culled when only its origin block leaves the
        // view.
        return true;
    }

    @Override
    public int getViewDistance() {
        // Distance in blocks beyond which this renderer is skipped.
        return 96;
    }

    private record V(float x, float y, float z) {
    }

    private record UV(float u, float v) {
    }

    /**
     * Three corners with a UV and a normal for each. A normal entry is null when the face line
     * gave none.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {
    }

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        /**
         * Face lines refer to the position, UV and normal lists by 1-based index, so those lines
         * must come earlier in the file. An IOException or NumberFormatException is logged, and
         * the faces read up to that point are returned instead of being thrown.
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
                    if (parts.length == 0 || parts[0].isEmpty()) {
                        continue;
                    }
                    if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
                        renderGenerator = "Gen".equals(parts[1]);
                    } else if ("v".equals(parts[0]) && parts.length >= 4) {
                        vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]),
                                Float.parseFloat(parts[3])));
                    } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // The v coordinate is flipped because OBJ puts v=0 at the bottom of the
                        // image while Minecraft textures put it at the top. For example, vt 0.25
                        // 0.8 becomes UV(0.25, 0.2).
                        uvs.add(new UV(Float.parseFloat(parts[1]), 1.0F - Float.parseFloat(parts[2])));
                    } else if ("vn".equals(parts[0]) && parts.length >= 4) {
                        normals.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]),
                                Float.parseFloat(parts[3])));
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
         * Each corner token takes the form v, v/vt, v//vn or v/vt/vn. If any corner's vertex index
         * is out of range, the whole triangle is dropped. A missing or out-of-range UV becomes
         * (0,0), and a missing normal stays null. For example, "3//2" splits into ["3","","2"],
         * which gives vertex 2, UV (0,0) and normal 1. A negative index such as "-1" becomes -2,
         * so the triangle is dropped.
         */
        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] vertexArr = new V[3];
            UV[] uvArr = new UV[3];
            V[] normalArr = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] segments = parts[i + 1].split("/");
                int vi = Integer.parseInt(segments[0]) - 1;
                if (vi < 0 || vi >= vertices.size()) {
                    return;
                }
                vertexArr[i] = vertices.get(vi);
                int ti = segments.length > 1 && !segments[1].isEmpty() ? Integer.parseInt(segments[1]) - 1 : -1;
                uvArr[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0, 0);
                int ni = segments.length > 2 && !segments[2].isEmpty() ? Integer.parseInt(segments[2]) - 1 : -1;
                normalArr[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(vertexArr, uvArr, normalArr));
        }

        /**
         * Writes four vertices per triangle, repeating the third, so each triangle becomes a
         * degenerate quad for quad-based buffers.
         */
        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) {
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                emit(pose, output, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light,
                                 int overlay) {
            V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            UV uv = face.uvs()[index];
            // A corner with no normal falls back to straight up.
            if (normal == null) {
                normal = new V(0.0F, 1.0F, 0.0F);
            }
            // White, opaque vertex colour leaves the texture unchanged. The normal is passed
            // through the pose so it turns with the model.
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
                    .setColor(255, 255, 255, 255)
                    .setUv(uv.u(), uv.v())
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
