/*
 * Draws the electrolyser block entity from an OBJ model that is read from the resource manager on
 * the first render call. The load step parses vertex, texture-coordinate and normal lines into
 * lists and builds triangles from face lines through addTriangle. render then turns the pose to
 * the machine's facing and streams every triangle through emit into a cutout, no-cull buffer at
 * full brightness. The parsed mesh is kept in an instance field, and the view-distance and
 * off-screen overrides keep the model drawn from far away.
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

public final class HbmElectrolyserRenderer implements BlockEntityRenderer<HbmElectrolyserBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/electrolyser.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/electrolyser.png");
    /**
     * Filled on the first render call and kept afterwards, even when loading failed and produced
     * no faces.
     */
    private ObjMesh mesh;

    /** Creates the renderer. */
    public HbmElectrolyserRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(HbmElectrolyserBlockEntity entity, float tick, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        if (this.mesh == null) {
            this.mesh = ObjMesh.load();
        }
        // A failed or empty load leaves no faces, so every later frame returns here, before any
        // pose is pushed.
        if (this.mesh.faces.isEmpty()) {
            return;
        }
        poses.pushPose();
        // The rotation is applied inside the pushed pose, so the matching popPose restores the
        // caller's stack for the next block entity.
        HbmMachineFacing.apply(poses, entity.getBlockState());
        poses.translate(0.0D, 0.0D, 0.0D);
        // Uses full brightness instead of the light passed in, so the model looks the same
        // whatever the surrounding light.
        int modelLight = LightTexture.FULL_BRIGHT;
        this.mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
        poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmElectrolyserBlockEntity entity) {
        // Keeps the model drawn when the block's own bounds fall outside the view frustum.
        return true;
    }

    /** Renders the model from up to 96 blocks away. */
    @Override
    public int getViewDistance() {
        return 96;
    }

    private record V(float x, float y, float z) {
    }

    private record UV(float u, float v) {
    }

    /**
     * Holds three corners in matching order; uvs fall back to (0,0), and normal entries may be
     * null when the face line omits them.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {
    }

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        /**
         * Face indices refer to the lists built so far, so a face that comes before its vertices
         * is dropped. Only faces with exactly three corners are kept, so quads and larger polygons
         * are skipped.
         */
        static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            List<V> normals = new ArrayList<>();
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                boolean renderGenerator = false;
                for (String line; (line = reader.readLine()) != null; ) {
                    // Trimming before splitting makes a blank line yield a single empty token,
                    // which the next check skips.
                    String[] p = line.trim().split("\\s+");
                    if (p.length == 0 || p[0].isEmpty()) {
                        continue;
                    }
                    if (("o".equals(p[0]) || "g".equals(p[0])) && p.length >= 2) {
                        renderGenerator = "Gen".equals(p[1]);
                        continue;
                    }
                    if ("v".equals(p[0]) && p.length >= 4) {
                        vertices.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
                    } else if ("vt".equals(p[0]) && p.length >= 3) {
                        // Flips V to a top-down origin, for example 0.25 becomes 0.75.
                        uvs.add(new UV(Float.parseFloat(p[1]), 1.0F - Float.parseFloat(p[2])));
                    } else if ("vn".equals(p[0]) && p.length >= 4) {
                        normals.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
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
         * Converts the one-based OBJ indices in p[1] to p[3]; for example 3/2/1 gives vertex 2, uv
         * 1 and normal 0. An out-of-range vertex index, including a negative one, drops the whole
         * face, while missing uv and normal indices fall back instead.
         */
        private void addTriangle(String[] p, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] vs = new V[3];
            UV[] ts = new UV[3];
            V[] ns = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] n = p[i + 1].split("/");
                int vi = Integer.parseInt(n[0]) - 1;
                if (vi < 0 || vi >= vertices.size()) {
                    return;
                }
                vs[i] = vertices.get(vi);
                // An empty middle field, as in 3//1, means no texture coordinate.
                int ti = n.length > 1 && !n[1].isEmpty() ? Integer.parseInt(n[1]) - 1 : -1;
                ts[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0, 0);
                int ni = n.length > 2 && !n[2].isEmpty() ? Integer.parseInt(n[2]) - 1 : -1;
                ns[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            this.faces.add(new Triangle(vs, ts, ns));
        }

        /**
         * Every vertex shares the same pose, light and overlay, so the mesh is lit uniformly.
         */
        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : this.faces) {
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                // Repeats the last vertex so each triangle fills a quad in the buffer.
                emit(pose, output, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light, int overlay) {
            V vertex = face.vertices[index];
            V normal = face.normals[index];
            UV uv = face.uvs[index];
            // Corners without a normal are shaded as if they faced straight up.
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
