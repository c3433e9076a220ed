/*
 * Renders the machine block entity from an OBJ model and texture. The mesh is parsed once, on the
 * first render, into a list of triangles that is then reused on every frame. The block state's
 * facing is applied and the model is centred on the block, then every triangle is sent to an
 * entity cutout buffer at full brightness. Drawing off screen and a 96-block view distance keep
 * the large model visible beyond the block's own bounds.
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

public final class HbmZirnoxRenderer implements BlockEntityRenderer<HbmZirnoxBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/zirnox.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/zirnox.png");

    /**
     * Null until the first render, then kept for good. A failed load leaves an empty mesh that is
     * not retried.
     */
    private ObjMesh mesh;

    public HbmZirnoxRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(HbmZirnoxBlockEntity entity, float tick, PoseStack poses, MultiBufferSource buffers,
            int light, int overlay) {
        if (mesh == null) {
            mesh = ObjMesh.load();
        }
        // An empty mesh means nothing was parsed, so nothing is drawn.
        if (mesh.faces.isEmpty()) {
            return;
        }
        poses.pushPose();
        // Rotate to the block's facing before centring on the block's x and z.
        HbmMachineFacing.apply(poses, entity.getBlockState());
        poses.translate(0.5, 0, 0.5);
        // The model is drawn at full brightness regardless of the supplied light.
        int modelLight = LightTexture.FULL_BRIGHT;
        mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
        poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmZirnoxBlockEntity entity) {
        // True so the model is not culled just because the block's own position is off screen.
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

    /**
     * Each array holds one entry per corner, three in all. Normal entries may be null.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {
    }

    /**
     * Triangle mesh read from the OBJ model resource.
     */
    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        /**
         * Reads the OBJ line by line, collecting positions, texture coordinates and normals in
         * file order. Face lines are resolved against what has been read so far.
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
                    // A blank line splits to a single empty token, which the next check skips.
                    String[] parts = line.trim().split("\\s+");
                    if (parts.length == 0 || parts[0].isEmpty()) continue;
                    if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
                        renderGenerator = "Gen".equals(parts[1]);
                    } else if ("v".equals(parts[0]) && parts.length >= 4) {
                        vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // V is flipped because OBJ texture origins sit at the bottom, while
                        // textures are sampled from the top; 0.25 becomes 0.75.
                        uvs.add(new UV(Float.parseFloat(parts[1]), 1.0F - Float.parseFloat(parts[2])));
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
            V[] vs = new V[3];
            UV[] ts = new UV[3];
            V[] ns = new V[3];
            for (int i = 0; i < 3; i++) {
                // A corner such as "3//5" splits into ["3", "", "5"], so the empty texture index
                // becomes -1.
                String[] refs = parts[i + 1].split("/");
                // OBJ indices start at 1; an index of 3 selects element 2.
                int vi = Integer.parseInt(refs[0]) - 1;
                // A bad position index drops the whole face, since nothing is added.
                if (vi < 0 || vi >= vertices.size()) return;
                vs[i] = vertices.get(vi);
                int ti = refs.length > 1 && !refs[1].isEmpty() ? Integer.parseInt(refs[1]) - 1 : -1;
                // A missing or out-of-range texture index falls back to (0, 0).
                ts[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0, 0);
                int ni = refs.length > 2 && !refs[2].isEmpty() ? Integer.parseInt(refs[2]) - 1 : -1;
                // A missing normal stays null and is replaced later by an upward normal.
                ns[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(vs, ts, ns));
        }

        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) {
                // The entity render type takes quads, so repeating the third corner makes a
                // degenerate quad that draws as the triangle.
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                emit(pose, output, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index,
                int light, int overlay) {
            V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            UV uv = face.uvs()[index];
            if (normal == null) normal = new V(0, 1, 0);
            // Colour is opaque white so the texture shows unchanged. Positions and normals are
            // transformed by the current pose.
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
                    .setColor(255, 255, 255, 255)
                    .setUv(uv.u(), uv.v())
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
