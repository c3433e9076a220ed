/*
 * Draws the large turbine block entity from an OBJ model, which is parsed on the first render into
 * a list of triangles and then kept in the renderer. ObjMesh.load reads vertex positions, texture
 * coordinates, normals and triangular faces. render applies the block's facing, centres the model
 * on the block in x and z, turns it a quarter turn about the vertical axis, and emits each
 * triangle as one quad at full brightness. A parsing error is logged and leaves whatever faces
 * were read before it.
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

public final class HbmLargeTurbineRenderer implements BlockEntityRenderer<HbmLargeTurbineBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath(
            "hbm",
            "models/machines/turbine.obj"
    );
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "hbm",
            "textures/models/machines/turbine.png"
    );

    /**
     * Null until the first render call. After that it holds the loaded mesh even when loading
     * produced no faces, so a failed load is not tried again.
     */
    private ObjMesh mesh;

    public HbmLargeTurbineRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(
            HbmLargeTurbineBlockEntity entity,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight,
            int packedOverlay
    ) {
        // The mesh is loaded on the first frame rather than in the constructor, and the loader
        // reads the model through the client resource manager.
        if (this.mesh == null) {
            this.mesh = ObjMesh.load();
        }
        // An empty mesh, from a missing model or a failed parse, draws nothing on every frame.
        if (this.mesh.faces.isEmpty()) {
            return;
        }

        poseStack.pushPose();
        HbmMachineFacing.apply(poseStack, entity.getBlockState());
        poseStack.translate(0.5D, 0.0D, 0.5D);
        poseStack.mulPose(Axis.YP.rotationDegrees(90.0F));

        VertexConsumer consumer = buffer.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));

        // The packedLight argument is not used, so the model is always lit at full brightness.
        int modelLight = LightTexture.FULL_BRIGHT;
        this.mesh.render(poseStack.last(), consumer, modelLight, packedOverlay);
        poseStack.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmLargeTurbineBlockEntity entity) {
        // Returning true keeps the turbine drawn when the block's own position falls outside the
        // view.
        return true;
    }

    @Override
    public int getViewDistance() {
        // Distance in blocks.
        return 96;
    }

    /**
     * Holds the triangles with their vertex data already resolved, so rendering needs no index
     * lookups.
     */
    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        private static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            List<V> positions = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            List<V> normals = new ArrayList<>();

            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                String line;
                boolean renderGenerator = false;
                while ((line = reader.readLine()) != null) {
                    String trimmed = line.trim();
                    String[] parts = trimmed.split("\\s+");
                    // A blank or all-whitespace line splits into a single empty token, which this
                    // check skips.
                    if (parts.length == 0 || parts[0].isEmpty()) {
                        continue;
                    }
                    if ("o".equals(parts[0]) || "g".equals(parts[0])) {
                        if (parts.length >= 2) {
                            renderGenerator = "Gen".equals(parts[1]);
                        }
                    } else if ("v".equals(parts[0]) && parts.length >= 4) {
                        positions.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // OBJ texture v runs upward from the bottom while Minecraft texture v runs
                        // downward, so it is flipped. For example, vt 0.25 0.75 becomes u 0.25, v
                        // 0.25.
                        uvs.add(new UV(Float.parseFloat(parts[1]), 1.0F - Float.parseFloat(parts[2])));
                    } else if ("vn".equals(parts[0]) && parts.length >= 4) {
                        normals.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("f".equals(parts[0]) && parts.length == 4) {
                        mesh.addTriangle(parts, positions, uvs, normals);
                    }
                }
            } catch (IOException | NumberFormatException exception) {
                HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
            }
            return mesh;
        }

        /**
         * Each reference has the form v, v/vt, v//vn or v/vt/vn, and OBJ indices are 1-based, so
         * each one is reduced by one. A missing or out-of-range texture index falls back to (0,
         * 0), and a missing normal is left null for emit to replace.
         */
        private void addTriangle(String[] parts, List<V> positions, List<UV> uvs, List<V> normals) {
            V[] p = new V[3];
            UV[] t = new UV[3];
            V[] n = new V[3];

            for (int i = 0; i < 3; i++) {
                String[] refs = parts[i + 1].split("/");
                int positionIndex = Integer.parseInt(refs[0]) - 1;
                // The whole face is dropped if any position index falls outside the vertices read
                // so far. This includes negative relative indices and references to vertices
                // declared later in the file.
                if (positionIndex < 0 || positionIndex >= positions.size()) {
                    return;
                }
                p[i] = positions.get(positionIndex);

                int uvIndex = refs.length > 1 && !refs[1].isEmpty() ? Integer.parseInt(refs[1]) - 1 : -1;
                t[i] = uvIndex >= 0 && uvIndex < uvs.size() ? uvs.get(uvIndex) : new UV(0.0F, 0.0F);

                int normalIndex = refs.length > 2 && !refs[2].isEmpty() ? Integer.parseInt(refs[2]) - 1 : -1;
                n[i] = normalIndex >= 0 && normalIndex < normals.size() ? normals.get(normalIndex) : null;
            }
            this.faces.add(new Triangle(p, t, n));
        }

        private void render(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay) {
            for (Triangle face : this.faces) {
                // The render type draws quads, so the third vertex is sent twice, turning each
                // triangle into a quad whose last edge has zero length.
                emit(pose, consumer, face, 0, light, overlay);
                emit(pose, consumer, face, 1, light, overlay);
                emit(pose, consumer, face, 2, light, overlay);
                emit(pose, consumer, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer consumer, Triangle face, int index, int light, int overlay) {
            V position = face.vertices[index];
            V normal = face.normals[index];
            UV uv = face.uvs[index];
            // A vertex without a normal is lit as if it faced straight up.
            if (normal == null) {
                normal = new V(0.0F, 1.0F, 0.0F);
            }
            consumer.addVertex(pose, position.x, position.y, position.z)
                    .setColor(255, 255, 255, 255)
                    .setUv(uv.u, uv.v)
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, normal.x, normal.y, normal.z);
        }
    }

    private record V(float x, float y, float z) {
    }

    private record UV(float u, float v) {
    }

    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {
    }
}
