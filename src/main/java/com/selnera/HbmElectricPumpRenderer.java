/*
 * Renders the electric pump from an OBJ mesh read once from resources, with a fixed texture and at
 * full brightness. render loads the mesh on first use, orients it by the block's facing, centres
 * it on the block and sends every triangle to an entity cutout buffer. ObjMesh turns the OBJ's
 * position, texture and normal lists into triangles built from shared records.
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

public final class HbmElectricPumpRenderer implements BlockEntityRenderer<HbmElectricPumpBlockEntity> {
    private static final ResourceLocation MODEL =
            ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/pump.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "hbm",
            "textures/models/machines/pump_electric.png"
    );
    /**
     * Null until the first render. A failed load still leaves a non-null but empty mesh, so
     * loading is not retried and nothing is drawn.
     */
    private ObjMesh mesh;

    /**
     * The context is not used; the item renderer relies on this by passing null.
     */
    public HbmElectricPumpRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(HbmElectricPumpBlockEntity machine, float partialTick, PoseStack pose,
            MultiBufferSource buffer, int light, int overlay) {
        if (mesh == null) {
            mesh = ObjMesh.load();
        }
        if (mesh.faces.isEmpty()) {
            return;
        }
        pose.pushPose();
        // The facing rotation goes on first, then the half-block shift centres the mesh origin on
        // the block's horizontal middle.
        HbmMachineFacing.apply(pose, machine.getBlockState());
        pose.translate(0.5, 0.0, 0.5);
        // Packed full block and sky light, so the model ignores the light value passed in.
        int fullBrightLight = 0xF000F0;
        mesh.render(pose.last(), buffer.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), fullBrightLight, overlay);
        pose.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmElectricPumpBlockEntity machine) {
        // Keeps the pump drawn even when its block position is outside the view.
        return true;
    }

    @Override
    public int getViewDistance() {
        return 96;
    }

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            List<V> normals = new ArrayList<>();
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                String line;
                boolean renderGenerator = false;
                while ((line = reader.readLine()) != null) {
                    // Lines are trimmed and split on runs of whitespace; a blank line yields one
                    // empty token and is skipped.
                    String[] parts = line.trim().split("\\s+");
                    if (parts.length == 0 || parts[0].isEmpty()) {
                        continue;
                    }
                    // Object and group lines carry no geometry and go no further.
                    if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
                        renderGenerator = "Gen".equals(parts[1]);
                        continue;
                    }
                    if ("v".equals(parts[0]) && parts.length >= 4) {
                        vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // V is flipped because OBJ texture coordinates start at the bottom edge
                        // while the texture is sampled from the top.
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
         * Face references are 1-based and shaped v, v/vt, v//vn or v/vt/vn: "5//2" splits to [5, ,
         * 2], giving vertex index 4, no texture and normal index 1. A missing or out-of-range
         * position drops the whole triangle, a missing texture falls back to (0, 0) and a missing
         * normal becomes null.
         */
        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] positions = new V[3];
            UV[] texels = new UV[3];
            V[] vertexNormals = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] refs = parts[i + 1].split("/");
                int vertex = Integer.parseInt(refs[0]) - 1;
                if (vertex < 0 || vertex >= vertices.size()) {
                    return;
                }
                positions[i] = vertices.get(vertex);
                int texture = refs.length > 1 && !refs[1].isEmpty() ? Integer.parseInt(refs[1]) - 1 : -1;
                texels[i] = texture >= 0 && texture < uvs.size() ? uvs.get(texture) : new UV(0.0F, 0.0F);
                int normal = refs.length > 2 && !refs[2].isEmpty() ? Integer.parseInt(refs[2]) - 1 : -1;
                vertexNormals[i] = normal >= 0 && normal < normals.size() ? normals.get(normal) : null;
            }
            faces.add(new Triangle(positions, texels, vertexNormals));
        }

        void render(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay) {
            for (Triangle face : faces) {
                // Each triangle is sent as four vertices with the third repeated, filling one quad
                // slot in the buffer with a collapsed edge.
                emit(pose, consumer, face, 0, light, overlay);
                emit(pose, consumer, face, 1, light, overlay);
                emit(pose, consumer, face, 2, light, overlay);
                emit(pose, consumer, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer consumer, Triangle face, int index, int light,
                int overlay) {
            V position = face.vertices[index];
            V normal = face.normals[index];
            UV texture = face.uvs[index];
            if (normal == null) {
                // Faces without normals are lit as if they point straight up.
                normal = new V(0.0F, 1.0F, 0.0F);
            }
            consumer.addVertex(pose, position.x, position.y, position.z)
                    .setColor(255, 255, 255, 255)
                    .setUv(texture.u, texture.v)
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, normal.x, normal.y, normal.z);
        }
    }

    private record V(float x, float y, float z) {
    }

    private record UV(float u, float v) {
    }

    /**
     * Each array holds three entries, and index i in each belongs to corner i of the triangle.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {
    }
}
