/*
 * Draws the small tower machine from an OBJ model that is parsed once, on first render, into a
 * list of textured triangles. render loads the mesh lazily through ObjMesh.load, rotates it with
 * the block's facing, centres it on the block and sends every triangle to an entity cutout buffer.
 * ObjMesh keeps only triangular faces and resolves their 1-based vertex, texture and normal
 * indices against the lists read so far. Each triangle is written as a four-vertex quad whose last
 * vertex repeats the third.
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

public final class HbmSmallTowerRenderer implements BlockEntityRenderer<HbmSmallTowerBlockEntity> {
    private static final ResourceLocation MODEL =
            ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/tower_small.obj");
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/tower_small.png");
    /**
     * Stays null until the first render call, then keeps whatever was loaded, even an empty mesh
     * after a failed read, so a broken model is not re-read each frame.
     */
    private ObjMesh mesh;

    public HbmSmallTowerRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(
            HbmSmallTowerBlockEntity blockEntity,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            int packedOverlay
    ) {
        if (mesh == null) {
            mesh = ObjMesh.load();
        }
        // An empty mesh means the file failed to load or had no usable triangles, so nothing is
        // drawn.
        if (mesh.faces.isEmpty()) {
            return;
        }
        poseStack.pushPose();
        // Facing is applied before the centring translate, so the 0.5 offsets are in the rotated
        // frame.
        HbmMachineFacing.apply(poseStack, blockEntity.getBlockState());
        poseStack.translate(0.5D, 0.0D, 0.5D);
        // packedLight is ignored, so the tower renders at full brightness whatever the light
        // around it.
        int fullBrightLight = 15728880;
        mesh.render(poseStack.last(), bufferSource.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), fullBrightLight, packedOverlay);
        poseStack.popPose();
    }

    /**
     * Returning true keeps the tall model drawn even when the block's own position is outside the
     * view frustum.
     */
    @Override
    public boolean shouldRenderOffScreen(HbmSmallTowerBlockEntity blockEntity) {
        return true;
    }

    @Override
    public int getViewDistance() {
        return 96;
    }

    /**
     * Used both for positions and for normals.
     */
    private record V(float x, float y, float z) {}

    private record UV(float u, float v) {}

    /**
     * Each array holds exactly three entries, one per corner, in file order; normals may contain
     * nulls.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        /**
         * Reads the model line by line, collecting v, vt and vn entries in order so later f lines
         * can refer back to them by index. An IOException, or a NumberFormatException from any
         * number, including face indices, stops the read, logs it and returns the mesh with the
         * faces added up to that point.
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
                    String[] parts = line.trim().split("\\s+");
                    if (parts.length == 0 || parts[0].isEmpty()) {
                        continue;
                    }
                    if ("o".equals(parts[0]) || "g".equals(parts[0])) {
                        if (parts.length < 2) {
                            continue;
                        }
                        // The group name is recorded but the value does not affect which faces are
                        // added.
                        renderGenerator = "Gen".equals(parts[1]);
                        continue;
                    }
                    if ("v".equals(parts[0]) && parts.length >= 4) {
                        vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // The V coordinate is flipped because OBJ places texture origin at the
                        // bottom while Minecraft textures start at the top; vt 0.25 0.75 becomes
                        // (0.25, 0.25).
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

        /**
         * Parses "v", "v/t" or "v/t/n" tokens; for "f 3/2/1 ..." the first corner gets vertex 2,
         * uv 1 and normal 0 after the 1-based shift. An out-of-range vertex index, including OBJ's
         * negative relative indices, drops the whole triangle, while a missing or invalid uv
         * becomes (0, 0) and a missing normal becomes null.
         */
        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] vs = new V[3];
            UV[] ts = new UV[3];
            V[] ns = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] indices = parts[i + 1].split("/");
                int vi = Integer.parseInt(indices[0]) - 1;
                if (vi < 0 || vi >= vertices.size()) {
                    return;
                }
                vs[i] = vertices.get(vi);
                int ti = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1]) - 1 : -1;
                ts[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0.0F, 0.0F);
                int ni = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2]) - 1 : -1;
                ns[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(vs, ts, ns));
        }

        /**
         * Entity render types draw quads, so each triangle is sent as corners 0, 1, 2, 2, giving a
         * degenerate quad that covers just the triangle.
         */
        void render(PoseStack.Pose pose, com.mojang.blaze3d.vertex.VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) {
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                emit(pose, output, face, 2, light, overlay);
            }
        }

        private static void emit(
                PoseStack.Pose pose,
                com.mojang.blaze3d.vertex.VertexConsumer output,
                Triangle face,
                int index,
                int light,
                int overlay
        ) {
            V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            UV uv = face.uvs()[index];
            // Faces without normals are lit as if facing straight up.
            if (normal == null) {
                normal = new V(0.0F, 1.0F, 0.0F);
            }
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
                    .setColor(255, 255, 255, 255)
                    .setUv(uv.u(), uv.v())
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
