/*
 * Draws the strand caster from an OBJ mesh that is read from the resource pack on first render and
 * kept for the renderer's lifetime. render turns the model to match the block's FACING and hands
 * the cached triangles to ObjMesh.render, which writes each one into an entity cutout buffer at
 * full brightness. ObjMesh.load fills shared vertex, UV and normal lists in file order, and
 * addTriangle resolves each face's 1-based indices against them. A face can only refer to data
 * that appears above it in the file.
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
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

public final class HbmStrandCasterRenderer implements BlockEntityRenderer<HbmStrandCasterBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/strand_caster.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/strand_caster.png");
    /**
     * The mesh is null until the first render call. After that it stays set even if loading
     * produced no faces, so a failed load is not retried.
     */
    private ObjMesh mesh;

    public HbmStrandCasterRenderer(BlockEntityRendererProvider.Context ignored) {
    }

    @Override
    public void render(HbmStrandCasterBlockEntity blockEntity, float partialTick, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        if (mesh == null) mesh = ObjMesh.load();
        // An empty mesh (missing file or a parse error at the start) draws nothing. The early
        // return comes before pushPose, so the pose stack stays balanced.
        if (mesh.faces.isEmpty()) return;
        poses.pushPose();
        poses.translate(0.5, 0, 0.5);
        Direction facing = blockEntity.getBlockState().getValue(HbmStrandCasterBlock.FACING);
        // Facing SOUTH is the model's unrotated direction. Each step clockwise adds 90 degrees,
        // and the vertical facings fall back to 0.
        float rotation = switch (facing) {
            case SOUTH -> 0F;
            case WEST -> 90F;
            case NORTH -> 180F;
            case EAST -> 270F;
            default -> 0F;
        };
        poses.mulPose(Axis.YP.rotationDegrees(rotation));
        // This second offset and the 180-degree turn act in the already-rotated frame. For SOUTH,
        // the turn is 0 and the model ends up centred at (1, 0, 1) relative to the block corner.
        poses.translate(0.5, 0, 0.5);
        poses.mulPose(Axis.YP.rotationDegrees(180F));
        // Full brightness, independent of the world light at the block
        int modelLight = 15728880;
        mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
        poses.popPose();
    }

    /**
     * Keeps the model drawn when the block's own position leaves the view, which matters because
     * the model is larger than one block.
     */
    @Override public boolean shouldRenderOffScreen(HbmStrandCasterBlockEntity blockEntity) { return true; }
    /**
     * Allows rendering from up to 96 blocks away.
     */
    @Override public int getViewDistance() { return 96; }

    private record V(float x, float y, float z) {
    }
    private record UV(float u, float v) {
    }
    /**
     * Each array holds three entries in face order. A normal entry may be null when the face line
     * gave none.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {
    }

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        /**
         * Reads the model line by line. Only v, vt, vn, o/g and three-vertex f lines are used, and
         * every other line is skipped. On an IOException or a malformed number, the faces already
         * added are kept and the partial mesh is returned.
         */
        private static ObjMesh load() {
            var mesh = new ObjMesh();
            var vertices = new ArrayList<V>();
            var uvs = new ArrayList<UV>();
            var normals = new ArrayList<V>();
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                String line;
                boolean renderGenerator = false;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.trim().split("\\s+");
                    // Splitting a blank line yields one empty string, not an empty array, so the
                    // isEmpty check is what skips blank lines.
                    if (parts.length == 0 || parts[0].isEmpty()) continue;
                    if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
                        renderGenerator = "Gen".equals(parts[1]);
                    } else if ("v".equals(parts[0]) && parts.length >= 4) {
                        vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // V is flipped to count from the top of the texture, so "vt 0.25 0.8" is
                        // stored as UV(0.25, 0.2).
                        uvs.add(new UV(Float.parseFloat(parts[1]), 1.0F - Float.parseFloat(parts[2])));
                    } else if ("vn".equals(parts[0]) && parts.length >= 4) {
                        normals.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("f".equals(parts[0]) && parts.length == 4) {
                        mesh.addTriangle(parts, vertices, uvs, normals);
                    }
                }
            } catch (IOException | NumberFormatException e) {
                HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, e);
            }
            return mesh;
        }

        /**
         * Each face token is "v", "v/t", "v//n" or "v/t/n" with 1-based indices. A vertex index of
         * zero, below zero or past the list makes the method return without adding the face. A
         * non-numeric index throws, and the exception reaches load's catch.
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
                // "v//n" splits into an empty texture field, which is treated like a missing one.
                // A missing or out-of-range UV becomes (0, 0).
                int ti = n.length > 1 && !n[1].isEmpty() ? Integer.parseInt(n[1]) - 1 : -1;
                ts[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0, 0);
                int ni = n.length > 2 && !n[2].isEmpty() ? Integer.parseInt(n[2]) - 1 : -1;
                // A missing normal stays null here and is replaced with straight up when the
                // vertex is emitted.
                ns[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(vs, ts, ns));
        }

        private void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) {
                // The buffer takes quads, so the last vertex is repeated
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                emit(pose, output, face, 2, light, overlay);
            }
        }

        /**
         * The vertex position and normal both go through the pose, so the facing rotation and
         * translation apply to lighting as well as position. Colour is fixed to opaque white.
         */
        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light, int overlay) {
            V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            UV uv = face.uvs()[index];
            if (normal == null) normal = new V(0, 1, 0);
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z()).setColor(255, 255, 255, 255)
                    .setUv(uv.u(), uv.v()).setOverlay(overlay).setLight(light)
                    .setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
