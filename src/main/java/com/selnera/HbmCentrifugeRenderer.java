/*
 * Draws the centrifuge block entity from an OBJ model that is read through the client resource
 * manager. The mesh is loaded lazily on the first render and then kept in this renderer instance.
 * The load step parses vertex, texture coordinate and normal lines into lists, then builds
 * triangles from face lines that index into those lists. Each frame, the cached triangles are sent
 * fully lit into a cutout entity buffer, centered on the block in X and Z. A failed load leaves an
 * empty mesh, which draws nothing and is never retried.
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

public final class HbmCentrifugeRenderer implements BlockEntityRenderer<HbmCentrifugeBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/centrifuge.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/centrifuge.png");
    /**
     * Stays null until the first render. After that it is kept, because it is only assigned while
     * it is null.
     */
    private ObjMesh mesh;

    public HbmCentrifugeRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(HbmCentrifugeBlockEntity entity, float tick, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        if (mesh == null) mesh = ObjMesh.load();
        // An empty face list covers both a failed load and a model with no usable triangles.
        if (mesh.faces.isEmpty()) return;
        poses.pushPose();
        // Moves the origin to the center of the block's base, so model x and z are measured from
        // the block center.
        poses.translate(0.5D, 0.0D, 0.5D);
        // The light argument is ignored, so the model looks the same in darkness as in daylight.
        int modelLight = LightTexture.FULL_BRIGHT;
        mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
        poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmCentrifugeBlockEntity entity) {
        // Returning true stops the renderer from being culled by the block's own bounds.
        return true;
    }

    @Override
    public int getViewDistance() {
        // Measured in blocks; the default is 64.
        return 96;
    }

    private record V(float x, float y, float z) {}
    private record UV(float u, float v) {}
    /**
     * The three arrays run in parallel and are indexed by corner, 0 to 2.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}
    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        /**
         * Only faces with exactly three corners are kept, since "f" needs parts.length of 4; quads
         * and larger polygons are skipped without notice. The vt v value is flipped to 1 - v
         * because OBJ measures v from the bottom, while texture sampling here runs from the top. A
         * number that won't parse stops the loop, but the faces read before it are kept.
         */
        static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            List<V> normals = new ArrayList<>();
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.trim().split("\\s+");
                    // A blank line trims to "", which splits into a single empty string.
                    if (parts.length == 0 || parts[0].isEmpty()) continue;
                    if ("v".equals(parts[0]) && parts.length >= 4) vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    else if ("vt".equals(parts[0]) && parts.length >= 3) uvs.add(new UV(Float.parseFloat(parts[1]), 1.0F - Float.parseFloat(parts[2])));
                    else if ("vn".equals(parts[0]) && parts.length >= 4) normals.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    else if ("f".equals(parts[0]) && parts.length == 4) mesh.addTriangle(parts, vertices, uvs, normals);
                }
            } catch (IOException | NumberFormatException exception) {
                HbmNeoForge.LOGGER.error("Could not load centrifuge OBJ {}", MODEL, exception);
            }
            return mesh;
        }

        /**
         * OBJ indices start at 1, hence the -1. Negative relative indices end up out of range. A
         * bad vertex index drops the whole face, because the method returns before faces.add. A
         * missing UV falls back to (0, 0), and a missing normal is stored as null. For example,
         * the corner "3//2" splits into ["3", "", "2"], which gives vertex 2, no UV and normal 1.
         */
        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] vs = new V[3];
            UV[] ts = new UV[3];
            V[] ns = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] n = parts[i + 1].split("/");
                int vi = Integer.parseInt(n[0]) - 1;
                if (vi < 0 || vi >= vertices.size()) return;
                vs[i] = vertices.get(vi);

                int ti = n.length > 1 && !n[1].isEmpty() ? Integer.parseInt(n[1]) - 1 : -1;
                ts[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0F, 0F);

                int ni = n.length > 2 && !n[2].isEmpty() ? Integer.parseInt(n[2]) - 1 : -1;
                ns[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(vs, ts, ns));
        }

        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) {
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                // the render type draws quads, so the last vertex is repeated
                emit(pose, output, face, 2, light, overlay);
            }
        }

        /**
         * The pose transforms both the position and the normal; the color is opaque white, so only
         * the texture shows.
         */
        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light, int overlay) {
            V v = face.vertices()[index];
            V n = face.normals()[index];
            UV uv = face.uvs()[index];

            if (n == null) n = new V(0F, 1F, 0F); // upward normal when none is given

            output.addVertex(pose, v.x(), v.y(), v.z())
                    .setColor(255, 255, 255, 255)
                    .setUv(uv.u(), uv.v())
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, n.x(), n.y(), n.z());
        }
    }
}
