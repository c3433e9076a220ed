/*
 * Draws the graph block's two screens on the client. For each active graph it draws a mesh parsed
 * once from an OBJ resource, then a line trace of that graph's samples scaled between graphLow and
 * graphHigh. Both screens share one pose turned to the block's facing, and the second screen sits
 * half a block below the first. A failed or empty load makes every render a no-op.
 */
package com.selnera;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public final class HbmRbmkGraphRenderer implements BlockEntityRenderer<HbmRbmkGraphBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/rbmk/numitron.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/network/numitron.png");
    private ObjMesh mesh;

    /**
     * The context is unused, which is why the item renderer can pass null.
     */
    public HbmRbmkGraphRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(HbmRbmkGraphBlockEntity entity, float tick, PoseStack poses,
                       MultiBufferSource buffers, int light, int overlay) {
        // Loading needs the client resource manager, so it waits for the first frame; an empty
        // result stays cached.
        if (mesh == null) mesh = ObjMesh.load();
        if (mesh.faces.isEmpty()) return;
        poses.pushPose();
        HbmMachineFacing.apply(poses, entity.getBlockState());
        poses.translate(0.75D, 0.25D, 0.5D);
        // A fixed light value is used for the mesh instead of the light passed in.
        int modelLight = 15728880;
        var output = buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        if (entity.graphActive(0)) {
            mesh.render(poses.last(), output, modelLight, overlay);
            renderGraph(poses, buffers, entity.graphHistory(0), entity.graphLow(0), entity.graphHigh(0), 64, 255, 64);
        }
        poses.translate(0.0D, -0.5D, 0.0D);
        if (entity.graphActive(1)) {
            // renderGraph took the lines buffer in between, so the textured buffer is requested
            // again before more mesh vertices are written.
            output = buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
            mesh.render(poses.last(), output, modelLight, overlay);
            renderGraph(poses, buffers, entity.graphHistory(1), entity.graphLow(1), entity.graphHigh(1), 64, 255, 64);
        }
        poses.popPose();
    }

    private void renderGraph(PoseStack poses, MultiBufferSource buffers, long[] values,
                             long low, long high, int r, int g, int b) {
        if (values.length < 2) return;
        // The span is floored at 1 so a flat series does not divide by zero.
        long range = Math.max(1L, high - low);
        var line = buffers.getBuffer(RenderType.lines());
        for (int i = 0; i < values.length - 1; i++) {
            // Samples run along z from +0.375 (oldest) to -0.375 (newest), in steps of 0.75/29 for
            // 30 samples.
            float z1 = 0.375F - i * 0.75F / (values.length - 1);
            float z2 = 0.375F - (i + 1) * 0.75F / (values.length - 1);
            // Clamps each sample into [0, 1] and maps it onto y 0.46875 to 0.65625; for example,
            // low 0, high 100 and value 50 give 0.5 and y 0.5625.
            float y1 = 0.46875F + (float) Math.clamp((values[i] - low) / (double) range, 0.0D, 1.0D) * 0.1875F;
            float y2 = 0.46875F + (float) Math.clamp((values[i + 1] - low) / (double) range, 0.0D, 1.0D) * 0.1875F;
            line.addVertex(poses.last(), 0.0325F, y1, z1).setColor(r, g, b, 255).setNormal(poses.last(), 1.0F, 0.0F, 0.0F);
            line.addVertex(poses.last(), 0.0325F, y2, z2).setColor(r, g, b, 255).setNormal(poses.last(), 1.0F, 0.0F, 0.0F);
        }
    }

    /**
     * Keeps rendering when the block's box is off screen, and raises the cutoff distance to 96
     * blocks.
     */
    @Override public boolean shouldRenderOffScreen(HbmRbmkGraphBlockEntity entity) { return true; }
    @Override public int getViewDistance() { return 96; }

    private record V(float x, float y, float z) {}
    private record UV(float u, float v) {}
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        /**
         * Collects v, vt and vn entries in file order so that the 1-based indices in f lines can
         * refer back to them. Only faces with exactly three corners are kept. An I/O or number
         * error is logged and the mesh built so far is returned.
         */
        static ObjMesh load() {
            var mesh = new ObjMesh();
            var vertices = new ArrayList<V>();
            var uvs = new ArrayList<UV>();
            var normals = new ArrayList<V>();
            try (var reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                boolean renderGenerator = false;
                for (String line; (line = reader.readLine()) != null;) {
                    var tokens = line.trim().split("\\s+");
                    if (tokens.length == 0 || tokens[0].isEmpty()) continue;
                    if (("o".equals(tokens[0]) || "g".equals(tokens[0])) && tokens.length >= 2) {
                        renderGenerator = "Gen".equals(tokens[1]);
                    } else if ("v".equals(tokens[0]) && tokens.length >= 4) {
                        vertices.add(new V(Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2]), Float.parseFloat(tokens[3])));
                    } else if ("vt".equals(tokens[0]) && tokens.length >= 3) {
                        // Flips v, because OBJ texture coordinates grow upward while the texture
                        // is addressed from the top.
                        uvs.add(new UV(Float.parseFloat(tokens[1]), 1.0F - Float.parseFloat(tokens[2])));
                    } else if ("vn".equals(tokens[0]) && tokens.length >= 4) {
                        normals.add(new V(Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2]), Float.parseFloat(tokens[3])));
                    } else if ("f".equals(tokens[0]) && tokens.length == 4) {
                        mesh.addTriangle(tokens, vertices, uvs, normals);
                    }
                }
            } catch (IOException | NumberFormatException exception) {
                HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
            }
            return mesh;
        }

        /**
         * Each corner is v, v/vt, v//vn or v/vt/vn, so '5/2/1' selects vertex 4, uv 1 and normal
         * 0. A vertex index out of range drops the whole face, a missing uv becomes (0, 0) and a
         * missing normal becomes null.
         */
        private void addTriangle(String[] tokens, List<V> vertices, List<UV> uvs, List<V> normals) {
            var vertexArray = new V[3];
            var uvArray = new UV[3];
            var normalArray = new V[3];
            for (int i = 0; i < 3; i++) {
                var fields = tokens[i + 1].split("/");
                int vi = Integer.parseInt(fields[0]) - 1;
                if (vi < 0 || vi >= vertices.size()) return;
                vertexArray[i] = vertices.get(vi);
                int ti = fields.length > 1 && !fields[1].isEmpty() ? Integer.parseInt(fields[1]) - 1 : -1;
                uvArray[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0.0F, 0.0F);
                int ni = fields.length > 2 && !fields[2].isEmpty() ? Integer.parseInt(fields[2]) - 1 : -1;
                normalArray[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(vertexArray, uvArray, normalArray));
        }

        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (var face : faces) {
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                // Repeating the third corner gives each triangle the four vertices that the
                // quad-based entity render type consumes.
                emit(pose, output, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light, int overlay) {
            var vertex = face.vertices()[index];
            var normal = face.normals()[index];
            var uv = face.uvs()[index];
            // Faces without a normal are shaded as if they faced +y.
            if (normal == null) normal = new V(0.0F, 1.0F, 0.0F);
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
                    .setColor(255, 255, 255, 255)
                    .setUv(uv.u(), uv.v())
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
