/*
 * Draws a furnace block entity from a shared OBJ model resource, parsed into triangle meshes. The
 * model is read separately for each of three named object groups. Loading happens on the first
 * render call, and the results are cached in instance fields. Each frame draws the "Main" group
 * plus either "On" or "Off", depending on the block's LIT state, after rotating by the block's
 * facing. A parse failure is logged and leaves that mesh with only the faces read before the
 * error.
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

public final class HbmIronFurnaceRenderer implements BlockEntityRenderer<HbmIronFurnaceBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/furnace_iron.obj");
    private static final ResourceLocation TOP_TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/furnace_iron.png");
    private static final ResourceLocation BOTTOM_TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/furnace_iron.png");
    private static final ResourceLocation SIDE_TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/furnace_iron.png");

    /**
     * These stay null until the first render call, which fills all three together.
     */
    private ObjMesh main;
    private ObjMesh on;
    private ObjMesh off;

    public HbmIronFurnaceRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(HbmIronFurnaceBlockEntity entity, float tick, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // All three meshes are assigned in the same block, so checking main alone is enough.
        if (main == null) {
            main = ObjMesh.load("Main");
            on = ObjMesh.load("On");
            off = ObjMesh.load("Off");
        }

        // Full brightness, ignoring the world light
        int modelLight = 15728880;
        // Both meshes go to one buffer, and this render type disables back-face culling, so
        // triangles show from either side.
        VertexConsumer output = buffers.getBuffer(RenderType.entityCutoutNoCull(TOP_TEXTURE));
        poses.pushPose();
        // The facing rotation is applied inside the push/pop pair, so it does not affect anything
        // rendered after this block.
        HbmMachineFacing.apply(poses, entity.getBlockState());
        poses.translate(0.5D, 0.0D, 0.5D);
        poses.translate(-0.5D, 0.0D, -0.5D);

        main.render(poses.last(), output, modelLight, overlay);
        (entity.getBlockState().getValue(HbmIronFurnaceBlock.LIT) ? on : off).render(poses.last(), output, modelLight, overlay);

        poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmIronFurnaceBlockEntity entity) {
        // Returning true keeps the model rendered even when the block's own position is outside
        // the view frustum.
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
     * The three arrays are indexed in parallel, one slot per corner; a normal slot may be null
     * when the face gave none.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {
    }

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        /**
         * The whole file is read on every call. Vertex, UV and normal lists collect entries from
         * every group, because OBJ face indices count across the whole file, but faces are kept
         * only while the latest o/g name matches. For example, load("On") keeps the faces that
         * follow "o On" until the next o or g line.
         */
        static ObjMesh load(String desiredPart) {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            List<V> normals = new ArrayList<>();
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                boolean renderPart = false;
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.trim().split("\\s+");
                    // A blank line trims to "", which splits into a single empty token, so it is
                    // skipped here.
                    if (parts.length == 0 || parts[0].isEmpty()) {
                        continue;
                    }
                    if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
                        renderPart = desiredPart.equals(parts[1]);
                    } else if ("v".equals(parts[0]) && parts.length >= 4) {
                        vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // The V coordinate is flipped to turn the OBJ bottom-left texture origin
                        // into a top-left one, so vt 0.25 0.75 is stored as (0.25, 0.25).
                        uvs.add(new UV(Float.parseFloat(parts[1]), 1.0F - Float.parseFloat(parts[2])));
                    } else if ("vn".equals(parts[0]) && parts.length >= 4) {
                        normals.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if (renderPart && "f".equals(parts[0]) && parts.length == 4) {
                        mesh.addTriangle(parts, vertices, uvs, normals);
                    }
                }
            } catch (IOException | NumberFormatException exception) {
                // Whatever faces were added before the failure stay in the returned mesh, and it
                // is not reloaded later, because main is then non-null.
                HbmNeoForge.LOGGER.error("Could not load iron furnace OBJ {}", MODEL, exception);
            }
            return mesh;
        }

        /**
         * Each corner token, such as "5//2", splits into ["5", "", "2"]. That gives vertex 4
         * (0-based), no UV, so (0,0) is used, and normal 1. A vertex index outside the parsed list
         * drops the whole triangle, since the method returns before faces.add.
         */
        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] triVertices = new V[3];
            UV[] triUvs = new UV[3];
            V[] triNormals = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] indices = parts[i + 1].split("/");
                int vertexIndex = Integer.parseInt(indices[0]) - 1;
                if (vertexIndex < 0 || vertexIndex >= vertices.size()) {
                    return;
                }
                triVertices[i] = vertices.get(vertexIndex);
                int uvIndex = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1]) - 1 : -1;
                triUvs[i] = uvIndex >= 0 && uvIndex < uvs.size() ? uvs.get(uvIndex) : new UV(0.0F, 0.0F);
                int normalIndex = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2]) - 1 : -1;
                triNormals[i] = normalIndex >= 0 && normalIndex < normals.size() ? normals.get(normalIndex) : null;
            }
            faces.add(new Triangle(triVertices, triUvs, triNormals));
        }

        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            // Each triangle is sent as a quad with its last vertex repeated
            for (Triangle face : faces) {
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                emit(pose, output, face, 2, light, overlay);
            }
        }

        /**
         * The position and normal are both transformed by the pose. Colour is opaque white, so the
         * texture shows unchanged, and a missing normal falls back to straight up.
         */
        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light, int overlay) {
            V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            UV uv = face.uvs()[index];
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
