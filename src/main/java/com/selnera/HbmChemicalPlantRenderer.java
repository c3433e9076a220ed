/*
 * Client renderer that draws the chemical plant from a Wavefront OBJ model bound to one texture.
 * The nested ObjMesh parses the model on the first render call, collecting vertex, texture and
 * normal lists and turning each three-vertex face into a Triangle. Render then orients the pose
 * from the block's facing and streams every triangle into a cutout, no-cull entity buffer. The
 * mesh is cached in a field, so parsing happens once per renderer instance.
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
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public final class HbmChemicalPlantRenderer implements BlockEntityRenderer<HbmChemicalPlantBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/chemical_plant.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/chemical_plant.png");

    /**
     * Null until the first render; after that it stays set even if loading failed, so a broken
     * model is not re-read every frame.
     */
    private ObjMesh mesh;

    public HbmChemicalPlantRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(HbmChemicalPlantBlockEntity entity, float tick, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        if (mesh == null) mesh = ObjMesh.load();
        // A mesh with no triangles, from a missing or unreadable model, draws nothing.
        if (mesh.faces.isEmpty()) return;
        poses.pushPose();
        HbmMachineFacing.apply(poses, entity.getBlockState());
        // After the facing transform, the origin moves to the block's horizontal centre so the
        // quarter turn about Y spins the model in place.
        poses.translate(0.5, 0.0, 0.5);
        poses.mulPose(Axis.YP.rotationDegrees(90.0F));
        // The model is always drawn fullbright, ignoring the light passed in.
        int modelLight = LightTexture.FULL_BRIGHT;
        mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
        poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmChemicalPlantBlockEntity entity) {
        // The model keeps drawing even when the block's own position is outside the view, out to
        // the 96-block distance below.
        return true;
    }

    @Override
    public int getViewDistance() {
        return 96;
    }

    private record V(float x, float y, float z) {}

    private record UV(float u, float v) {}

    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}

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
                    // Lines are trimmed and split on whitespace; a blank line yields one empty
                    // token and is skipped.
                    String[] p = line.trim().split("\\s+");
                    if (p.length == 0 || p[0].isEmpty()) continue;
                    // Only o/g, v, vt, vn and three-vertex f lines are read; faces with four or
                    // more vertices and all other keywords are ignored.
                    if (("o".equals(p[0]) || "g".equals(p[0])) && p.length >= 2) {
                        renderGenerator = "Gen".equals(p[1]);
                    } else if ("v".equals(p[0]) && p.length >= 4) {
                        vertices.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
                    } else if ("vt".equals(p[0]) && p.length >= 3) {
                        // Texture v is flipped because OBJ puts v = 0 at the image bottom while
                        // Minecraft textures start at the top.
                        uvs.add(new UV(Float.parseFloat(p[1]), 1.0F - Float.parseFloat(p[2])));
                    } else if ("vn".equals(p[0]) && p.length >= 4) {
                        normals.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
                    } else if ("f".equals(p[0]) && p.length == 4) mesh.addTriangle(p, vertices, uvs, normals);
                }
            } catch (IOException | NumberFormatException exception) {
                // A bad number anywhere stops reading the rest of the file, and the triangles
                // parsed before it are kept.
                HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
            }
            return mesh;
        }

        /**
         * OBJ indices are 1-based, hence the minus one; a vertex index outside the list drops the
         * whole face, a missing or out-of-range texture index falls back to UV (0, 0), and a
         * missing normal is stored as null. For "5/2/" the vertex is list index 4, the UV index 1
         * and the normal null.
         */
        private void addTriangle(String[] p, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] vs = new V[3], ns = new V[3];
            UV[] ts = new UV[3];
            for (int i = 0; i < 3; i++) {
                String[] n = p[i + 1].split("/");
                int vi = Integer.parseInt(n[0]) - 1;
                if (vi < 0 || vi >= vertices.size()) return;
                vs[i] = vertices.get(vi);
                int ti = n.length > 1 && !n[1].isEmpty() ? Integer.parseInt(n[1]) - 1 : -1;
                ts[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0, 0);
                int ni = n.length > 2 && !n[2].isEmpty() ? Integer.parseInt(n[2]) - 1 : -1;
                ns[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(vs, ts, ns));
        }

        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) {
                // Each triangle is emitted as a quad with its last vertex repeated.
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                emit(pose, output, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light, int overlay) {
            V vertex = face.vertices()[index], normal = face.normals()[index];
            UV uv = face.uvs()[index];
            // Faces without normals are lit as if they faced straight up.
            if (normal == null) normal = new V(0, 1, 0);
            // Opaque white vertex colour leaves the texture colours unchanged.
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z()).setColor(255, 255, 255, 255)
                .setUv(uv.u(), uv.v()).setOverlay(overlay).setLight(light)
                .setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
