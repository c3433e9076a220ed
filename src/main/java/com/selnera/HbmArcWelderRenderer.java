/*
 * Draws the arc welder block entity from an OBJ model that is read once from resources and turned
 * to match the block's facing. The mesh loads lazily on the first frame. Loading parses vertex,
 * texture-coordinate, normal and triangle lines into a list of triangles, and each frame sends
 * every triangle to an entity cutout buffer as four vertices. The mesh is kept for the life of the
 * renderer, so a load that fails or yields no faces is not retried, and the model then draws
 * nothing.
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

public final class HbmArcWelderRenderer implements BlockEntityRenderer<HbmArcWelderBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/arc_welder.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/arc_welder.png");
    /**
     * Null until the first render; after that it holds whatever load produced, even an empty or
     * partial mesh.
     */
    private ObjMesh mesh;

    public HbmArcWelderRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(HbmArcWelderBlockEntity entity, float tick, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // Loading here rather than in the constructor puts off reading the resource until the
        // block is first drawn.
        if (mesh == null)
            mesh = ObjMesh.load();
        if (mesh.faces.isEmpty())
            return;
        poses.pushPose();
        // The facing rotation is applied before the offset below, so the half-block shift along z
        // follows the facing.
        HbmMachineFacing.apply(poses, entity.getBlockState());
        poses.translate(0.0D, 0.0D, 0.5D);
        // This fixed value replaces the light argument, so the model's brightness does not follow
        // the light the caller passes.
        int modelLight = 15728880;
        mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
        poses.popPose();
    }

    /**
     * Returning true keeps the model drawn when the block's own position is outside the view
     * frustum.
     */
    @Override
    public boolean shouldRenderOffScreen(HbmArcWelderBlockEntity entity) {
        return true;
    }

    @Override
    public int getViewDistance() {
        return 96;
    }

    private record V(float x, float y, float z) {}
    private record UV(float u, float v) {}
    /**
     * One parsed face: three corners, each with a position, a texture coordinate and a normal that
     * may be null.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        /**
         * The position, texture and normal lists grow across the whole file, so a face refers to
         * entries by their global one-based order and can only use entries that appear above it. A
         * NumberFormatException stops parsing but keeps the faces read so far.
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
                    String[] tokens = line.trim().split("\\s+");
                    // Trimming and splitting a blank line yields one empty token, which this check
                    // skips.
                    if (tokens.length == 0 || tokens[0].isEmpty())
                        continue;
                    if (("o".equals(tokens[0]) || "g".equals(tokens[0])) && tokens.length >= 2) {
                        renderGenerator = "Gen".equals(tokens[1]);
                    } else if ("v".equals(tokens[0]) && tokens.length >= 4) {
                        vertices.add(new V(Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2]), Float.parseFloat(tokens[3])));
                    } else if ("vt".equals(tokens[0]) && tokens.length >= 3) {
                        // The v coordinate is flipped so that OBJ's bottom-left origin maps to the
                        // texture's top-left; a file value of 0.25 is stored as 0.75.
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
         * Each corner token is position/texture/normal, one-based, so "3/2/1" gives indices 2, 1
         * and 0. A missing or out-of-range texture index falls back to (0, 0), and a missing
         * normal falls back to null.
         */
        private void addTriangle(String[] tokens, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] vs = new V[3];
            UV[] ts = new UV[3];
            V[] ns = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] parts = tokens[i + 1].split("/");
                int vi = Integer.parseInt(parts[0]) - 1;
                // A bad position index, including a negative relative one, drops the whole
                // triangle before anything is added.
                if (vi < 0 || vi >= vertices.size())
                    return;
                vs[i] = vertices.get(vi);
                int ti = parts.length > 1 && !parts[1].isEmpty() ? Integer.parseInt(parts[1]) - 1 : -1;
                ts[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0.0F, 0.0F);
                int ni = parts.length > 2 && !parts[2].isEmpty() ? Integer.parseInt(parts[2]) - 1 : -1;
                ns[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(vs, ts, ns));
        }

        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) {
                // The buffer takes quads, so each triangle repeats its last vertex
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
            // Corners without a normal are lit as if they faced straight up.
            if (normal == null)
                normal = new V(0.0F, 1.0F, 0.0F);
            // Position and normal are both transformed by the pose, and the colour is opaque white
            // so the texture shows unchanged.
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
                    .setColor(255, 255, 255, 255)
                    .setUv(uv.u(), uv.v())
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
