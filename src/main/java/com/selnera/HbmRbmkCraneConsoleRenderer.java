/*
 * Renders the console model fully lit and, when the entity is in a level, the crane model above
 * it. The crane is offset by the block entity's interpolated travel and grab height and turned by
 * its bridge rotation. Both OBJ meshes are parsed from resources on first render and cached in the
 * renderer, and if the console mesh has no faces nothing is drawn. The nested parser keeps only
 * triangular faces and the vertex, texture and normal lists they reference.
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

public final class HbmRbmkCraneConsoleRenderer implements BlockEntityRenderer<HbmRbmkCraneConsoleBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/rbmk/crane_console.obj");
    private static final ResourceLocation CRANE_MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/rbmk/crane.obj");
    private static final ResourceLocation CRANE_TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/rbmk_crane.png");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/crane_console.png");
    private ObjMesh mesh;
    private ObjMesh craneMesh;

    public HbmRbmkCraneConsoleRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(HbmRbmkCraneConsoleBlockEntity entity, float partialTick, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // Meshes load on the first render, when resources are available. A failed load leaves a
        // non-null empty mesh, which is not loaded again.
        if (this.mesh == null) this.mesh = ObjMesh.load(MODEL);
        if (this.craneMesh == null) this.craneMesh = ObjMesh.load(CRANE_MODEL);
        if (this.mesh.faces.isEmpty()) return;
        poses.pushPose();
        HbmMachineFacing.apply(poses, entity.getBlockState());
        poses.translate(0.5D, 0.0D, 0.5D);
        // Console and crane are drawn fully lit, ignoring the world light.
        final int modelLight = LightTexture.FULL_BRIGHT;
        this.mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);

        // Item rendering passes an entity with no level, so only the console is shown.
        if (entity.getLevel() != null) {
            poses.pushPose();
            // Front travel maps to -X and left to +Z plus 3 in the facing-rotated frame. Height is
            // 6 at grab 1.0 and 2.75 at grab 0.0, so grab 0.5 gives 4.375.
            poses.translate(-entity.interpolatedFront(partialTick), 6.0D - 3.25D * (1.0D - entity.interpolatedGrab(partialTick)), entity.interpolatedLeft(partialTick) + 3.0D);
            poses.mulPose(Axis.YP.rotationDegrees(entity.bridgeRotationDegrees()));
            this.craneMesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(CRANE_TEXTURE)), modelLight, overlay);
            poses.popPose();
        }
        poses.popPose();
    }

    /**
     * The renderer still draws while the console block is off screen, up to 96 blocks away, so the
     * crane, drawn many blocks from the console, stays visible.
     */
    @Override public boolean shouldRenderOffScreen(HbmRbmkCraneConsoleBlockEntity entity) { return true; }
    @Override public int getViewDistance() { return 96; }

    /**
     * Vertex, texture-coordinate and triangle records for the parsed mesh; a triangle's normal
     * entries may be null.
     */
    private record V(float x, float y, float z) {}
    private record UV(float u, float v) {}
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        /**
         * Parses the OBJ line by line, collecting v, vt and vn entries and turning f lines with
         * exactly three corners into triangles; faces with more corners are skipped. A read or
         * number error is logged, and the mesh keeps the faces parsed up to that point.
         */
        static ObjMesh load(ResourceLocation model) {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>(); List<UV> uvs = new ArrayList<>(); List<V> normals = new ArrayList<>();
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(model)) {
                String line;
                boolean renderGenerator = false;
                while ((line = reader.readLine()) != null) {
                    String[] p = line.trim().split("\\s+");
                    // A trimmed blank line splits to a single empty token and is skipped.
                    if (p.length == 0 || p[0].isEmpty()) continue;
                    if (("o".equals(p[0]) || "g".equals(p[0])) && p.length >= 2) {
                        renderGenerator = "Gen".equals(p[1]);
                        continue;
                    }
                    // Texture v is stored as 1 - v, flipping the vertical texture coordinate.
                    if ("v".equals(p[0]) && p.length >= 4) vertices.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
                    else if ("vt".equals(p[0]) && p.length >= 3) uvs.add(new UV(Float.parseFloat(p[1]), 1.0F - Float.parseFloat(p[2])));
                    else if ("vn".equals(p[0]) && p.length >= 4) normals.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
                    else if ("f".equals(p[0]) && p.length == 4) mesh.addTriangle(p, vertices, uvs, normals);
                }
            } catch (IOException | NumberFormatException exception) {
                HbmNeoForge.LOGGER.error("Could not load RBMK crane OBJ {}", model, exception);
            }
            return mesh;
        }

        /**
         * Each corner is a 1-based v/vt/vn index triple. A vertex index outside the list drops the
         * whole triangle, a missing or out-of-range texture index gives (0,0), and a missing
         * normal gives null.
         */
        private void addTriangle(String[] p, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] vs = new V[3]; UV[] ts = new UV[3]; V[] ns = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] n = p[i + 1].split("/");
                int vi = Integer.parseInt(n[0]) - 1;
                if (vi < 0 || vi >= vertices.size()) return;
                vs[i] = vertices.get(vi);
                int ti = n.length > 1 && !n[1].isEmpty() ? Integer.parseInt(n[1]) - 1 : -1;
                ts[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0.0F, 0.0F);
                int ni = n.length > 2 && !n[2].isEmpty() ? Integer.parseInt(n[2]) - 1 : -1;
                ns[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            this.faces.add(new Triangle(vs, ts, ns));
        }

        /**
         * Entity render types take vertices in groups of four, so each triangle is sent as four
         * vertices with the third repeated, forming a degenerate quad.
         */
        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : faces) {
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                emit(pose, output, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light, int overlay) {
            V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            UV uv = face.uvs()[index];
            // A corner without a normal is lit as if it faced straight up.
            if (normal == null) normal = new V(0.0F, 1.0F, 0.0F);
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z()).setColor(255, 255, 255, 255)
                    .setUv(uv.u(), uv.v()).setOverlay(overlay).setLight(light).setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
