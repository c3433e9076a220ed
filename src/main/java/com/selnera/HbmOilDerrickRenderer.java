/*
 * Renders the oil derrick from a Wavefront OBJ model and a texture in the hbm namespace. Each
 * renderer instance loads the mesh once, on its first render call, turning v, vt, vn and
 * triangular f lines into Triangle records. render then rotates to the block's facing, centres the
 * model on the block and sends every triangle to an entity cutout buffer. A failed or empty load
 * leaves no faces, and the renderer then draws nothing and never tries to load again.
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

public final class HbmOilDerrickRenderer implements BlockEntityRenderer<HbmOilDerrickBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/oil_derrick.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/derrick.png");
    /**
     * Null until the first render, and never reloaded after that, even when it holds no faces.
     */
    private ObjMesh mesh;

    public HbmOilDerrickRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(HbmOilDerrickBlockEntity entity, float partialTick, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        if (mesh == null) mesh = ObjMesh.load();
        if (mesh.faces.isEmpty()) return;
        poses.pushPose();
        // Facing is applied before centring, so the half-block offset is taken in the rotated
        // frame.
        HbmMachineFacing.apply(poses, entity.getBlockState());
        // Center the model horizontally on the block.
        poses.translate(0.5D, 0D, 0.5D);
        // A fixed packed light value replaces the light argument, so world lighting does not
        // change the model's brightness.
        int modelLight = 0xF000F0;
        mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
        poses.popPose();
    }

    /**
     * Off-screen rendering and a 96-block view distance keep the tall model drawn even when its
     * own block position is out of view or far away.
     */
    @Override public boolean shouldRenderOffScreen(HbmOilDerrickBlockEntity entity) { return true; }
    @Override public int getViewDistance() { return 96; }

    private record V(float x, float y, float z) {}
    private record UV(float u, float v) {}
    /**
     * A normals entry is null where the face gives no usable normal index.
     */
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
                    // Splitting on whitespace treats tabs and repeated spaces alike. A blank line
                    // yields a single empty token and is skipped.
                    String[] parts = line.trim().split("\\s+");
                    if (parts.length == 0 || parts[0].isEmpty()) continue;
                    // Keywords other than o, g, v, vt, vn and f are ignored. An f line is read
                    // only when it has exactly three vertex references, so quads and larger
                    // polygons are dropped. Texture V is stored as 1 minus the file value,
                    // flipping the OBJ's bottom-up V into top-down texture space.
                    if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) renderGenerator = "Gen".equals(parts[1]);
                    else if ("v".equals(parts[0]) && parts.length >= 4) vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    else if ("vt".equals(parts[0]) && parts.length >= 3) uvs.add(new UV(Float.parseFloat(parts[1]), 1F - Float.parseFloat(parts[2])));
                    else if ("vn".equals(parts[0]) && parts.length >= 4) normals.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    else if ("f".equals(parts[0]) && parts.length == 4) mesh.addTriangle(parts, vertices, uvs, normals);
                }
            } catch (IOException | NumberFormatException exception) {
                // A parse error stops reading, but faces added before it stay in the mesh.
                HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
            }
            return mesh;
        }

        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] triVertices = new V[3]; UV[] triUvs = new UV[3]; V[] triNormals = new V[3];
            for (int i = 0; i < 3; i++) {
                // Each reference is v, v/vt, v//vn or v/vt/vn, with 1-based indices. For example,
                // 4/2/7 uses list positions 3, 1 and 6.
                String[] indices = parts[i + 1].split("/");
                int vertexIndex = Integer.parseInt(indices[0]) - 1;
                // A vertex index outside the vertices read so far drops the whole face, and that
                // includes a negative relative index.
                if (vertexIndex < 0 || vertexIndex >= vertices.size()) return;
                triVertices[i] = vertices.get(vertexIndex);
                int uvIndex = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1]) - 1 : -1;
                // A missing or out-of-range UV falls back to (0, 0). A missing normal is stored as
                // null and replaced when the vertex is emitted.
                triUvs[i] = uvIndex >= 0 && uvIndex < uvs.size() ? uvs.get(uvIndex) : new UV(0F, 0F);
                int normalIndex = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2]) - 1 : -1;
                triNormals[i] = normalIndex >= 0 && normalIndex < normals.size() ? normals.get(normalIndex) : null;
            }
            faces.add(new Triangle(triVertices, triUvs, triNormals));
        }

        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) {
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                // The third vertex is sent twice so that each triangle supplies four vertices,
                // drawn as a quad with two corners at the same point.
                emit(pose, output, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light, int overlay) {
            V vertex = face.vertices()[index]; V normal = face.normals()[index]; UV uv = face.uvs()[index];
            // Faces without a normal are lit as if they faced straight up.
            if (normal == null) normal = new V(0F, 1F, 0F);
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z()).setColor(255,255,255,255).setUv(uv.u(), uv.v()).setOverlay(overlay).setLight(light).setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
