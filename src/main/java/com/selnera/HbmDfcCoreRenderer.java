/*
 * Draws the DFC core as a triangle mesh read from an OBJ resource, at full brightness and turned
 * to match the block's facing. The first render call parses the model into an ObjMesh, and every
 * later frame reuses that mesh. ObjMesh.load collects v, vt and vn records into lists. addTriangle
 * turns each three-vertex f record into a Triangle by resolving its 1-based indices against those
 * lists. ObjMesh.render then streams every stored triangle into a cutout, no-cull buffer inside
 * the pose set up by the outer render method.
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

// Renders the DFC core block entity using sphere_uv.obj.
public final class HbmDfcCoreRenderer implements BlockEntityRenderer<HbmDfcCoreBlockEntity> {
    private static final ResourceLocation MODEL =
            ResourceLocation.fromNamespaceAndPath("hbm", "models/sphere_uv.obj");
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/dfc_core.png");

    /**
     * Null until the first render call. After that it is never null, so a failed or empty parse is
     * kept and never retried by this renderer instance.
     */
    private ObjMesh mesh;

    public HbmDfcCoreRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(HbmDfcCoreBlockEntity entity, float tick, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // Loading is deferred to the first frame because ObjMesh.load reads through the client's
        // resource manager.
        if (mesh == null) {
            mesh = ObjMesh.load();
        }
        // An empty face list means the resource failed to load or held no usable triangles, so
        // nothing is drawn and no pose is pushed.
        if (mesh.faces.isEmpty()) {
            return;
        }

        poses.pushPose();
        HbmMachineFacing.apply(poses, entity.getBlockState());
        // Facing is applied first, so the centring and scaling happen in the rotated frame. The
        // 0.25 scale makes one model unit a quarter block, so a vertex at x = 2 ends up half a
        // block from the block's centre.
        poses.translate(0.5D, 0.5D, 0.5D);
        poses.scale(0.25F, 0.25F, 0.25F);

        // Full brightness replaces the light value passed in, so the core looks the same in dark
        // and lit surroundings.
        int modelLight = LightTexture.FULL_BRIGHT;
        mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
        poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmDfcCoreBlockEntity entity) {
        // True keeps the core drawn even when the block's own bounds fall outside the view.
        return true;
    }

    @Override
    public int getViewDistance() {
        // Allows drawing up to 96 blocks away instead of the vanilla default.
        return 96;
    }

    private record V(float x, float y, float z) {
    }

    private record UV(float u, float v) {

    }
    /**
     * Each array holds three entries in the face's token order. Entries in normals are null where
     * the face gave no usable normal.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {
    }

    private static final class ObjMesh {
        /**
         * Filled only by addTriangle during load and read by render. Only fully resolved triangles
         * are added.
         */
        private final List<Triangle> faces = new ArrayList<>();

        private static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            List<V> normals = new ArrayList<>();
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                boolean renderGenerator = false;
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.trim().split("\\s+");
                    // A blank line splits into a single empty token and is skipped. Lines whose
                    // first token matches no branch below, such as # comments, are ignored as
                    // well.
                    if (parts.length == 0 || parts[0].isEmpty()) {
                        continue;
                    }
                    if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
                        renderGenerator = "Gen".equals(parts[1]);
                    } else if ("v".equals(parts[0]) && parts.length >= 4) {
                        vertices.add(new V(
                                Float.parseFloat(parts[1]),
                                Float.parseFloat(parts[2]),
                                Float.parseFloat(parts[3])));
                    } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // V is flipped because OBJ texture rows count from the bottom while
                        // Minecraft textures count from the top. For example, vt 0.25 0.75 is
                        // stored as u 0.25, v 0.25.
                        uvs.add(new UV(
                                Float.parseFloat(parts[1]),
                                1.0F - Float.parseFloat(parts[2])));
                    } else if ("vn".equals(parts[0]) && parts.length >= 4) {
                        normals.add(new V(
                                Float.parseFloat(parts[1]),
                                Float.parseFloat(parts[2]),
                                Float.parseFloat(parts[3])));
                    } else if ("f".equals(parts[0]) && parts.length == 4) {
                        // Only faces with exactly three vertex tokens are kept; quads and larger
                        // polygons are skipped, not split. A face can only refer to records that
                        // appear above it in the file.
                        mesh.addTriangle(parts, vertices, uvs, normals);
                    }
                }
            } catch (IOException | NumberFormatException exception) {
                // A bad number anywhere, including a face index, stops parsing at that line.
                // Triangles added before it stay in the mesh and are still drawn.
                HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
            }
            return mesh;
        }

        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] triVertices = new V[3];
            UV[] triUvs = new UV[3];
            V[] triNormals = new V[3];
            for (int i = 0; i < 3; i++) {
                // A token like 5/2/3 splits into three parts, 5//3 leaves an empty middle part,
                // and a bare 5 gives a single part.
                String[] indices = parts[i + 1].split("/");
                int vertexIndex = Integer.parseInt(indices[0]) - 1;
                // OBJ indices are 1-based, so 5 becomes list index 4. A zero, negative or
                // too-large index drops the whole face, because the method returns before
                // faces.add.
                if (vertexIndex < 0 || vertexIndex >= vertices.size()) {
                    return;
                }
                triVertices[i] = vertices.get(vertexIndex);
                int uvIndex = indices.length <= 1 || indices[1].isEmpty() ? -1 : Integer.parseInt(indices[1]) - 1;
                // A missing or out-of-range texture index falls back to (0, 0) instead of dropping
                // the face.
                triUvs[i] = uvIndex >= 0 && uvIndex < uvs.size() ? uvs.get(uvIndex) : new UV(0.0F, 0.0F);
                int normalIndex = indices.length <= 2 || indices[2].isEmpty() ? -1 : Integer.parseInt(indices[2]) - 1;
                // A missing normal is stored as null, and render substitutes straight up (0, 1, 0)
                // for it.
                triNormals[i] = normalIndex >= 0 && normalIndex < normals.size() ? normals.get(normalIndex) : null;
            }
            faces.add(new Triangle(triVertices, triUvs, triNormals));
        }

        /**
         * Positions are in model space and are transformed by pose. Every vertex gets the same
         * light and overlay and an opaque white tint.
         */
        private void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) {
                // Each triangle is emitted as a degenerate quad using vertex order 0,1,2,2.
                int[] order = {0, 1, 2, 2};
                for (int index : order) {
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
    }
}
