/*
 * Draws the deuterium tower block entity from an OBJ model read through the resource manager. The
 * first render call parses the file once into a list of textured triangles held by this renderer
 * instance, and later calls reuse that list. Each frame the pose is turned to the block's facing
 * and then half a turn about the vertical axis. Every triangle is then written to a cutout,
 * no-cull entity buffer as four vertices.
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

public final class HbmDeuteriumTowerRenderer implements BlockEntityRenderer<HbmDeuteriumTowerBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/machine_deuterium_tower.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/machine_deuterium_tower.png");

    /**
     * Null until the first render and never replaced once loaded, so a load that yields no faces
     * leaves the tower undrawn for this renderer's lifetime.
     */
    private ObjMesh mesh;

    public HbmDeuteriumTowerRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(HbmDeuteriumTowerBlockEntity block, float delta, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        if (mesh == null) mesh = ObjMesh.load();
        // Covers a missing or unreadable file; a file that fails partway still keeps the triangles
        // read before the error.
        if (mesh.faces.isEmpty()) return;
        pose.pushPose();
        HbmMachineFacing.apply(pose, block.getBlockState());
        pose.translate(0.0, 0.0, 0.0);
        pose.mulPose(Axis.YP.rotationDegrees(180.0f));
        // Replaces the light value passed in, so the model's brightness does not follow the world
        // light at the block.
        int modelLight = 0x00F000F0;
        mesh.render(pose.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
        pose.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmDeuteriumTowerBlockEntity block) {
        // Keeps the tower drawn even when the block position itself is outside the view frustum.
        return true;
    }

    @Override
    public int getViewDistance() {
        return 96;
    }

    private record V(float x, float y, float z) {
    }

    private record UV(float u, float v) {
    }

    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {
    }

    private static final class ObjMesh {
        /**
         * Filled only during load; render reads it without checks, so every stored triangle has
         * three non-null vertices and UVs.
         */
        private final List<Triangle> faces = new ArrayList<>();

        static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            List<V> normals = new ArrayList<>();
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                String line;
                boolean renderGenerator = false;
                while ((line = reader.readLine()) != null) {
                    // Splitting on runs of whitespace tolerates repeated spaces or tabs; a blank
                    // line gives one empty token and is skipped below.
                    String[] parts = line.trim().split("\\s+");
                    if (parts.length == 0 || parts[0].isEmpty()) continue;
                    if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
                        renderGenerator = "Gen".equals(parts[1]);
                    } else if ("v".equals(parts[0]) && parts.length >= 4) {
                        vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // OBJ texture coordinates count v upwards while textures count down from
                        // the top, so v is flipped: vt 0.25 0.9 becomes UV(0.25, 0.1).
                        uvs.add(new UV(Float.parseFloat(parts[1]), 1.0f - Float.parseFloat(parts[2])));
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
            V[] vertexArr = new V[3];
            UV[] uvArr = new UV[3];
            V[] normalArr = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] indices = parts[i + 1].split("/");
                // OBJ indices start at 1 and use the form v/vt/vn: the corner 3/1/2 gives vertex
                // 2, UV 0 and normal 1 in the zero-based lists.
                int vi = Integer.parseInt(indices[0]) - 1;
                // A negative or out-of-range vertex reference drops the whole triangle rather than
                // adding a partial one.
                if (vi < 0 || vi >= vertices.size()) return;
                vertexArr[i] = vertices.get(vi);
                // An absent or empty texture index, as in 3//2, gives -1 and falls back to UV (0,
                // 0).
                int ti = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1]) - 1 : -1;
                uvArr[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0.0f, 0.0f);
                int ni = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2]) - 1 : -1;
                // A missing normal is stored as null and replaced with an upward normal at draw
                // time.
                normalArr[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(vertexArr, uvArr, normalArr));
        }

        // Each triangle is emitted as a quad with the last vertex repeated.
        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) {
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
            if (normal == null) normal = new V(0.0f, 1.0f, 0.0f);
            // The position goes through the pose matrix and the normal through its normal matrix,
            // so both follow the facing rotation applied in render.
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
                    .setColor(255, 255, 255, 255)
                    .setUv(uv.u(), uv.v())
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
