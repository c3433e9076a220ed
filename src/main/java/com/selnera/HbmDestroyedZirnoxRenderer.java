/*
 * Draws a block entity as a textured model read from an OBJ resource. On the first render call,
 * ObjMesh.load reads the vertex, texture and normal lines into lookup lists and turns each
 * three-corner face into a Triangle. The result stays cached in the renderer and is replayed every
 * frame, after the pose is rotated by the block's facing and centred on the block.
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

public final class HbmDestroyedZirnoxRenderer implements BlockEntityRenderer<HbmDestroyedZirnoxBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/zirnox_destroyed.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/zirnox_destroyed.png");
    /**
     * Null until the first render and never reloaded after that, so a failed or empty load leaves
     * an empty mesh and every later render returns early.
     */
    private ObjMesh mesh;

    public HbmDestroyedZirnoxRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(HbmDestroyedZirnoxBlockEntity entity, float partialTick, PoseStack poseStack,
            MultiBufferSource buffers, int light, int overlay) {
        if (mesh == null) mesh = ObjMesh.load();
        if (mesh.faces.isEmpty()) return;
        poseStack.pushPose();
        HbmMachineFacing.apply(poseStack, entity.getBlockState());
        // The OBJ is centered in X/Z; shift it onto the middle of the block.
        poseStack.translate(0.5D, 0.0D, 0.5D);
        // A fixed packed light value is used in place of the light argument, so the model's
        // brightness does not follow the world lighting around it.
        int modelLight = 0x00F000F0;
        mesh.render(poseStack.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
        poseStack.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmDestroyedZirnoxBlockEntity entity) { return true; }
    public int getViewDistance() { return 96; }

    private record V(float x, float y, float z) {}
    private record UV(float u, float v) {}
    /**
     * Each triangle keeps its three corners in the same order across the three arrays, and a
     * normal slot may be null when the face gave none.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            List<V> normals = new ArrayList<>();
            // An IOException or NumberFormatException ends parsing at that line, but the faces
            // added before it are kept and returned.
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                boolean renderGenerator = false;
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.trim().split("\\s+");
                    if (parts.length == 0 || parts[0].isEmpty()) continue;
                    if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
                        renderGenerator = "Gen".equals(parts[1]);
                    } else if ("v".equals(parts[0]) && parts.length >= 4) {
                        vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // The V coordinate is stored as 1 - v, so a vt of 0.25 becomes 0.75,
                        // turning the OBJ's bottom-up texture origin into the top-down one used
                        // when drawing.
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
                // A corner has the form v, v/t, v//n or v/t/n with 1-based indices, so for example
                // 5/2/3 selects vertices[4], uvs[1] and normals[2].
                String[] n = parts[i + 1].split("/");
                int vi = Integer.parseInt(n[0]) - 1;
                // A vertex index out of range, including the OBJ's negative relative indices,
                // drops the whole face, because nothing is added until the loop finishes.
                if (vi < 0 || vi >= vertices.size()) return;
                vs[i] = vertices.get(vi);
                int ti = n.length > 1 && !n[1].isEmpty() ? Integer.parseInt(n[1]) - 1 : -1;
                // A missing or out-of-range texture index falls back to UV (0, 0), while a missing
                // normal is left null for emit to replace.
                ts[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0.0F, 0.0F);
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
                // The entity render types draw quads, so each triangle is sent as four vertices
                // with the third repeated, giving a degenerate quad that shows as the triangle.
                emit(pose, output, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light, int overlay) {
            V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            UV uv = face.uvs()[index];
            // A face without a normal gets a straight-up normal and is lit as if it faced upward.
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
