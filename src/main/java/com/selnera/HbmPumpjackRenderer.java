/*
 * Renders the pumpjack block entity from an OBJ model parsed once per renderer instance on first
 * use. Loading reads vertex, texture and normal lines in order and turns each three-corner face
 * into a Triangle of resolved values. Each frame the triangles are pushed to a cutout entity
 * buffer as degenerate quads at full brightness, after turning the pose to the block's facing.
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

public final class HbmPumpjackRenderer implements BlockEntityRenderer<HbmPumpjackBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath(
            "hbm", "models/machines/pumpjack.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "hbm", "textures/models/machines/pumpjack.png");

    /**
     * Filled lazily by render; a failed load leaves an empty mesh that stays cached, so this
     * renderer does not read the model again.
     */
    private ObjMesh mesh;

    /**
     * The context is never read, which is why the item renderer can pass null.
     */
    public HbmPumpjackRenderer(BlockEntityRendererProvider.Context ignored) {
    }

    @Override
    public void render(HbmPumpjackBlockEntity machine, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int light, int overlay) {
        if (mesh == null) {
            mesh = ObjMesh.load();
        }
        // Empty when the file failed to load or held no usable faces; nothing is drawn then.
        if (mesh.faces.isEmpty()) {
            return;
        }

        pose.pushPose();
        HbmMachineFacing.apply(pose, machine.getBlockState());
        // This half-block shift comes after the facing transform, so it is applied in the turned
        // frame.
        pose.translate(0.5D, 0.0D, 0.5D);
        // The model is lit at full brightness whatever light level the block sits in.
        int modelLight = LightTexture.FULL_BRIGHT;
        VertexConsumer vertices = buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        mesh.render(pose.last(), vertices, modelLight, overlay);
        pose.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmPumpjackBlockEntity blockEntity) {
        // Drawn even when the block's own position is off screen, which matters for a model larger
        // than one block.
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

        private static ObjMesh load() {
            ObjMesh model = new ObjMesh();
            List<V> vertices = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            List<V> normals = new ArrayList<>();
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                String line;
                boolean generatorSection = false;
                while ((line = reader.readLine()) != null) {
                    String[] fields = line.trim().split("\\s+");
                    if (fields.length == 0 || fields[0].isEmpty()) {
                        continue;
                    }
                    // Object and group lines are consumed here and add no geometry.
                    if (("o".equals(fields[0]) || "g".equals(fields[0])) && fields.length >= 2) {
                        generatorSection = "Gen".equals(fields[1]);
                        continue;
                    }
                    if ("v".equals(fields[0]) && fields.length >= 4) {
                        vertices.add(new V(Float.parseFloat(fields[1]),
                                Float.parseFloat(fields[2]),
                                Float.parseFloat(fields[3])));
                    } else if ("vt".equals(fields[0]) && fields.length >= 3) {
                        // OBJ texture V runs upward while the texture is sampled from the top, so
                        // V is flipped: vt 0.25 0.75 becomes (0.25, 0.25).
                        uvs.add(new UV(Float.parseFloat(fields[1]),
                                1.0F - Float.parseFloat(fields[2])));
                    } else if ("vn".equals(fields[0]) && fields.length >= 4) {
                        normals.add(new V(Float.parseFloat(fields[1]),
                                Float.parseFloat(fields[2]),
                                Float.parseFloat(fields[3])));
                    } else if ("f".equals(fields[0]) && fields.length == 4) {
                        // Only triangles are accepted; a quad face line has five fields and is
                        // ignored. Faces can only refer to vertices read before them.
                        model.addTriangle(fields, vertices, uvs, normals);
                    }
                }
            } catch (IOException | NumberFormatException error) {
                // A bad number stops the read, but faces already added are kept and drawn.
                HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, error);
            }
            return model;
        }

        private void addTriangle(String[] fields, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] faceVertices = new V[3];
            UV[] faceUvs = new UV[3];
            V[] faceNormals = new V[3];
            for (int i = 0; i < 3; i += 1) {
                // Each corner is vertex/texture/normal with 1-based indices; "3/5/2" resolves to
                // list positions 2, 4 and 1.
                String[] reference = fields[i + 1].split("/");
                int vertex = Integer.parseInt(reference[0]) - 1;
                // An out-of-range or negative vertex index drops the whole face, because faces is
                // appended only after all three corners succeed.
                if (vertex < 0 || vertex >= vertices.size()) {
                    return;
                }
                faceVertices[i] = vertices.get(vertex);
                // "3" or "3//2" carries no texture index, giving -1 and a (0, 0) UV.
                int texture = reference.length > 1 && !reference[1].isEmpty()
                        ? Integer.parseInt(reference[1]) - 1 : -1;
                faceUvs[i] = texture >= 0 && texture < uvs.size()
                        ? uvs.get(texture) : new UV(0.0F, 0.0F);
                int normal = reference.length > 2 && !reference[2].isEmpty()
                        ? Integer.parseInt(reference[2]) - 1 : -1;
                // A missing normal stays null here and is replaced by an upward normal in emit.
                faceNormals[i] = normal >= 0 && normal < normals.size()
                        ? normals.get(normal) : null;
            }
            faces.add(new Triangle(faceVertices, faceUvs, faceNormals));
        }

        private void render(PoseStack.Pose pose, VertexConsumer vertices, int light, int overlay) {
            // Each triangle is sent as a quad whose last corner repeats the third vertex.
            for (Triangle face : faces) {
                emit(pose, vertices, face, 0, light, overlay);
                emit(pose, vertices, face, 1, light, overlay);
                emit(pose, vertices, face, 2, light, overlay);
                // The entity buffer groups vertices in fours, so without this repeat every later
                // triangle would shift by one vertex.
                emit(pose, vertices, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer vertices, Triangle face,
                                 int index, int light, int overlay) {
            V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            UV uv = face.uvs()[index];
            if (normal == null) {
                normal = new V(0.0F, 1.0F, 0.0F);
            }
            // White opaque color leaves the texture unchanged; normals also go through the pose,
            // so the facing turns them too.
            vertices.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
                    .setColor(255, 255, 255, 255)
                    .setUv(uv.u(), uv.v())
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
