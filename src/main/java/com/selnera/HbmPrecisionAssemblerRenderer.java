/*
 * Draws the precision assembler from an OBJ mesh and a texture read from resources, always at full
 * brightness. The mesh is parsed once on first render and kept. Each triangle stores resolved
 * vertices, UVs and normals, and render sends each one as a four-vertex quad to the cutout render
 * type. Placement comes from the block's facing via HbmMachineFacing, followed by a half-block
 * centring and a 90° turn.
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

public final class HbmPrecisionAssemblerRenderer implements BlockEntityRenderer<HbmPrecisionAssemblerBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm",
            "models/machines/assembly_machine.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm",
            "textures/models/machines/precass.png");

    /**
     * Null until the first render; if loading fails it stays empty rather than null, so the file
     * is not reread every frame and render returns early.
     */
    private ObjMesh mesh;

    /**
     * The context is never read, which lets the item renderer construct this with null.
     */
    public HbmPrecisionAssemblerRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(HbmPrecisionAssemblerBlockEntity entity, float tick, PoseStack poses,
            MultiBufferSource buffers, int light, int overlay) {
        if (mesh == null) {
            mesh = ObjMesh.load();
        }
        if (mesh.faces.isEmpty()) {
            return;
        }
        poses.pushPose();
        HbmMachineFacing.apply(poses, entity.getBlockState());
        poses.translate(0.5D, 0.0D, 0.5D);
        poses.mulPose(Axis.YP.rotationDegrees(90.0F));
        // The light argument is not used; the model always renders at full brightness.
        int modelLight = LightTexture.FULL_BRIGHT;
        mesh.render(poses.last(),
                buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)),
                modelLight,
                overlay);
        poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmPrecisionAssemblerBlockEntity entity) {
        // Keeps drawing when this one block position is off screen, so the model is not culled
        // with it.
        return true;
    }

    @Override
    public int getViewDistance() {
        // Drawn up to 96 blocks away.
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
                    // Trimming then splitting on runs of whitespace puts the keyword in parts[0];
                    // a blank line yields a single empty string, skipped below.
                    String[] parts = line.trim().split("\\s+");
                    if (parts.length == 0 || parts[0].isEmpty()) {
                        continue;
                    }
                    if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
                        renderGenerator = "Gen".equals(parts[1]);
                    } else if ("v".equals(parts[0]) && parts.length >= 4) {
                        vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                        // OBJ texture v counts up from the bottom and Minecraft's counts down from
                        // the top, so it is flipped: v 0.25 becomes 0.75.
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
            V[] faceVertices = new V[3];
            UV[] faceUvs = new UV[3];
            V[] faceNormals = new V[3];
            for (int i = 0; i < 3; i++) {
                // Each corner is v, v/vt, v//vn or v/vt/vn, and OBJ indices start at 1, hence the
                // minus one.
                String[] indices = parts[i + 1].split("/");
                int vi = Integer.parseInt(indices[0]) - 1;
                // A vertex index outside the list drops the whole triangle; this includes negative
                // relative OBJ indices, which are not resolved here.
                if (vi < 0 || vi >= vertices.size()) {
                    return;
                }
                faceVertices[i] = vertices.get(vi);

                int ti = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1]) - 1 : -1;
                // A missing or out-of-range UV falls back to (0, 0); a missing normal stays null
                // and emit replaces it with straight up.
                faceUvs[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0.0F, 0.0F);

                int ni = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2]) - 1 : -1;
                faceNormals[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(faceVertices, faceUvs, faceNormals));
        }

        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) {
                // The render type takes quads, so the third corner is sent twice, giving a quad
                // with one collapsed edge.
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                emit(pose, output, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light,
                int overlay) {
            V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            UV uv = face.uvs()[index];
            if (normal == null) {
                normal = new V(0.0F, 1.0F, 0.0F);
            }
            // Opaque white leaves the texture colours unchanged; the pose transforms both the
            // position and the normal.
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
                    .setColor(255, 255, 255, 255)
                    .setUv(uv.u(), uv.v())
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, normal.x(), normal.y(), normal.z());
        }

    }
}
