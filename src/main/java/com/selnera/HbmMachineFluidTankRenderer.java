/*
 * Renders the fluid tank from an OBJ model with a single texture. The mesh is read lazily from the
 * resource manager on the first render and then cached in this renderer. Each frame turns the
 * model to the block's facing, centres it and draws it at full brightness. The nested ObjMesh
 * reads positions, texture coordinates, normals and triangle faces, then writes every triangle as
 * a quad with its last vertex repeated.
 */
package com.selnera;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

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

public final class HbmMachineFluidTankRenderer implements BlockEntityRenderer<HbmMachineFluidTankBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/fluid_tank.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/tank.png");
    /**
     * Stays null until the first render. After a load attempt it is never reloaded, even if that
     * load produced no faces.
     */
    private ObjMesh mesh;

    public HbmMachineFluidTankRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(HbmMachineFluidTankBlockEntity entity, float tick, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        if (mesh == null) mesh = ObjMesh.load();
        // A failed or empty load leaves faces empty, so nothing is drawn.
        if (mesh.faces.isEmpty()) return;
        poses.pushPose();
        HbmMachineFacing.apply(poses, entity.getBlockState());
        // The facing rotation pivots around the block centre, and this extra shift then places the
        // model's origin at that centre.
        poses.translate(0.5, 0.0, 0.5);
        // The light value passed in is ignored. The model is always drawn fully bright.
        int modelLight = LightTexture.FULL_BRIGHT;
        mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
        poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmMachineFluidTankBlockEntity entity) {
        // Always true, because the model reaches past its own block into the footprint and must
        // not be culled when the controller is off screen.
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
            try (var reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                boolean renderGenerator = false;
                for (String line; (line = reader.readLine()) != null; ) {
                    // Splitting on runs of whitespace means blank lines produce a single empty
                    // token, and the next check skips them.
                    String[] parts = line.trim().split("\\s+");
                    if (parts.length == 0 || parts[0].isEmpty()) continue;
                    if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
                        renderGenerator = "Gen".equals(parts[1]);
                    } else if ("v".equals(parts[0]) && parts.length >= 4) {
                        vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // The v coordinate is flipped because OBJ places its texture origin at the
                        // bottom while Minecraft samples textures from the top.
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
                String[] indices = parts[i + 1].split("/");
                int vi = Integer.parseInt(indices[0]) - 1;
                // OBJ indices start at 1. An index that is missing, negative or past the vertices
                // read so far drops the whole triangle.
                if (vi < 0 || vi >= vertices.size()) return;
                vs[i] = vertices.get(vi);
                int ti = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1]) - 1 : -1;
                // A missing texture index falls back to UV (0, 0), and a missing normal is stored
                // as null for emit to replace.
                ts[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0, 0);
                int ni = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2]) - 1 : -1;
                ns[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(vs, ts, ns));
        }

        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) {
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                // The entityCutoutNoCull render type draws quads, so the third vertex is sent
                // twice to turn each triangle into a degenerate quad.
                emit(pose, output, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light, int overlay) {
            var vertex = face.vertices()[index];
            var normal = face.normals()[index];
            var uv = face.uvs()[index];
            // The fallback normal points straight up.
            if (normal == null) normal = new V(0.0F, 1.0F, 0.0F);
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z()).setColor(255, 255, 255, 255)
                    .setUv(uv.u(), uv.v()).setOverlay(overlay).setLight(light)
                    .setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
