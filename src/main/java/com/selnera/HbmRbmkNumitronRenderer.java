/*
 * Draws a numitron display as two tube meshes, one above the other. Each tube carries a text
 * readout of its value and an optional label, and each is drawn only when the block entity marks
 * it active. The tube mesh is parsed from an OBJ model into triangles on the first render call and
 * reused by every later call. Mesh and text are drawn full bright, whatever light is passed in.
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
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public final class HbmRbmkNumitronRenderer implements BlockEntityRenderer<HbmRbmkNumitronBlockEntity> {
    private static final ResourceLocation MODEL =
            ResourceLocation.fromNamespaceAndPath("hbm", "models/rbmk/numitron.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "hbm",
            "textures/models/network/numitron.png"
    );

    /**
     * Null until the first render; after a failed load it holds an empty mesh, so loading is not
     * retried.
     */
    private ObjMesh mesh;
    private final Font font;

    public HbmRbmkNumitronRenderer(BlockEntityRendererProvider.Context context) {
        // The context is null when this is built for the item renderer; readouts then use the
        // client font instead.
        this.font = context == null ? null : context.getFont();
    }

    @Override
    public void render(HbmRbmkNumitronBlockEntity entity, float tick, PoseStack poses,
                       MultiBufferSource buffers, int light, int overlay) {
        if (mesh == null) mesh = ObjMesh.load();
        // An empty mesh, from a failed load or a model with no usable triangles, skips both tubes
        // and their text.
        if (mesh.faces.isEmpty()) return;
        poses.pushPose();
        HbmMachineFacing.apply(poses, entity.getBlockState());
        // Offset from the facing-rotated origin to the upper tube; the lower tube is reached by
        // the 0.5 downward move below.
        poses.translate(0.75, 0.25, 0.5);
        // The tubes glow, so the light passed in is ignored for the mesh.
        int modelLight = LightTexture.FULL_BRIGHT;
        VertexConsumer output = buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        if (entity.displayActive(0)) {
            mesh.render(poses.last(), output, modelLight, overlay);
            renderReadout(poses, buffers, entity.displayText(0), entity.displayLabel(0));
        }
        poses.translate(0.0, -0.5, 0.0);
        if (entity.displayActive(1)) {
            mesh.render(poses.last(), output, modelLight, overlay);
            renderReadout(poses, buffers, entity.displayText(1), entity.displayLabel(1));
        }
        poses.popPose();
    }

    private void renderReadout(PoseStack poses, MultiBufferSource buffers, String value, String label) {
        Font activeFont = font != null
                ? font
                : Minecraft.getInstance().font;
        if (activeFont == null) return;
        poses.pushPose();
        poses.translate(0.0315, 0.5625, 0.0);
        poses.mulPose(Axis.YP.rotationDegrees(90.0F));
        // Scales font units to 1/100 of a block; Y is negated because font coordinates grow
        // downward while world Y grows up.
        poses.scale(0.01F, -0.01F, 0.01F);
        // Only the first seven characters are shown; for example "12345678" shows as "1234567".
        String shown = value.length() > 7 ? value.substring(0, 7) : value;
        // A negative half-width centres the text horizontally on the tube.
        float x = -activeFont.width(shown) / 2.0F;
        activeFont.drawInBatch(shown, x, -4.0F, 0xFFFF8040, false,
                poses.last().pose(), buffers, Font.DisplayMode.NORMAL, 0, LightTexture.FULL_BRIGHT);
        if (label != null && !label.isBlank()) {
            // Shrinks long labels to at most 75 font units wide, so a 150-unit label gets scale
            // 0.5 while short ones stay at 1. Math.max keeps a zero width from dividing by zero.
            float scale = Math.min(1.0F, 75.0F / Math.max(1, activeFont.width(label)));
            poses.pushPose();
            // The label sits 18 font units under the value; this move comes before the scale, so
            // the gap does not shrink with the label.
            poses.translate(0.0F, 18.0F, 0.0F);
            poses.scale(scale, scale, scale);
            activeFont.drawInBatch(label, -activeFont.width(label) / 2.0F, -4.0F, 0xFF40FF40,
                    false, poses.last().pose(), buffers, Font.DisplayMode.NORMAL, 0, LightTexture.FULL_BRIGHT);
            poses.popPose();
        }
        poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmRbmkNumitronBlockEntity entity) {
        // Keeps drawing when the block's own bounds leave the view, so the readouts do not pop out
        // near the screen edge.
        return true;
    }

    @Override
    public int getViewDistance() {
        return 96;
    }

    private record V(float x, float y, float z) {}

    private record UV(float u, float v) {}

    /**
     * Normals may hold null entries where the face gave no normal index; uvs always get a value.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            List<V> normals = new ArrayList<>();
            // Any IOException or malformed number ends parsing, including one thrown while reading
            // a face line, and the triangles read so far are kept and returned.
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                boolean renderGenerator = false;
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] tokens = line.trim().split("\\s+");
                    // A blank line trims and splits to one empty token, hence the isEmpty check.
                    if (tokens.length == 0 || tokens[0].isEmpty()) continue;
                    if (("o".equals(tokens[0]) || "g".equals(tokens[0])) && tokens.length >= 2) {
                        renderGenerator = "Gen".equals(tokens[1]);
                        continue;
                    }
                    if ("v".equals(tokens[0]) && tokens.length >= 4) {
                        vertices.add(new V(
                                Float.parseFloat(tokens[1]),
                                Float.parseFloat(tokens[2]),
                                Float.parseFloat(tokens[3])
                        ));
                    } else if ("vt".equals(tokens[0]) && tokens.length >= 3) {
                        // V is flipped because OBJ texture coordinates start at the bottom while
                        // texture images are addressed from the top.
                        uvs.add(new UV(Float.parseFloat(tokens[1]), 1.0F - Float.parseFloat(tokens[2])));
                    } else if ("vn".equals(tokens[0]) && tokens.length >= 4) {
                        normals.add(new V(
                                Float.parseFloat(tokens[1]),
                                Float.parseFloat(tokens[2]),
                                Float.parseFloat(tokens[3])
                        ));
                    } else if ("f".equals(tokens[0]) && tokens.length == 4) {
                        // Only faces with exactly three vertex references are kept; quads and
                        // larger polygons are skipped.
                        mesh.addTriangle(tokens, vertices, uvs, normals);
                    }
                }
            } catch (IOException | NumberFormatException exception) {
                HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
            }
            return mesh;
        }

        private void addTriangle(String[] tokens, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] triVertices = new V[3];
            UV[] triUvs = new UV[3];
            V[] triNormals = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] indices = tokens[i + 1].split("/");
                // OBJ indices are 1-based. An index of 0, a negative relative index or one past
                // the list drops the whole face.
                int vertexIndex = Integer.parseInt(indices[0]) - 1;
                if (vertexIndex < 0 || vertexIndex >= vertices.size()) return;
                triVertices[i] = vertices.get(vertexIndex);
                int uvIndex = indices.length > 1 && !indices[1].isEmpty()
                        ? Integer.parseInt(indices[1]) - 1 : -1;
                // A missing or out-of-range texture index falls back to (0, 0); a missing normal
                // is left null and replaced in emit.
                triUvs[i] = uvIndex >= 0 && uvIndex < uvs.size()
                        ? uvs.get(uvIndex) : new UV(0.0F, 0.0F);
                int normalIndex = indices.length > 2 && !indices[2].isEmpty()
                        ? Integer.parseInt(indices[2]) - 1 : -1;
                triNormals[i] = normalIndex >= 0 && normalIndex < normals.size()
                        ? normals.get(normalIndex) : null;
            }
            faces.add(new Triangle(triVertices, triUvs, triNormals));
        }

        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) {
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                // The entity render type takes quads, so each triangle is sent as a quad whose
                // last vertex repeats, collapsing it back to the triangle.
                emit(pose, output, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face,
                                 int index, int light, int overlay) {
            V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            UV uv = face.uvs()[index];
            // Faces without a normal are lit as if they face straight up.
            if (normal == null) normal = new V(0.0F, 1.0F, 0.0F);
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
                    .setColor(255, 255, 255, 255)
                    .setUv(uv.u(), uv.v())
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
