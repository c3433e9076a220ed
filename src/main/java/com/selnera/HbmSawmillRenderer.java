/*
 * Renders the sawmill from an OBJ model that is parsed into triangles the first time it is drawn
 * and then drawn full-bright with a cutout, no-culling entity layer. ObjMesh.load collects vertex,
 * texture and normal lists and resolves each three-corner face into a Triangle. render applies the
 * block state's facing and centres the model before ObjMesh emits the vertices. The same class
 * serves placed blocks and the item renderer, which passes a null context.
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

public final class HbmSawmillRenderer implements BlockEntityRenderer<HbmSawmillBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm",
        "models/machines/sawmill.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm",
        "textures/models/machines/sawmill.png");

    /**
     * Stays null until the first render; a failed load still yields a non-null, possibly empty
     * mesh, so loading is never retried.
     */
    private ObjMesh mesh;

    public HbmSawmillRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(HbmSawmillBlockEntity blockEntity, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        if (mesh == null) mesh = ObjMesh.load();
        // An empty mesh means the model failed to load or had no usable faces, so nothing is
        // drawn.
        if (mesh.faces.isEmpty()) return;
        poseStack.pushPose();
        HbmMachineFacing.apply(poseStack, blockEntity.getBlockState());
        // Moves the origin to the horizontal centre of the block while keeping the model's base at
        // block height zero.
        poseStack.translate(0.5D, 0.0D, 0.5D);
        // Scene light is ignored, so the model looks equally bright in darkness and daylight.
        int modelLight = net.minecraft.client.renderer.LightTexture.FULL_BRIGHT;
        mesh.render(poseStack.last(), bufferSource.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight,
            packedOverlay);
        poseStack.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmSawmillBlockEntity blockEntity) {
        // Keeps the model drawn while the block position itself is off screen, since the model can
        // reach past its own block.
        return true;
    }

    /**
     * Lets the machine render up to 96 blocks away.
     */
    public int getViewDistance() { return 96; }

    private record V(float x, float y, float z) {
    }

    private record UV(float u, float v) {
    }

    private record Triangle(V[] v, UV[] uv, V[] n) {
    }

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            List<V> verts = new ArrayList<>();
            List<UV> tex = new ArrayList<>();
            List<V> norms = new ArrayList<>();
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                boolean renderGenerator = false;
                String line;
                while ((line = reader.readLine()) != null) {
                    // Splitting on runs of whitespace turns a blank line into a single empty
                    // token, which the next check skips.
                    String[] parts = line.trim().split("\\s+");
                    if (parts.length == 0 || parts[0].isEmpty()) continue;
                    // V texture coordinates are flipped because OBJ measures from the bottom and
                    // textures from the top, so 0.25 becomes 0.75; only faces with exactly three
                    // corners are kept, and quads or larger polygons are skipped.
                    if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2)
                        renderGenerator = "Gen".equals(parts[1]);
                    else if ("v".equals(parts[0]) && parts.length >= 4)
                        verts.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    else if ("vt".equals(parts[0]) && parts.length >= 3)
                        tex.add(new UV(Float.parseFloat(parts[1]), 1.0F - Float.parseFloat(parts[2])));
                    else if ("vn".equals(parts[0]) && parts.length >= 4)
                        norms.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    else if ("f".equals(parts[0]) && parts.length == 4) mesh.addTriangle(parts, verts, tex, norms);
                }
            } catch (IOException | NumberFormatException exception) {
                // Any faces parsed before the error stay in the returned mesh.
                HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
            }
            return mesh;
        }

        /**
         * OBJ indices start at 1, so the face token "5/2/1" selects vertex 4, texture 1 and normal
         * 0 from the zero-based lists.
         */
        private void addTriangle(String[] tokens, List<V> verts, List<UV> tex, List<V> norms) {
            V[] v = new V[3];
            UV[] uv = new UV[3];
            V[] n = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] index = tokens[i + 1].split("/");
                int vi = Integer.parseInt(index[0]) - 1;
                // A missing or out-of-range vertex drops the whole face, including negative
                // relative indices.
                if (vi < 0 || vi >= verts.size()) return;
                v[i] = verts.get(vi);
                int ti = index.length > 1 && !index[1].isEmpty() ? Integer.parseInt(index[1]) - 1 : -1;
                // Corners without a valid texture index sample the texture at 0,0.
                uv[i] = ti >= 0 && ti < tex.size() ? tex.get(ti) : new UV(0.0F, 0.0F);
                int ni = index.length > 2 && !index[2].isEmpty() ? Integer.parseInt(index[2]) - 1 : -1;
                // A null normal is replaced with straight up when the vertex is emitted.
                n[i] = ni >= 0 && ni < norms.size() ? norms.get(ni) : null;
            }
            faces.add(new Triangle(v, uv, n));
        }

        /**
         * Entity render types draw quads, so each triangle is sent as four vertices with the third
         * corner repeated, which makes a degenerate quad.
         */
        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) {
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                emit(pose, output, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int i, int light, int overlay) {
            V p = face.v()[i];
            V n = face.n()[i];
            UV uv = face.uv()[i];
            if (n == null) n = new V(0.0F, 1.0F, 0.0F);
            // Vertices are opaque white so the texture colour shows unchanged, and the normal is
            // transformed by the same pose as the position.
            output.addVertex(pose, p.x(), p.y(), p.z()).setColor(255, 255, 255, 255).setUv(uv.u(), uv.v())
                .setOverlay(overlay).setLight(light).setNormal(pose, n.x(), n.y(), n.z());
        }
    }
}
