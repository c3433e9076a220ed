/*
 * Parses an OBJ model once, on the first render, into a cached triangle list, then draws it for
 * every combination oven block entity. Drawing is rotated by the block state's facing and centred
 * horizontally on the block. It always uses full brightness and a cutout, no-cull texture. If
 * loading fails or yields no faces, later renders draw nothing and the file is not read again.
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

/** Renders the combination oven from its OBJ model. */
public final class HbmCombinationOvenRenderer implements BlockEntityRenderer<HbmCombinationOvenBlockEntity> {
    private static final ResourceLocation MODEL =
            ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/combination_oven.obj");

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/combination_oven.png");

    /**
     * Null until the first render; load never returns null, so it is read at most once per
     * renderer instance.
     */
    private ObjMesh mesh;

    public HbmCombinationOvenRenderer(BlockEntityRendererProvider.Context ignored) {}

    @Override
    public void render(HbmCombinationOvenBlockEntity be, float pt, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        if (this.mesh == null) this.mesh = ObjMesh.load();
        // An empty mesh means the load found no usable triangles, so nothing is drawn.
        if (this.mesh.faces.isEmpty()) return;
        pose.pushPose();
        HbmMachineFacing.apply(pose, be.getBlockState());
        pose.translate(0.5D, 0.0D, 0.5D);
        // The model is drawn fully lit regardless of the surrounding light.
        int modelLight = LightTexture.FULL_BRIGHT;
        // The light passed in by the caller is deliberately replaced with full brightness.
        this.mesh.render(pose.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
        pose.popPose();
    }

    /**
     * Keeps drawing when the block's own position is out of view, since the model reaches past
     * that one block.
     */
    @Override public boolean shouldRenderOffScreen(HbmCombinationOvenBlockEntity ignored) { return true; }
    /**
     * Measured in blocks.
     */
    @Override public int getViewDistance() { return 96; }

    private record V(float x, float y, float z) {}
    private record UV(float u, float v) {}
    /**
     * Three parallel arrays indexed 0 to 2; normals entries are null where the face gave no usable
     * normal.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        /**
         * Accepts o, g, v, vt, vn and f lines and ignores the rest. Faces count only with exactly
         * three vertex references, so quads and larger polygons are dropped. On an I/O or number
         * error, the error is logged and the mesh holds the faces read so far.
         */
        static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            List<V> positions = new ArrayList<>(); List<UV> texCoords = new ArrayList<>(); List<V> normals = new ArrayList<>();
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                String line; boolean createNormalsNeeded = false;
                while ((line = reader.readLine()) != null) {
                    // Blank lines split to a single empty token and are skipped.
                    String[] tokens = line.trim().split("\\s+"); if (tokens.length == 0 || tokens[0].isEmpty()) continue;
                    if ("o".equals(tokens[0]) || "g".equals(tokens[0])) { if (tokens.length >= 2) createNormalsNeeded = "Gen".equals(tokens[1]); }
                    else if ("v".equals(tokens[0]) && tokens.length >= 4) positions.add(new V(Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2]), Float.parseFloat(tokens[3])));
                    else if ("vt".equals(tokens[0]) && tokens.length >= 3) texCoords.add(new UV(Float.parseFloat(tokens[1]), 1.0F - Float.parseFloat(tokens[2])));
                    else if ("vn".equals(tokens[0]) && tokens.length >= 4) normals.add(new V(Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2]), Float.parseFloat(tokens[3])));
                    else if ("f".equals(tokens[0]) && tokens.length == 4) mesh.addTriangle(tokens, positions, texCoords, normals);
                }
            } catch (IOException | NumberFormatException e) { HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, e); }
            return mesh;
        }

        private void addTriangle(String[] tokens, List<V> positions, List<UV> texCoords, List<V> normals) {
            // OBJ indices are 1-based. For example, "7/3/2" takes positions[6], texCoords[2] and
            // normals[1], and "7//2" has an empty middle part, so its UV becomes (0,0).
            V[] v = new V[3]; UV[] t = new UV[3]; V[] n = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] refs = tokens[i + 1].split("/");
                // A missing or negative position index drops the whole triangle, even after
                // earlier corners were read.
                int p = Integer.parseInt(refs[0]) - 1; if (p < 0 || p >= positions.size()) return; v[i] = positions.get(p);
                int ti = refs.length > 1 && !refs[1].isEmpty() ? Integer.parseInt(refs[1]) - 1 : -1; t[i] = ti >= 0 && ti < texCoords.size() ? texCoords.get(ti) : new UV(0.0F, 0.0F);
                // A missing normal stays null here and is replaced by straight up when emitted.
                int ni = refs.length > 2 && !refs[2].isEmpty() ? Integer.parseInt(refs[2]) - 1 : -1; n[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            this.faces.add(new Triangle(v, t, n));
        }

        void render(PoseStack.Pose pose, VertexConsumer out, int light, int overlay) {
            // Entity render types take quads, so each triangle is sent as a quad that repeats its
            // third corner.
            for (Triangle face : this.faces) { emit(pose, out, face, 0, light, overlay); emit(pose, out, face, 1, light, overlay); emit(pose, out, face, 2, light, overlay); emit(pose, out, face, 2, light, overlay); }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer out, Triangle face, int index, int light, int overlay) {
            V v = face.vertices()[index]; V n = face.normals()[index]; UV t = face.uvs()[index];
            if (n == null) n = new V(0.0F, 1.0F, 0.0F);
            out.addVertex(pose, v.x(), v.y(), v.z()).setColor(255, 255, 255, 255).setUv(t.u(), t.v()).setOverlay(overlay).setLight(light).setNormal(pose, n.x(), n.y(), n.z());
        }
    }
}
