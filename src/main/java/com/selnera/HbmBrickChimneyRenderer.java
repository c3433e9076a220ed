/*
 * Draws the brick chimney from an OBJ model read through the resource manager on the first render
 * call and then cached in this renderer instance. ObjMesh.load parses vertex, texture and normal
 * lines into lists and turns each three-corner face into a Triangle. Render positions the mesh by
 * facing and emits every triangle as four vertices into an entity cutout buffer. A failed load
 * leaves an empty or partial mesh; an empty one makes render draw nothing, and the load is not
 * retried.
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

/** Renders the brick chimney from its OBJ model, loaded lazily on first render. */
public final class HbmBrickChimneyRenderer implements BlockEntityRenderer<HbmBrickChimneyBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/chimney_brick.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/chimney_brick.png");
    /**
     * Null until the first render; it is never reset afterwards.
     */
    private ObjMesh mesh;

    public HbmBrickChimneyRenderer(BlockEntityRendererProvider.Context unused) {}

    @Override
    public void render(HbmBrickChimneyBlockEntity blockEntity, float partialTick, PoseStack poses,
                       MultiBufferSource buffers, int light, int overlay) {
        if (mesh == null) {
            mesh = ObjMesh.load();
        }
        if (mesh.faces.isEmpty()) {
            return;
        }

        poses.pushPose();
        // The facing rotation is applied first, so the centring offset and the half turn about Y
        // happen in the rotated frame.
        HbmMachineFacing.apply(poses, blockEntity.getBlockState());
        poses.translate(0.5, 0.0, 0.5);
        poses.mulPose(Axis.YP.rotationDegrees(180.0F));
        // The model is always drawn fully lit, ignoring the packed light passed in.
        int modelLight = LightTexture.FULL_BRIGHT;
        mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
        poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmBrickChimneyBlockEntity blockEntity) {
        // True keeps the tall model drawing even when the block itself lies outside the view.
        return true;
    }

    @Override
    public int getViewDistance() {
        // Block entities within 96 blocks of the camera are drawn.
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
                boolean renderGenerator = false;
                String line;
                while ((line = reader.readLine()) != null) {
                    // Splitting a blank line yields a single empty string, which the first branch
                    // matches. Lines with too few fields match no branch and are ignored.
                    String[] parts = line.trim().split("\\s+");
                    if (parts.length == 0 || parts[0].isEmpty()) {
                        // Blank line.
                    } else if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
                        renderGenerator = "Gen".equals(parts[1]);
                    } else if ("v".equals(parts[0]) && parts.length >= 4) {
                        vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // V is stored as 1 - v because OBJ texture rows count from the bottom; for
                        // example, vt 0.25 0.8 becomes (0.25, 0.2).
                        uvs.add(new UV(Float.parseFloat(parts[1]), 1.0F - Float.parseFloat(parts[2])));
                    } else if ("vn".equals(parts[0]) && parts.length >= 4) {
                        normals.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("f".equals(parts[0]) && parts.length == 4) {
                        // Only faces with exactly three corners reach here; quads and larger
                        // polygons are dropped.
                        mesh.addTriangle(parts, vertices, uvs, normals);
                    }
                }
            } catch (IOException | NumberFormatException exception) {
                // A bad number stops parsing at that line, but faces already read stay in the
                // mesh.
                HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
            }
            return mesh;
        }

        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] faceVertices = new V[3];
            UV[] faceUvs = new UV[3];
            V[] faceNormals = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] indices = parts[i + 1].split("/");
                // OBJ indices are 1-based. A corner whose vertex index falls out of range,
                // including any negative index, returns before faces.add and drops the whole face.
                int vi = Integer.parseInt(indices[0]) - 1;
                if (vi < 0 || vi >= vertices.size()) return;
                faceVertices[i] = vertices.get(vi);

                // The texture index is optional. For "3//5" indices[1] is empty, and for "3" the
                // array has one element; in both cases the corner gets UV (0, 0).
                int ti = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1]) - 1 : -1;
                faceUvs[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0.0F, 0.0F);

                int ni = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2]) - 1 : -1;
                // A missing normal stays null here and becomes straight up, (0, 1, 0), in emit.
                faceNormals[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(faceVertices, faceUvs, faceNormals));
        }

        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) {
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                emit(pose, output, face, 2, light, overlay); // Quad consumers receive the triangle as a degenerate quad.
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light, int overlay) {
            V vertex = face.vertices()[index], normal = face.normals()[index];
            UV uv = face.uvs()[index];
            if (normal == null) normal = new V(0.0F, 1.0F, 0.0F);
            // Opaque white leaves the texture colours unchanged. Both position and normal go
            // through the pose, so the facing rotation turns the lighting direction too.
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
                    .setColor(255, 255, 255, 255)
                    .setUv(uv.u(), uv.v())
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
