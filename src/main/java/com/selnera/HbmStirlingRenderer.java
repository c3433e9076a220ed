/*
 * Draws the Stirling engine from an OBJ model with the plain texture, as a block entity renderer
 * that the item renderer also calls. The first render parses the file into a list of triangles,
 * which the renderer keeps. Each render then applies the block's facing transform, shifts the
 * model half a block and streams every triangle into a cutout entity buffer at full brightness.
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

public final class HbmStirlingRenderer implements BlockEntityRenderer<HbmStirlingBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/stirling.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/stirling.png");
    /**
     * Null until the first render. After that it is never reloaded, even if loading failed and
     * left it with no faces.
     */
    private ObjMesh mesh;

    /**
     * The context is unused, which lets the item renderer build this with null.
     */
    @SuppressWarnings("UnusedVariable")
    public HbmStirlingRenderer(final BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(
            final HbmStirlingBlockEntity entity,
            final float delta,
            final PoseStack poses,
            final MultiBufferSource buffers,
            final int light,
            final int overlay
    ) {
        if (this.mesh == null) this.mesh = ObjMesh.load();
        // An empty mesh, from a missing or unreadable file, draws nothing and pushes no pose.
        if (this.mesh.faces.isEmpty()) return;
        poses.pushPose();
        // The facing transform comes before the half-block shift, so the shift is measured in the
        // rotated frame.
        HbmMachineFacing.apply(poses, entity.getBlockState());
        poses.translate(0.5D, 0.0D, 0.5D);
        // The light argument is not used, so the model looks the same whatever the light at the
        // block.
        final int modelLight = LightTexture.FULL_BRIGHT;
        this.mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
        poses.popPose();
    }

    /**
     * Returning true keeps the model drawn even when the block's own bounding box is outside the
     * view.
     */
    @Override
    public boolean shouldRenderOffScreen(final HbmStirlingBlockEntity entity) {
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
     * One face: three corners, with the UV and normal for each corner at the same index. A normal
     * may be null.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {
    }

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        static ObjMesh load() {
            final ObjMesh mesh = new ObjMesh();
            final List<V> vertices = new ArrayList<>();
            final List<UV> uvs = new ArrayList<>();
            final List<V> normals = new ArrayList<>();
            // v, vt and vn lines append to lists that faces address from 1 in file order, so a
            // face can only use entries that appear above it.
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                boolean renderGenerator = false;
                for (String line; (line = reader.readLine()) != null; ) {
                    final String[] tokens = line.trim().split("\\s+");
                    // A blank line splits to a single empty token and is skipped.
                    if (tokens.length == 0 || tokens[0].isEmpty()) continue;
                    if (("o".equals(tokens[0]) || "g".equals(tokens[0])) && tokens.length >= 2) {
                        renderGenerator = "Gen".equals(tokens[1]);
                    } else if ("v".equals(tokens[0]) && tokens.length >= 4) {
                        vertices.add(new V(Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2]), Float.parseFloat(tokens[3])));
                    } else if ("vt".equals(tokens[0]) && tokens.length >= 3) {
                        // OBJ puts v = 0 at the bottom of the image while the texture is sampled
                        // from the top, so v is stored as 1 − v. For example, 0.25 becomes 0.75.
                        uvs.add(new UV(Float.parseFloat(tokens[1]), 1F - Float.parseFloat(tokens[2])));
                    } else if ("vn".equals(tokens[0]) && tokens.length >= 4) {
                        normals.add(new V(Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2]), Float.parseFloat(tokens[3])));
                    } else if ("f".equals(tokens[0]) && tokens.length == 4) {
                        // Reached only for faces with exactly three vertex tokens; quads and
                        // larger polygons are skipped.
                        mesh.addTriangle(tokens, vertices, uvs, normals);
                    }
                }
            } catch (IOException | NumberFormatException exception) {
                // A bad number inside addTriangle also lands here. Either way reading stops, and
                // the faces already added are kept.
                HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
            }
            return mesh;
        }

        private void addTriangle(final String[] tokens, final List<V> vertices, final List<UV> uvs, final List<V> normals) {
            final V[] faceVertices = new V[3];
            final UV[] faceUvs = new UV[3];
            final V[] faceNormals = new V[3];
            for (int i = 0; i < 3; i++) {
                // Each token is v, v/t, v//n or v/t/n with 1-based indices. For example, 3/7 gives
                // vertex 2, UV 6 and no normal.
                final String[] indices = tokens[i + 1].split("/");
                final int vi = Integer.parseInt(indices[0]) - 1;
                // An out-of-range vertex index drops the whole face, including corners already
                // filled.
                if (vi < 0 || vi >= vertices.size()) return;
                faceVertices[i] = vertices.get(vi);
                final int ti = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1]) - 1 : -1;
                // A missing or out-of-range UV falls back to (0, 0). A missing normal stays null
                // and is replaced in emit.
                faceUvs[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0F, 0F);
                final int ni = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2]) - 1 : -1;
                faceNormals[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            this.faces.add(new Triangle(faceVertices, faceUvs, faceNormals));
        }

        void render(final PoseStack.Pose pose, final VertexConsumer output, final int light, final int overlay) {
            for (final Triangle face : this.faces) {
                // Entity render types draw quads, so each triangle is sent as four vertices with
                // the third repeated, which collapses the last edge to a point.
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                emit(pose, output, face, 2, light, overlay);
            }
        }

        private static void emit(
                final PoseStack.Pose pose,
                final VertexConsumer output,
                final Triangle face,
                final int index,
                final int light,
                final int overlay
        ) {
            final V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            final UV uv = face.uvs()[index];
            // A face without a normal is lit as if it faced straight up.
            if (normal == null) normal = new V(0F, 1F, 0F);
            // Position and normal both go through the pose, so the facing and item transforms
            // apply to each.
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
                    .setColor(255, 255, 255, 255)
                    .setUv(uv.u(), uv.v())
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
