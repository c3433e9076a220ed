/*
 * Renders the gas flare block from an OBJ model that is read from the resources on first use and
 * then cached. ObjMesh.load parses vertex, UV and normal lines into lists and turns each
 * three-corner face into a Triangle with its data already resolved. Render then turns the pose to
 * the block's facing, centres it and emits every triangle at full brightness. A read or number
 * error is logged and leaves the faces read up to that point. An empty mesh makes render draw
 * nothing.
 */
package com.selnera;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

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

public final class HbmGasFlareRenderer implements BlockEntityRenderer<HbmGasFlareBlockEntity> {
    private static final ResourceLocation MODEL =
            ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/flare_stack.obj");
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/flare_stack.png");
    /**
     * Null until the first render. After that it is kept even when empty, so a failed load is not
     * retried.
     */
    private ObjMesh mesh;

    /**
     * The context is unused, which lets the item renderer pass null.
     */
    public HbmGasFlareRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(HbmGasFlareBlockEntity e, float partial, PoseStack poseStack, MultiBufferSource bufferSource, int light, int overlay) {
        if (mesh == null) {
            mesh = ObjMesh.load();
        }
        if (mesh.faces.isEmpty()) {
            return;
        }

        poseStack.pushPose();
        // Facing is applied first, then the origin moves to the block centre on X and Z before the
        // 180° turn, so the turn happens about the centre.
        HbmMachineFacing.apply(poseStack, e.getBlockState());
        poseStack.translate(0.5D, 0.0D, 0.5D);
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F));
        // 0xF000F0 is full block and sky light, so the flare ignores the light value passed in.
        int modelLight = 0xF000F0;
        VertexConsumer primary = bufferSource.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        mesh.render(poseStack.last(), primary, modelLight, overlay);
        poseStack.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmGasFlareBlockEntity blockEntity) {
        // Returning true keeps the model drawn when the block's own position is outside the view.
        return true;
    }

    @Override
    public int getViewDistance() {
        return 96;
    }

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            List<V> normals = new ArrayList<>();
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                boolean renderGenerator = false;
                String line;
                while ((line = reader.readLine()) != null) {
                    // A blank line trims and splits to one empty token, which the next check
                    // skips.
                    String[] p = line.trim().split("\\s+");
                    if (p.length == 0 || p[0].isEmpty()) {
                        continue;
                    }
                    // Object and group headers add no geometry, and faces from every group go into
                    // the same mesh.
                    if ("o".equals(p[0]) || "g".equals(p[0])) {
                        if (p.length >= 2) {
                            renderGenerator = "Gen".equals(p[1]);
                        }
                        continue;
                    }
                    if ("v".equals(p[0]) && p.length >= 4) {
                        vertices.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
                    } else if ("vt".equals(p[0]) && p.length >= 3) {
                        // V is flipped because OBJ counts texture rows from the bottom while the
                        // texture is sampled from the top; 0.25 becomes 0.75.
                        uvs.add(new UV(Float.parseFloat(p[1]), 1.0F - Float.parseFloat(p[2])));
                    } else if ("vn".equals(p[0]) && p.length >= 4) {
                        normals.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
                    } else if ("f".equals(p[0]) && p.length == 4) {
                        mesh.addTriangle(p, vertices, uvs, normals);
                    }
                }
            } catch (IOException | NumberFormatException ex) {
                // Parsing stops at the first failure, and the faces added before it are kept.
                HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, ex);
            }
            return mesh;
        }

        /**
         * Each corner is v, v/vt, v//vn or v/vt/vn with 1-based indexes, so 5/2/7 picks vertex 4,
         * uv 1 and normal 6 from zero. An out-of-range vertex index, including a negative relative
         * index, drops the whole face. A missing uv becomes (0,0), and a missing normal stays null
         * for emit to replace. A non-numeric index throws NumberFormatException, which load
         * catches.
         */
        private void addTriangle(String[] p, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] pos = new V[3];
            UV[] tex = new UV[3];
            V[] nor = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] s = p[i + 1].split("/");
                int vi = Integer.parseInt(s[0]) - 1;
                if (vi < 0 || vi >= vertices.size()) {
                    return;
                }
                pos[i] = vertices.get(vi);

                int ti = s.length > 1 && !s[1].isEmpty() ? Integer.parseInt(s[1]) - 1 : -1;
                tex[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0.0F, 0.0F);

                int ni = s.length > 2 && !s[2].isEmpty() ? Integer.parseInt(s[2]) - 1 : -1;
                nor[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(pos, tex, nor));
        }

        /**
         * The entity cutout render type draws quads, so each triangle is sent as four vertices
         * with the third one repeated, which collapses the quad into the triangle.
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
            V pos = face.vertices[index];
            V n = face.normals[index];
            UV uv = face.uvs[index];
            if (n == null) {
                // Corners without a normal are lit as if they faced straight up.
                n = new V(0.0F, 1.0F, 0.0F);
            }
            // White vertex colour leaves the texture untinted, and the pose transforms both the
            // position and the normal.
            output.addVertex(pose, pos.x, pos.y, pos.z).setColor(255, 255, 255, 255)
                    .setUv(uv.u, uv.v).setOverlay(overlay)
                    .setLight(light).setNormal(pose, n.x, n.y, n.z);
        }
    }

    private record V(float x, float y, float z) {
    }

    private record UV(float u, float v) {
    }

    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {
    }
}
