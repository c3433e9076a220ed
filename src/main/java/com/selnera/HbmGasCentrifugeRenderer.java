/*
 * Renders the gas centrifuge block entity from a Wavefront OBJ model. Two named parts, Centrifuge
 * and Flag, are parsed into triangle lists on the first render call and then drawn each frame into
 * one textured buffer. ObjMesh.load collects positions, texture coordinates and normals from the
 * whole file but keeps faces only from the requested object or group. addTriangle resolves each
 * face's index references into vertex records, and render sends every triangle as four vertices.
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

public final class HbmGasCentrifugeRenderer implements BlockEntityRenderer<HbmGasCentrifugeBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/gascent.obj");
    private static final ResourceLocation TOP_TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/gascent.png");
    private static final ResourceLocation BOTTOM_TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/gascent.png");
    private static final ResourceLocation SIDE_TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/gascent.png");
    private ObjMesh centrifuge;
    private ObjMesh flag;

    public HbmGasCentrifugeRenderer(BlockEntityRendererProvider.Context context){}

    @Override public void render(HbmGasCentrifugeBlockEntity entity, float tick, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // Meshes load on the first render, once the client resource manager is in use; each load
        // reads the whole OBJ file again.
        if (centrifuge == null) {
            centrifuge = ObjMesh.load("Centrifuge");
            flag = ObjMesh.load("Flag");
        }
        int modelLight = light;
        poses.pushPose();
        // Moves to the block centre before the 180° turn so the model spins in place rather than
        // around the block corner.
        poses.translate(.5, 0, .5);
        poses.mulPose(Axis.YP.rotationDegrees(180));
        VertexConsumer output = buffers.getBuffer(RenderType.entityCutoutNoCull(TOP_TEXTURE));
        centrifuge.render(poses.last(), output, modelLight, overlay);
        flag.render(poses.last(), output, modelLight, overlay);
        poses.popPose();
    }

    /**
     * Returning true keeps the model drawn even when the block's own position is outside the view
     * frustum.
     */
    @Override public boolean shouldRenderOffScreen(HbmGasCentrifugeBlockEntity entity) { return true; }
    public int getViewDistance() { return 96; }

    private record V(float x, float y, float z) {}
    private record UV(float u, float v) {}
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();
        static ObjMesh load(String desiredPart) {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>(), normals = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                String line; boolean renderPart = false;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.trim().split("\\s+");
                    // Blank lines split into one empty token and are skipped.
                    if (parts.length == 0 || parts[0].isEmpty()) continue;
                    // An o or g line starts a new object or group, and faces are kept only while
                    // its name matches desiredPart. v, vt and vn lines are stored for every part
                    // because face indices count across the whole file.
                    if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) renderPart = desiredPart.equals(parts[1]);
                    else if ("v".equals(parts[0]) && parts.length >= 4) vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    else if ("vt".equals(parts[0]) && parts.length >= 3) uvs.add(new UV(Float.parseFloat(parts[1]), 1.0F - Float.parseFloat(parts[2])));
                    else if ("vn".equals(parts[0]) && parts.length >= 4) normals.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    else if (renderPart && "f".equals(parts[0]) && parts.length == 4) mesh.addTriangle(parts, vertices, uvs, normals);
                }
            } catch (IOException | NumberFormatException exception) {
                // On a read or number error, the mesh keeps whatever faces were parsed before the
                // failure.
                HbmNeoForge.LOGGER.error("Could not load gas centrifuge OBJ {}", MODEL, exception);
            }
            return mesh;
        }
        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] vertexes = new V[3], normalList = new V[3];
            UV[] uvCoords = new UV[3];
            for (int i = 0; i < 3; i++) {
                String[] refs = parts[i + 1].split("/");
                // OBJ indices are 1-based, so in "f 3/5/2" the first corner maps to list index 2
                // for the position, 4 for the UV and 1 for the normal. A missing or out-of-range
                // position, including a negative relative index, drops the whole face.
                int vi = Integer.parseInt(refs[0]) - 1;
                if (vi < 0 || vi >= vertices.size()) return;
                vertexes[i] = vertices.get(vi);
                // "3//2" splits into 3, an empty string and 2, so the empty UV field yields -1 and
                // that corner gets UV (0, 0).
                int ti = refs.length > 1 && !refs[1].isEmpty() ? Integer.parseInt(refs[1]) - 1 : -1;
                uvCoords[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0, 0);
                int ni = refs.length > 2 && !refs[2].isEmpty() ? Integer.parseInt(refs[2]) - 1 : -1;
                normalList[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(vertexes, uvCoords, normalList));
        }
        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) {
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                // The third vertex is sent twice so each triangle fills the four vertices of a
                // quad in the entity render type, as a degenerate quad.
                emit(pose, output, face, 2, light, overlay);
            }
        }
        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light, int overlay) {
            V vertex = face.vertices()[index], normal = face.normals()[index]; UV uv = face.uvs()[index];
            // Corners without a normal are lit as if facing straight up.
            if (normal == null) normal = new V(0, 1, 0);
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z()).setColor(255, 255, 255, 255).setUv(uv.u(), uv.v()).setOverlay(overlay).setLight(light).setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
