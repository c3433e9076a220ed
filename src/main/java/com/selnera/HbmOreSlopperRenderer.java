/*
 * Draws the ore slopper from an OBJ model read from resources on first render, with every face at
 * full brightness in a cutout, no-cull render type. The loader keeps running lists of positions,
 * texture coordinates and normals, and builds triangles from face lines that index into them. If
 * reading fails part way, the faces parsed so far are kept. If none were parsed, rendering is
 * skipped.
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

public final class HbmOreSlopperRenderer implements BlockEntityRenderer<HbmOreSlopperBlockEntity> {
    private static final ResourceLocation MODEL =
            ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/ore_slopper.obj");
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/ore_slopper.png");

    /**
     * Cached per renderer instance, so the world renderer and the item renderer each load their
     * own copy.
     */
    private ObjMesh mesh;

    public HbmOreSlopperRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(HbmOreSlopperBlockEntity entity, float tick, PoseStack poses, MultiBufferSource buffers,
                       int light, int overlay) {
        if (mesh == null) {
            // The load is not retried after a failure, since mesh is then non-null even when it
            // holds no faces.
            mesh = ObjMesh.load();
        }
        if (mesh.faces.isEmpty()) {
            return;
        }

        poses.pushPose();
        // Facing is applied before the half-block shift, so the model turns with the block's
        // facing.
        HbmMachineFacing.apply(poses, entity.getBlockState());
        poses.translate(0.5, 0.0, 0.5);
        // FULL_BRIGHT replaces the light value passed in, so the model looks the same whatever the
        // world lighting.
        int modelLight = LightTexture.FULL_BRIGHT;
        mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)),
                modelLight, overlay);
        poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmOreSlopperBlockEntity blockEntity) {
        // Returning true here, with a 96-block view distance, keeps the large model drawn when its
        // origin block is outside the view.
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

    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {
    }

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
                    String[] p = line.trim().split("\\s+");
                    // Splitting a blank line gives a single empty token, so blank lines fall
                    // through without effect.
                    if (p.length == 0 || p[0].isEmpty()) {
                    } else if (("o".equals(p[0]) || "g".equals(p[0])) && p.length >= 2) {
                        renderGenerator = "Gen".equals(p[1]);
                    } else if ("v".equals(p[0]) && p.length >= 4) {
                        vertices.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
                    } else if ("vt".equals(p[0]) && p.length >= 3) {
                        // OBJ texture coordinates count V from the bottom and Minecraft textures
                        // from the top, so V is flipped. For example, 0.25 becomes 0.75.
                        uvs.add(new UV(Float.parseFloat(p[1]), 1.0F - Float.parseFloat(p[2])));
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
         * Indices are 1-based and written as v, v/vt, v//vn or v/vt/vn. For example, "4/2/7" gives
         * vertex 3, texture 1 and normal 6 in the zero-based lists. A missing texture coordinate
         * becomes (0, 0), and a missing normal is left null for emit to replace.
         */
        private void addTriangle(String[] p, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] v = new V[3];
            UV[] t = new UV[3];
            V[] n = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] ids = p[i + 1].split("/");
                int vi = Integer.parseInt(ids[0]) - 1;
                if (vi < 0 || vi >= vertices.size()) {
                    // An out-of-range or relative (negative) vertex index drops the whole face,
                    // since after subtracting one it falls outside the list.
                    return;
                }
                v[i] = vertices.get(vi);
                int ti = ids.length > 1 && !ids[1].isEmpty() ? Integer.parseInt(ids[1]) - 1 : -1;
                t[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0.0F, 0.0F);
                int ni = ids.length > 2 && !ids[2].isEmpty() ? Integer.parseInt(ids[2]) - 1 : -1;
                n[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(v, t, n));
        }

        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            // each triangle is sent as a quad with its last vertex repeated
            for (Triangle f : faces) {
                // Sending four vertices per face matches the quad layout that entity render types
                // expect.
                emit(pose, output, f, 0, light, overlay);
                emit(pose, output, f, 1, light, overlay);
                emit(pose, output, f, 2, light, overlay);
                emit(pose, output, f, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle f, int vertex,
                                 int light, int overlay) {
            V v = f.vertices()[vertex];
            V n = f.normals()[vertex];
            UV uv = f.uvs()[vertex];
            if (n == null) {
                // Faces without a normal are lit as if facing straight up.
                n = new V(0.0F, 1.0F, 0.0F);
            }
            // The pose transforms both the position and the normal, and the colour is plain white
            // so the texture shows unchanged.
            output.addVertex(pose, v.x(), v.y(), v.z())
                    .setColor(255, 255, 255, 255)
                    .setUv(uv.u(), uv.v())
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, n.x(), n.y(), n.z());
        }
    }
}
