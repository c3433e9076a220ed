/*
 * Draws the assembly factory block entity from its OBJ model at full brightness, turned by the
 * block's facing and then by a further quarter turn. The item renderer reuses this path. Render
 * loads the mesh on first use, then ObjMesh.render writes each stored triangle as a degenerate
 * quad into a cutout buffer without back-face culling. The mesh holds only triangles whose vertex
 * indices resolved while parsing.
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
import net.minecraft.resources.ResourceLocation;

public final class HbmAssemblyFactoryRenderer implements BlockEntityRenderer<HbmAssemblyFactoryBlockEntity> {
    private static final ResourceLocation MODEL =
            ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/assembly_factory.obj");
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/assembly_factory.png");

    /**
     * Loaded once per renderer instance. The item renderer keeps its own instance, so the file is
     * parsed separately for it.
     */
    private ObjMesh mesh;

    public HbmAssemblyFactoryRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(HbmAssemblyFactoryBlockEntity entity, float tick, PoseStack poses, MultiBufferSource buffers,
                       int light, int overlay) {
        // Deferred to the first frame because loading goes through the client's resource manager.
        if (mesh == null) {
            mesh = ObjMesh.load();
        }
        // An empty mesh comes from a failed load or a file with no usable triangles. It stays
        // empty, so this returns early on every frame after that.
        if (mesh.faces.isEmpty()) {
            return;
        }

        poses.pushPose();
        HbmMachineFacing.apply(poses, entity.getBlockState());
        poses.translate(0.5D, 0.0D, 0.5D);
        // The quarter turn comes after the centring shift, so it spins the model about the block's
        // centre rather than its corner.
        poses.mulPose(Axis.YP.rotationDegrees(90.0F));
        // Packed maximum block and sky light, so the world light passed in is not used.
        int modelLight = 0xF000F0;
        mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
        poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmAssemblyFactoryBlockEntity entity) {
        // Keeps drawing when the block's own position is off screen, because the model is larger
        // than one block.
        return true;
    }

    @Override
    public int getViewDistance() {
        // The model is visible up to 96 blocks away.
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

        /**
         * Reads whitespace-split lines and fills the vertex, texture and normal lists in file
         * order, so faces can only use data declared above them. An IOException or
         * NumberFormatException stops parsing and is logged, and any triangles built so far are
         * kept.
         */
        static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            List<V> normals = new ArrayList<>();
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                String line;
                boolean renderGenerator = false;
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
                        // Flips V from OBJ's bottom-up convention to top-down texture rows: a
                        // value of 0.2 is stored as 0.8.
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

        /**
         * Resolves each "v/vt/vn" token with 1-based indices: "7/1/3" picks vertex 6, UV 0 and
         * normal 2. An absent or out-of-range UV becomes (0, 0) and an absent normal null. A token
         * like "7/1/" loses its trailing empty part in split and also gets a null normal.
         */
        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] verts = new V[3];
            UV[] texs = new UV[3];
            V[] norms = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] indices = parts[i + 1].split("/");
                int vi = Integer.parseInt(indices[0]) - 1;
                // An out-of-range vertex index abandons the triangle without adding it.
                if (vi < 0 || vi >= vertices.size()) return;
                verts[i] = vertices.get(vi);
                int ti = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1]) - 1 : -1;
                texs[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0, 0);
                int ni = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2]) - 1 : -1;
                norms[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(verts, texs, norms));
        }

        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) {
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                // The render type takes quads, so the last vertex is repeated to draw a triangle.
                emit(pose, output, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light, int overlay) {
            V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            UV uv = face.uvs()[index];
            // A missing normal defaults to pointing straight up.
            if (normal == null) normal = new V(0, 1, 0);
            output
                    .addVertex(pose, vertex.x(), vertex.y(), vertex.z())
                    .setColor(255, 255, 255, 255)
                    .setUv(uv.u(), uv.v())
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
