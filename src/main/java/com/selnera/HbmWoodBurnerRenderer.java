/*
 * Renders the wood burner from an OBJ model that is read from the client resource manager on the
 * first render call. Loading collects vertex, texture coordinate and normal lines into lists, and
 * turns each three-corner face line into a Triangle that points into them. The renderer instance
 * caches the mesh, and a failed or empty load leaves it with no faces, so nothing is drawn. Each
 * render applies the machine's facing, centres the model on the block, and emits every triangle as
 * a quad at full brightness.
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

public final class HbmWoodBurnerRenderer implements BlockEntityRenderer<HbmWoodBurnerBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/wood_burner.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/wood_burner.png");
    /**
     * Loaded lazily on the first render and kept afterwards; it is not reloaded even when the load
     * produced no faces.
     */
    private ObjMesh mesh;

    public HbmWoodBurnerRenderer(BlockEntityRendererProvider.Context context) {}

    @Override public void render(HbmWoodBurnerBlockEntity entity, float tick, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        if (mesh == null) mesh = ObjMesh.load();
        // Returns before pushPose, so the pose stack stays balanced when there is nothing to draw.
        if (mesh.faces.isEmpty()) return;
        poses.pushPose(); HbmMachineFacing.apply(poses, entity.getBlockState());
        // After the facing transform, the model is centred on the block horizontally while its
        // base stays at the block's bottom.
        poses.translate(0.5, 0.0, 0.5);
        // Full-bright light so the model never renders dark.
        int modelLight = 0x00F0_00F0; mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
        poses.popPose();
    }

    /**
     * Draws even when the block's own position is out of view, and getViewDistance keeps it
     * visible up to 96 blocks away.
     */
    @Override public boolean shouldRenderOffScreen(HbmWoodBurnerBlockEntity entity) { return true; }
    @Override public int getViewDistance() { return 96; }

    private record V(float x, float y, float z) {}
    private record UV(float u, float v) {}
    /**
     * Each array holds one entry per corner, three in all; a normal entry is null when the face
     * gives no usable normal index.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>(); List<UV> uvs = new ArrayList<>(); List<V> normals = new ArrayList<>();
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                String line; boolean renderGenerator = false;
                while ((line = reader.readLine()) != null) {
                    // A blank line trims to a single empty token, and the isEmpty check below
                    // skips it.
                    String[] p = line.trim().split("\\s+");
                    if (p.length == 0 || p[0].isEmpty()) continue;
                    if (("o".equals(p[0]) || "g".equals(p[0])) && p.length >= 2) { renderGenerator = "Gen".equals(p[1]); continue; }
                    if ("v".equals(p[0]) && p.length >= 4) { vertices.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3]))); continue; }
                    // OBJ texture coordinates have V pointing up; flip for Minecraft.
                    if ("vt".equals(p[0]) && p.length >= 3) { uvs.add(new UV(Float.parseFloat(p[1]), 1F - Float.parseFloat(p[2]))); continue; }
                    if ("vn".equals(p[0]) && p.length >= 4) { normals.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3]))); continue; }
                    // Only faces with exactly three corner references are kept; quads and larger
                    // polygons are skipped.
                    if ("f".equals(p[0]) && p.length == 4) { mesh.addTriangle(p, vertices, uvs, normals); }
                }
            } catch (IOException | NumberFormatException exception) { HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception); }
            return mesh;
        }

        /**
         * Corner tokens take the forms v, v/vt, v//vn or v/vt/vn with 1-based indices, so "5/2/7"
         * picks vertex 4, uv 1 and normal 6 from the zero-based lists. A vertex index that is out
         * of range drops the whole triangle, and a negative relative index falls out of range too.
         * A missing or out-of-range uv becomes (0, 0), and a missing or out-of-range normal
         * becomes null. A non-numeric index throws NumberFormatException, which load catches.
         */
        private void addTriangle(String[] polygon, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] triVertices = new V[3]; UV[] triUvs = new UV[3]; V[] triNormals = new V[3];
            for (int slot = 0; slot < 3; slot++) {
                String[] parts = polygon[slot + 1].split("/"); int vi = Integer.parseInt(parts[0]) - 1; if (vi < 0 || vi >= vertices.size()) return; triVertices[slot] = vertices.get(vi);
                int ti = parts.length > 1 && !parts[1].isEmpty() ? Integer.parseInt(parts[1]) - 1 : -1; triUvs[slot] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0F, 0F);
                int ni = parts.length > 2 && !parts[2].isEmpty() ? Integer.parseInt(parts[2]) - 1 : -1; triNormals[slot] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(triVertices, triUvs, triNormals));
        }

        // The render type draws quads, so each triangle repeats its last vertex.
        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) { emit(pose, output, face, 0, light, overlay); emit(pose, output, face, 1, light, overlay); emit(pose, output, face, 2, light, overlay); emit(pose, output, face, 2, light, overlay); }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int slot, int light, int overlay) {
            V vertex = face.vertices()[slot]; V normal = face.normals()[slot]; UV uv = face.uvs()[slot];
            // A corner with no normal is lit as if it faced straight up.
            if (normal == null) normal = new V(0F, 1F, 0F);
            // The vertex color is opaque white, so the texture shows unchanged, and the pose
            // transforms the normal as well as the position.
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z()).setColor(255, 255, 255, 255).setUv(uv.u(), uv.v()).setOverlay(overlay).setLight(light).setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
