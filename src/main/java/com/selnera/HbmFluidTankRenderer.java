/*
 * Draws the fluid tank block entity from an OBJ model that is read the first time it is rendered
 * and then kept in the renderer. ObjMesh.load parses the file once and sorts its triangles into
 * two lists: faces of the "Frame" group and all other faces. render binds each list to its own
 * texture and emits every triangle as a four-vertex quad at full brightness. If loading fails, the
 * mesh keeps whatever faces were parsed before the error and is not read again.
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

/** Renderer for the fluid tank OBJ model. */
public final class HbmFluidTankRenderer implements BlockEntityRenderer<HbmFluidTankBlockEntity> {
    /**
     * Read through the client resource manager, so it resolves against the active resource packs.
     */
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/fluid_tank.obj");
    /**
     * Texture for faces in the "Frame" group.
     */
    private static final ResourceLocation FRAME_TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/tank.png");
    /**
     * Texture for every face outside the "Frame" group, including faces that come before any o/g
     * line.
     */
    private static final ResourceLocation TANK_TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/tank/tank_none.png");

    /**
     * Null until the first render call. After that it is never reloaded, even when the load
     * produced no faces.
     */
    private ObjMesh mesh;

    public HbmFluidTankRenderer(BlockEntityRendererProvider.Context ignored) {}

    @Override
    public void render(HbmFluidTankBlockEntity tank, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight, int packedOverlay) {
        if (mesh == null) mesh = ObjMesh.load();
        // Both lists are empty when the resource is missing or failed before its first face, so
        // there is nothing to draw.
        if (mesh.frameFaces.isEmpty() && mesh.tankFaces.isEmpty()) return;

        // Paired with popPose below so the facing and centering transforms do not leak into later
        // block entities.
        poseStack.pushPose();
        HbmMachineFacing.apply(poseStack, tank.getBlockState());
        // Center the model on the block in X/Z.
        poseStack.translate(0.5D, 0.0D, 0.5D);

        // The model is always drawn fully lit, ignoring the sampled block light.
        int fullBright = LightTexture.FULL_BRIGHT;
        // Each texture needs its own buffer because the render type carries the texture. The
        // no-cull type draws both sides of every face.
        mesh.render(poseStack.last(), buffer.getBuffer(RenderType.entityCutoutNoCull(FRAME_TEXTURE)),
                mesh.frameFaces, fullBright, packedOverlay);
        mesh.render(poseStack.last(), buffer.getBuffer(RenderType.entityCutoutNoCull(TANK_TEXTURE)),
                mesh.tankFaces, fullBright, packedOverlay);
        poseStack.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmFluidTankBlockEntity tank) {
        // Skips culling against the block's own bounds, so the model is still drawn when the block
        // position is outside the view.
        return true;
    }

    @Override
    public int getViewDistance() {
        return 96;
    }

    private record V(float x, float y, float z) {}
    private record UV(float u, float v) {}
    /**
     * The three arrays are parallel and indexed by corner 0 to 2. A normal entry is null when the
     * face line gave none.
     */
    private record Triangle(V[] p, UV[] u, V[] n) {}

    /** Minimal OBJ loader that splits triangles into the "Frame" group and everything else. */
    private static final class ObjMesh {
        private final List<Triangle> frameFaces = new ArrayList<>();
        private final List<Triangle> tankFaces = new ArrayList<>();

        /**
         * Indices are resolved while reading, so a face can only refer to v/vt/vn lines above it.
         */
        static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            List<V> positions = new ArrayList<>();
            List<UV> texCoords = new ArrayList<>();
            List<V> normals = new ArrayList<>();
            // An empty group name means faces before the first o/g line land in tankFaces.
            String group = "";
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                for (String line; (line = reader.readLine()) != null; ) {
                    // A blank line splits to a single empty token, which the next check skips. A
                    // vt line stores 1 minus v, so 0.25 becomes 0.75. A face line is read only
                    // when it has exactly three corners, so quads and larger polygons are ignored.
                    String[] tokens = line.trim().split("\\s+");
                    if (tokens.length == 0 || tokens[0].isEmpty()) continue;
                    // Only the first name token is kept, so "g Frame Extra" groups as "Frame".
                    if (("o".equals(tokens[0]) || "g".equals(tokens[0])) && tokens.length >= 2) group = tokens[1];
                    else if ("v".equals(tokens[0]) && tokens.length >= 4) positions.add(new V(Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2]), Float.parseFloat(tokens[3])));
                    else if ("vt".equals(tokens[0]) && tokens.length >= 3) texCoords.add(new UV(Float.parseFloat(tokens[1]), 1.0F - Float.parseFloat(tokens[2])));
                    else if ("vn".equals(tokens[0]) && tokens.length >= 4) normals.add(new V(Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2]), Float.parseFloat(tokens[3])));
                    else if ("f".equals(tokens[0]) && tokens.length == 4) mesh.addTriangle(tokens, positions, texCoords, normals, group);
                }
            } catch (IOException | NumberFormatException exception) {
                // A bad number aborts the whole read at that line, but faces added before it stay
                // in the mesh.
                HbmNeoForge.LOGGER.error("Could not load fluid tank OBJ {}", MODEL, exception);
            }
            return mesh;
        }

        /**
         * Each corner token has the form "p/t/n", for example "5/2/3", which becomes the 0-based
         * indices 4, 1 and 2. A malformed integer throws to load's catch.
         */
        private void addTriangle(String[] tokens, List<V> positions, List<UV> texCoords, List<V> normals, String group) {
            V[] p = new V[3];
            UV[] u = new UV[3];
            V[] n = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] indices = tokens[i + 1].split("/");
                int pi = Integer.parseInt(indices[0]) - 1;
                // An out-of-range position drops the whole triangle. A negative relative index
                // such as -1 gives -2 here and is also dropped.
                if (pi < 0 || pi >= positions.size()) return;
                p[i] = positions.get(pi);
                // A corner such as "5//3" has no texture index and falls back to UV (0, 0).
                int ui = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1]) - 1 : -1;
                u[i] = ui >= 0 && ui < texCoords.size() ? texCoords.get(ui) : new UV(0.0F, 0.0F);
                int ni = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2]) - 1 : -1;
                // A missing or out-of-range normal stays null and is replaced with straight up in
                // emit.
                n[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            ("Frame".equals(group) ? frameFaces : tankFaces).add(new Triangle(p, u, n));
        }

        /**
         * The entity render type takes quads, so each triangle is sent as four vertices with the
         * last corner repeated, which makes a degenerate quad.
         */
        void render(PoseStack.Pose pose, VertexConsumer consumer, List<Triangle> faces, int light, int overlay) {
            for (Triangle triangle : faces) {
                emit(pose, consumer, triangle, 0, light, overlay);
                emit(pose, consumer, triangle, 1, light, overlay);
                emit(pose, consumer, triangle, 2, light, overlay);
                emit(pose, consumer, triangle, 2, light, overlay); // repeat the last vertex to form a quad
            }
        }

        /**
         * Colour is opaque white, so the texture shows unchanged.
         */
        private static void emit(PoseStack.Pose pose, VertexConsumer consumer, Triangle triangle, int i, int light, int overlay) {
            V p = triangle.p()[i];
            V n = triangle.n()[i];
            UV u = triangle.u()[i];
            // A missing normal defaults to +Y.
            if (n == null) n = new V(0.0F, 1.0F, 0.0F);
            consumer.addVertex(pose, p.x(), p.y(), p.z())
                    .setColor(255, 255, 255, 255)
                    .setUv(u.u(), u.v())
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, n.x(), n.y(), n.z());
        }
    }
}
