/*
 * Renders the lever block entity from an OBJ model split into a fixed base part and a movable
 * lever part, textured with one image. The mesh is parsed once on the first render call and then
 * reused. Each frame the model is set to the block's facing and drawn twice side by side, and each
 * copy's lever part is rotated about a hinge by 180 degrees times the block entity's flip progress
 * for that copy's index.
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

public final class HbmRbmkLeverRenderer implements BlockEntityRenderer<HbmRbmkLeverBlockEntity> {

    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/rbmk/lever.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/network/lever.png");
    /**
     * Filled by the first render call and kept for the renderer's lifetime; a failed load still
     * returns an empty mesh rather than null, so loading is not retried.
     */
    private ObjMesh mesh;

    public HbmRbmkLeverRenderer(BlockEntityRendererProvider.Context ignored) {
    }

    @Override
    public void render(HbmRbmkLeverBlockEntity lever, float partialTick, PoseStack poses, MultiBufferSource buffers,
                       int light, int overlay) {
        if (mesh == null) {
            mesh = ObjMesh.load();
        }
        // An empty base list means the load failed or found no base triangles; nothing is drawn
        // then, not even lever faces.
        if (mesh.faces.isEmpty()) {
            return;
        }
        poses.pushPose();
        // The facing transform comes before the offsets below, so they are measured in its frame;
        // the translate then moves the origin to the middle of the block in x and z.
        HbmMachineFacing.apply(poses, lever.getBlockState());
        poses.translate(0.5, 0.0, 0.5);
        // Full-bright light replaces the passed-in light, so the model looks the same whatever its
        // surroundings.
        int modelLight = LightTexture.FULL_BRIGHT;
        VertexConsumer output = buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        for (int i = 0; i < 2; i++) {
            poses.pushPose();
            // The z offset is 0.25 - 0.5i, so lever 0 sits at z = 0.25 and lever 1 at z = -0.25
            // from the centre, both shifted 0.25 in x.
            poses.translate(0.25, 0.0, (i * -0.5D) + 0.25D);
            mesh.renderBase(poses.last(), output, modelLight, overlay);
            // Progress 0 gives 0 degrees and 1 gives 180; for example 0.5 tilts the lever by 90
            // degrees.
            double angle = 180.0 * lever.flipProgress(i, partialTick);
            poses.pushPose();
            // Rotates about a hinge line parallel to z at x = 0.125, y = 0.5625: move the hinge to
            // the origin, rotate by the negated angle, then move back.
            poses.translate(0.125, 0.5625, 0.0);
            poses.mulPose(Axis.ZP.rotationDegrees((float) -angle));
            poses.translate(-0.125, -0.5625, 0.0);
            mesh.renderLever(poses.last(), output, modelLight, overlay);
            poses.popPose();
            poses.popPose();
        }
        poses.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmRbmkLeverBlockEntity lever) {
        // Returning true keeps the levers drawn when the block's own position is culled as off
        // screen.
        return true;
    }

    @Override
    public int getViewDistance() {
        return 96;
    }

    private record V(float x, float y, float z) {}

    private record UV(float u, float v) {}

    /**
     * Three corners with matching UVs and normals; a normal entry is null when the face gave none.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}

    /**
     * Triangles sorted by the object or group they appear under: a name of exactly "Lever" sends
     * them to leverFaces, any other name or none to faces.
     */
    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();
        private final List<Triangle> leverFaces = new ArrayList<>();

        /**
         * Reads the model line by line, collecting v, vt and vn records into shared lists and
         * turning each three-corner f record into a triangle. A read or number error is logged,
         * stops parsing and leaves whatever was parsed so far.
         */
        static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            List<V> normals = new ArrayList<>();
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                boolean lever = false;
                String line;
                while ((line = reader.readLine()) != null) {
                    // A blank line splits into a single empty token, which the next check skips.
                    String[] p = line.trim().split("\\s+");
                    if (p.length == 0 || p[0].isEmpty()) {
                        continue;
                    }
                    // The flag stays set until the next o or g line, so it applies to every face
                    // that follows.
                    if (("o".equals(p[0]) || "g".equals(p[0])) && p.length >= 2) {
                        lever = "Lever".equals(p[1]);
                    } else if ("v".equals(p[0]) && p.length >= 4) {
                        vertices.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
                    } else if ("vt".equals(p[0]) && p.length >= 3) {
                        // OBJ texture v runs upward from the bottom while the renderer's runs
                        // downward, so v is flipped; for example 0.25 becomes 0.75.
                        uvs.add(new UV(Float.parseFloat(p[1]), 1.0F - Float.parseFloat(p[2])));
                    } else if ("vn".equals(p[0]) && p.length >= 4) {
                        normals.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
                    } else if ("f".equals(p[0]) && p.length == 4) {
                        mesh.addTriangle(p, vertices, uvs, normals, lever);
                    }
                }
            } catch (IOException | NumberFormatException exception) {
                HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
            }
            return mesh;
        }

        /**
         * Each corner may be written as v, v/t, v//n or v/t/n with 1-based indices.
         */
        private void addTriangle(String[] p, List<V> vertices, List<UV> uvs, List<V> normals, boolean lever) {
            V[] vs = new V[3];
            UV[] ts = new UV[3];
            V[] ns = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] n = p[i + 1].split("/");
                // Subtracting 1 maps OBJ index 1 to list position 0.
                int vi = Integer.parseInt(n[0]) - 1;
                // A bad vertex index drops the whole triangle, including corners already read.
                if (vi < 0 || vi >= vertices.size()) {
                    return;
                }
                vs[i] = vertices.get(vi);
                int ti = n.length > 1 && !n[1].isEmpty() ? Integer.parseInt(n[1]) - 1 : -1;
                // A missing or out-of-range texture index falls back to UV (0, 0).
                ts[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0.0F, 0.0F);
                int ni = n.length > 2 && !n[2].isEmpty() ? Integer.parseInt(n[2]) - 1 : -1;
                // Missing normals stay null here and are replaced when emitted.
                ns[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            (lever ? leverFaces : faces).add(new Triangle(vs, ts, ns));
        }

        void renderBase(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            render(faces, pose, output, light, overlay);
        }

        void renderLever(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            render(leverFaces, pose, output, light, overlay);
        }

        void render(List<Triangle> selected, PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (Triangle face : selected) {
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                // The third corner is sent twice so each triangle fills the four vertices of a
                // quad, as the quad-based entity buffer expects.
                emit(pose, output, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light,
                                 int overlay) {
            V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            UV uv = face.uvs()[index];
            // Faces without a normal are shaded as if facing straight up.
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
