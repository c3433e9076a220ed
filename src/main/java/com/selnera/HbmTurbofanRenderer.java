/*
 * Draws the turbofan machine model from an OBJ resource for each block entity. On its first frame
 * the renderer parses the model into an ObjMesh of triangles and keeps it in the renderer
 * instance. On every frame it applies the block's facing transform, centres the model on the block
 * and streams each triangle into a cutout, no-cull entity buffer at full brightness. Parsing and
 * drawing share only the faces list; the vertex, UV and normal pools exist only while load runs.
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

public final class HbmTurbofanRenderer implements BlockEntityRenderer<HbmTurbofanBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/turbofan.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/turbofan.png");
    /**
     * Null until the first render call. It stays set even when loading fails, so a broken model is
     * parsed only once and is then skipped because its face list is empty.
     */
    private ObjMesh mesh;

    public HbmTurbofanRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(HbmTurbofanBlockEntity entity, float partialTicks, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        if (mesh == null) mesh = ObjMesh.load();
        // An empty mesh means the OBJ was missing or unreadable, or had no usable triangles, so
        // nothing is drawn.
        if (mesh.faces.isEmpty()) return;

        poses.pushPose();
        HbmMachineFacing.apply(poses, entity.getBlockState());
        // This offset is applied after the facing transform, so it is expressed in that
        // transformed frame.
        poses.translate(0.5D, 0.0D, 0.5D);
        // The world light argument is ignored, and the model is always lit at maximum block and
        // sky light.
        int modelLight = LightTexture.pack(15, 15);
        mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
        poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmTurbofanBlockEntity blockEntity) {
        // The model can reach past its block's bounds, so it keeps rendering when the block
        // position itself is off screen.
        return true;
    }

    @Override
    public int getViewDistance() {
        return 96;
    }

    private record V(float x, float y, float z) {}
    private record UV(float u, float v) {}
    /**
     * Each array holds one entry per corner, in the order the face line listed them; entries in
     * normals may be null.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}

    private static final class ObjMesh {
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
                    // Splits on runs of whitespace; a blank line yields a single empty token,
                    // which the next check skips.
                    String[] p = line.trim().split("\\s+");
                    if (p.length == 0 || p[0].isEmpty()) continue;
                    if ("o".equals(p[0]) || "g".equals(p[0])) {
                        if (p.length >= 2) renderGenerator = "Gen".equals(p[1]);
                    } else if ("v".equals(p[0]) && p.length >= 4) {
                        vertices.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
                    } else if ("vt".equals(p[0]) && p.length >= 3) {
                        // OBJ texture V runs upward while Minecraft texture V runs downward, so V
                        // is flipped: "vt 0.5 0.25" becomes (0.5, 0.75).
                        uvs.add(new UV(Float.parseFloat(p[1]), 1f - Float.parseFloat(p[2])));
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
         * Converts OBJ's 1-based v/vt/vn references, so "f 3/1/2 ..." looks up vertices[2], uvs[0]
         * and normals[1]. A vertex index out of range, including a negative relative index, drops
         * the whole face. A missing or out-of-range UV becomes (0,0), and a missing normal stays
         * null.
         */
        private void addTriangle(String[] p, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] vs = new V[3]; UV[] ts = new UV[3]; V[] ns = new V[3];
            for (int i=0;i<3;i++) {
                String[] n = p[i+1].split("/");
                int vi = Integer.parseInt(n[0]) - 1;
                if (vi < 0 || vi >= vertices.size()) return;
                vs[i] = vertices.get(vi);
                int ti = n.length > 1 && !n[1].isEmpty() ? Integer.parseInt(n[1]) - 1 : -1;
                ts[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0f,0f);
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
                // Entity render types draw quads, so repeating the third corner turns each
                // triangle into a degenerate quad.
                emit(pose, output, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light, int overlay) {
            V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            UV uv = face.uvs()[index];
            // Corners without a normal are shaded as if they faced straight up.
            if (normal == null) normal = new V(0f, 1f, 0f);
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
                    .setColor(255, 255, 255, 255).setUv(uv.u(), uv.v()).setOverlay(overlay).setLight(light)
                    .setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
