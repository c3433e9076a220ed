/*
 * Draws the industrial generator block entity from an OBJ model that is loaded the first time a
 * frame needs it and then cached per renderer. Each render call places the mesh with the block's
 * facing, centers it on the block's footprint, shrinks it to a sixth and shifts it along z before
 * writing every triangle at full brightness. Loading parses position, texture and normal lines,
 * builds triangles from three-corner face lines, and keeps whatever faces it got if reading fails.
 * Drawing emits each triangle as a four-vertex quad.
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

public final class HbmIndustrialGeneratorRenderer implements BlockEntityRenderer<HbmIndustrialGeneratorBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/igen.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/igen.png");
    /**
     * Stays null until render first runs; an empty result is kept, so a failed load stays empty
     * for this renderer's lifetime.
     */
    private ObjMesh mesh;

    public HbmIndustrialGeneratorRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(HbmIndustrialGeneratorBlockEntity entity, float tick, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        if (this.mesh == null) {
            this.mesh = ObjMesh.load();
        }
        // No faces, from a missing file, a parse error or no three-corner faces, means nothing is
        // drawn.
        if (this.mesh.faces.isEmpty()) {
            return;
        }

        poses.pushPose();
        HbmMachineFacing.apply(poses, entity.getBlockState());
        poses.translate(0.5D, 0.0D, 0.5D);
        // Shrinks the model six-fold, so one model unit becomes a sixth of a block.
        poses.scale(1.0F / 6.0F, 1.0F / 6.0F, 1.0F / 6.0F);
        // This comes after the scale, so it moves in model units: a model point at z = 3 lands (3
        // - 0.5) / 6 ≈ 0.42 block from the center, and the whole shift is 1/12 block toward
        // negative z.
        poses.translate(0.0D, 0.0D, -0.5D);

        int modelLight = LightTexture.FULL_BRIGHT;
        this.mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
        poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmIndustrialGeneratorBlockEntity entity) {
        // Lets the model be drawn even when the block's own box is off screen.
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
     * Three entries per array, one per corner; a normal entry is null when the face gave none.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {
    }

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            List<V> normals = new ArrayList<>();

            // Each line is trimmed and split on whitespace; keywords this loop does not test for
            // are ignored.
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                boolean renderGenerator = false;
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.trim().split("\\s+");
                    if (parts.length == 0 || parts[0].isEmpty()) {
                        continue;
                    }

                    if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
                        renderGenerator = "Gen".equals(parts[1]);
                    } else if ("v".equals(parts[0]) && parts.length >= 4) {
                        vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // v is flipped from OBJ's bottom-up origin to Minecraft's top-down one, so
                        // vt 0.2 0.9 is stored as (0.2, 0.1).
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
            V[] triVertices = new V[3];
            UV[] triUvs = new UV[3];
            V[] triNormals = new V[3];
            for (int i = 0; i < 3; i++) {
                // One-based corner indices become zero-based: "5/1/2" gives vi 4, ti 0, ni 1; a
                // missing or empty texture part yields UV (0, 0) and a missing normal part yields
                // null.
                String[] indices = parts[i + 1].split("/");
                int vi = Integer.parseInt(indices[0]) - 1;
                // A bad position index, including a negative relative one, drops the face
                // silently.
                if (vi < 0 || vi >= vertices.size()) {
                    return;
                }
                triVertices[i] = vertices.get(vi);

                int ti = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1]) - 1 : -1;
                triUvs[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0.0F, 0.0F);

                int ni = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2]) - 1 : -1;
                triNormals[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            this.faces.add(new Triangle(triVertices, triUvs, triNormals));
        }

        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : this.faces) {
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                // Repeating the last corner turns the triangle into the four-vertex quad this
                // buffer's format expects.
                emit(pose, output, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light, int overlay) {
            V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            UV uv = face.uvs()[index];
            // Corners without a normal are shaded as if facing up.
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
