/*
 * Draws the annihilator from an OBJ model that is read from resources on the first render and then
 * kept. The loader collects vertex positions, texture coordinates and normals, and turns each
 * three-corner face line into a triangle that holds references to them. Rendering applies the
 * block's facing, centres the model on the block and draws every triangle full-bright as a
 * degenerate quad. Large models are handled by drawing the model even when the block itself is off
 * screen and by extending the view distance.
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

public final class HbmAnnihilatorRenderer implements BlockEntityRenderer<HbmAnnihilatorBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/annihilator.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/annihilator.png");
    /**
     * The mesh is null until the first render. After that it is never reloaded, so if loading
     * failed and left it empty, nothing is drawn for the rest of this renderer's life.
     */
    private ObjMesh mesh;

    /**
     * The context is unused, which lets the item renderer construct this with null.
     */
    public HbmAnnihilatorRenderer(BlockEntityRendererProvider.Context ignored) {
    }

    @Override
    public void render(HbmAnnihilatorBlockEntity blockEntity, float partialTick, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        if (mesh == null) mesh = ObjMesh.load();
        // An empty mesh returns before pushPose, so the pose stack stays balanced.
        if (mesh.faces.isEmpty()) return;
        poses.pushPose();
        // The order matters: the facing rotation comes first, then the shift to the block's x/z
        // centre at floor level, then a fixed quarter turn that aligns the model's own axes with
        // the south facing.
        HbmMachineFacing.apply(poses, blockEntity.getBlockState());
        poses.translate(0.5D, 0.0D, 0.5D);
        poses.mulPose(Axis.YP.rotationDegrees(90.0F));
        // Full brightness ignores the light passed in, so the model looks the same in darkness.
        int fullBright = LightTexture.FULL_BRIGHT;
        // A no-cull type draws both sides of each triangle, so winding order in the file does not
        // hide faces.
        mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), fullBright, overlay);
        poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmAnnihilatorBlockEntity blockEntity) {
        // The model is far larger than one block, so it must still draw when the block's own
        // position is off screen.
        return true;
    }

    @Override
    public int getViewDistance() {
        // This allows drawing up to 96 blocks away instead of the default distance.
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
                boolean active = false;
                String line;
                while ((line = reader.readLine()) != null) {
                    // A blank line splits to a single empty token, which the next check skips.
                    String[] p = line.trim().split("\\s+");
                    if (p.length == 0 || p[0].isEmpty()) continue;
                    if (("o".equals(p[0]) || "g".equals(p[0])) && p.length >= 2) {
                        // This flag is set per object or group line but is not read anywhere when
                        // faces are added.
                        active = "Gen".equals(p[1]);
                    } else if ("v".equals(p[0]) && p.length >= 4) {
                        vertices.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
                    } else if ("vt".equals(p[0]) && p.length >= 3) {
                        // V is flipped because OBJ measures it from the bottom, while Minecraft
                        // textures measure it from the top: vt 0.25 0.75 becomes (0.25, 0.25).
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

        private void addTriangle(String[] p, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] v = new V[3];
            UV[] t = new UV[3];
            V[] n = new V[3];
            for (int i = 0; i < 3; i++) {
                // A corner may be "v", "v/t", "v//n" or "v/t/n". For example, "5//2" splits into
                // ["5", "", "2"], giving vertex index 4, no UV (so 0,0) and normal index 1.
                String[] refs = p[i + 1].split("/");
                // OBJ indices start at 1. Negative relative indices end up below zero and drop the
                // face.
                int vi = Integer.parseInt(refs[0]) - 1;
                // An out-of-range vertex drops the whole triangle. Vertices count only once they
                // are defined, so faces must come after their vertices in the file.
                if (vi < 0 || vi >= vertices.size()) return;
                v[i] = vertices.get(vi);
                int ti = refs.length > 1 && !refs[1].isEmpty() ? Integer.parseInt(refs[1]) - 1 : -1;
                t[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0.0F, 0.0F);
                int ni = refs.length > 2 && !refs[2].isEmpty() ? Integer.parseInt(refs[2]) - 1 : -1;
                // A missing normal stays null here and is replaced at draw time.
                n[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(v, t, n));
        }

        void render(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay) {
            for (Triangle face : faces) {
                // The render type takes quads, so the last corner is repeated
                emit(pose, consumer, face, 0, light, overlay);
                emit(pose, consumer, face, 1, light, overlay);
                emit(pose, consumer, face, 2, light, overlay);
                emit(pose, consumer, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer consumer, Triangle face, int index, int light, int overlay) {
            V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            UV uv = face.uvs()[index];
            // Corners without a normal are shaded as if facing straight up.
            if (normal == null) normal = new V(0.0F, 1.0F, 0.0F);
            // Opaque white leaves the texture colours unchanged.
            consumer.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
                    .setColor(255, 255, 255, 255)
                    .setUv(uv.u(), uv.v())
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
