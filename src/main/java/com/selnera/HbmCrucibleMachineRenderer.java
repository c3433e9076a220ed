/*
 * Renders the crucible model from an OBJ resource. The mesh is parsed once per renderer, on first
 * render, into triangles of positions, texture coordinates and normals. Each frame it is
 * transformed by the block's facing and drawn fully lit with a single texture. Parsing falls back
 * on missing texture or normal indices, skips faces that are not triangles and drops triangles
 * with bad position indices. A read or number error is logged and keeps whatever was parsed before
 * it.
 */
package com.selnera;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public final class HbmCrucibleMachineRenderer implements BlockEntityRenderer<HbmCrucibleMachineBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/crucible.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/crucible_heat.png");
    /**
     * Loaded once and never retried, even after a failed load, so a broken model stays blank
     * instead of being re-read every frame.
     */
    private ObjMesh mesh;

    public HbmCrucibleMachineRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(HbmCrucibleMachineBlockEntity entity, float partialTick, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        if (mesh == null) mesh = ObjMesh.load();
        if (mesh.faces.isEmpty()) return;
        poses.pushPose();
        HbmMachineFacing.apply(poses, entity.getBlockState());
        // Centring comes after the facing transform, so the offset is applied in the rotated
        // frame.
        poses.translate(0.5D, 0.0D, 0.5D);
        int fullBright = 15728880;
        mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), fullBright, overlay);
        poses.popPose();
    }

    /**
     * Drawn even when the origin block is off-screen, up to 96 blocks away.
     */
    @Override public boolean shouldRenderOffScreen(HbmCrucibleMachineBlockEntity entity) { return true; }
    @Override public int getViewDistance() { return 96; }

    private record V(float x, float y, float z) {}
    private record UV(float u, float v) {}
    private record Triangle(V[] v, UV[] uv, V[] n) {}

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        /**
         * Positions, texture coordinates and normals are collected in file order, so that later
         * face indices can refer back to them.
         */
        static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            List<V> vv = new ArrayList<>();
            List<UV> vt = new ArrayList<>();
            List<V> vn = new ArrayList<>();
            try (var reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                String line;
                boolean inGenerator = false;
                while ((line = reader.readLine()) != null) {
                    var parts = line.trim().split("\\s+");
                    if (parts.length == 0 || parts[0].isEmpty()) continue;
                    if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
                        inGenerator = "Gen".equals(parts[1]);
                        continue;
                    }
                    if ("v".equals(parts[0]) && parts.length >= 4) {
                        vv.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // V is flipped because OBJ texture coordinates start at the bottom, while
                        // Minecraft textures start at the top.
                        vt.add(new UV(Float.parseFloat(parts[1]), 1.0F - Float.parseFloat(parts[2])));
                    } else if ("vn".equals(parts[0]) && parts.length >= 4) {
                        vn.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("f".equals(parts[0]) && parts.length == 4) {
                        mesh.addTriangle(parts, vv, vt, vn);
                    }
                }
            } catch (IOException | NumberFormatException e) {
                HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, e);
            }
            return mesh;
        }

        /**
         * Each corner is written as v, v/vt, v//vn or v/vt/vn, and its 1-based OBJ indices are
         * made 0-based here.
         */
        private void addTriangle(String[] parts, List<V> vv, List<UV> vt, List<V> vn) {
            V[] v = new V[3];
            UV[] uv = new UV[3];
            V[] n = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] parts2 = parts[i + 1].split("/");
                int vi = Integer.parseInt(parts2[0]) - 1;
                // An out-of-range position index drops the whole triangle before anything is
                // added. Negative relative OBJ indices fail this check too.
                if (vi < 0 || vi >= vv.size()) return;
                v[i] = vv.get(vi);
                int ti = parts2.length > 1 && !parts2[1].isEmpty() ? Integer.parseInt(parts2[1]) - 1 : -1;
                // A missing or out-of-range texture index falls back to (0, 0). A missing normal
                // stays null and is replaced when the corner is drawn.
                uv[i] = ti >= 0 && ti < vt.size() ? vt.get(ti) : new UV(0.0F, 0.0F);
                int ni = parts2.length > 2 && !parts2[2].isEmpty() ? Integer.parseInt(parts2[2]) - 1 : -1;
                n[i] = ni >= 0 && ni < vn.size() ? vn.get(ni) : null;
            }
            faces.add(new Triangle(v, uv, n));
        }

        void render(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay) {
            for (var face : faces) {
                // each triangle is emitted as a quad with its last vertex repeated
                emit(pose, consumer, face, 0, light, overlay);
                emit(pose, consumer, face, 1, light, overlay);
                emit(pose, consumer, face, 2, light, overlay);
                emit(pose, consumer, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer consumer, Triangle f, int i, int light, int overlay) {
            V v = f.v[i];
            V n = f.n[i];
            UV uv = f.uv[i];
            // Corners without a normal are lit as if they faced straight up.
            if (n == null) n = new V(0.0F, 1.0F, 0.0F);
            consumer.addVertex(pose, v.x, v.y, v.z)
                    .setColor(255, 255, 255, 255)
                    .setUv(uv.u, uv.v)
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, n.x, n.y, n.z);
        }
    }
}
