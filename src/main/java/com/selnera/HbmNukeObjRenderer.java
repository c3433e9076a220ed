/*
 * Loads Wavefront OBJ meshes from the hbm namespace and draws them for device block entities,
 * items, a falling custom device and flat-coloured spheres. MODELS maps a registry path to a mesh
 * file, a texture, an extra yaw and a local x shift. MESHES caches parsed meshes by id, fills
 * itself lazily through computeIfAbsent, and is emptied by clearCache so the next draw reads the
 * files again. For the textured paths, each entry point sets up the pose and then calls
 * renderMesh, which binds the entry's texture with an entity cutout, no-cull render type and emits
 * every triangle. A mesh that fails to load is logged and left without faces, so it draws nothing.
 */
package com.selnera;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

/** Renders nuclear-device blocks and items from OBJ meshes. */
public final class HbmNukeObjRenderer<T extends BlockEntity> implements BlockEntityRenderer<T> {
    /**
     * Mesh and texture paths are relative to models/ and textures/models/. yaw is in degrees and
     * is added to the block's facing, and localX is applied after the rotation, so it moves along
     * the rotated X axis.
     */
    private record Model(String mesh, String texture, float yaw, double localX) {}

    private static final Map<String, Model> MODELS = Map.of(
        "nuke_gadget", new Model("bombs/gadget.obj", "bombs/gadget.png", 180, 0),
        "nuke_boy", new Model("bombs/little_boy.obj", "lilboy.png", 270, -2),
        "nuke_man", new Model("bombs/fat_man.obj", "bombs/fat_man.png", 90, 0),
        "nuke_mike", new Model("bombs/ivymike.obj", "bombs/ivymike.png", 0, 0),
        "nuke_tsar", new Model("bombs/tsar.obj", "bombs/tsar.png", 0, 0),
        "nuke_fleija", new Model("bombs/fleija.obj", "bombs/fleija.png", 90, 0),
        "nuke_solinium", new Model("bombs/ufp.obj", "bombs/ufp.png", 90, 0),
        "nuke_prototype", new Model("bombs/prototype_port.obj", "bombs/prototype_port.png", 90, 0),
        "nuke_custom", new Model("bombs/little_boy.obj", "custom_nuke.png", 0, -2)
    );

    /**
     * Keys are the ids from MODELS plus "sphere_new".
     */
    private static final Map<String, Mesh> MESHES = new HashMap<>();

    public static void clearCache() {
        MESHES.clear();
    }

    static void renderFleijaSphere(PoseStack pose, VertexConsumer consumer, float radius, int red, int green, int blue) {
        renderSphere(pose, consumer, radius, red, green, blue, 255);
    }

    // Unit sphere mesh scaled by the given radius, drawn in a flat color.
    static void renderSphere(PoseStack pose, VertexConsumer consumer, float radius, int red, int green, int blue, int alpha) {
        // The sphere is cached under a key that is not in MODELS, so it cannot go through mesh(),
        // which reads its path from MODELS.
        Mesh sphere = MESHES.computeIfAbsent("sphere_new",
            id -> Mesh.load(ResourceLocation.fromNamespaceAndPath("hbm", "models/sphere_new.obj")));
        pose.pushPose();
        // Scaling the unit mesh by the radius sets its size in pose units; push and pop keep the
        // scale from reaching later draws.
        pose.scale(radius, radius, radius);
        sphere.renderColored(pose.last(), consumer, red, green, blue, alpha);
        pose.popPose();
    }

    private static Mesh mesh(String id) {
        // Callers check the id against MODELS first; an unknown id would have no Model to read the
        // mesh path from.
        return MESHES.computeIfAbsent(id,
            key -> Mesh.load(ResourceLocation.fromNamespaceAndPath("hbm", "models/" + MODELS.get(key).mesh())));
    }

    @Override
    public void render(T blockEntity, float partialTick, PoseStack pose, MultiBufferSource buffer, int light, int overlay) {
        BlockState state = blockEntity.getBlockState();
        // The block's registry path, such as "nuke_boy", is the key into MODELS.
        String id = BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath();
        Model model = MODELS.get(id);
        if (model == null) {
            return;
        }
        pose.pushPose();
        // Moves to the horizontal centre of the block so the yaw turns the model about the block's
        // vertical axis.
        pose.translate(0.5, 0, 0.5);
        // The facing is read from HbmNukeMikeBlock.FACING only when the state has that property;
        // otherwise it is 0.
        float yaw = state.hasProperty(HbmNukeMikeBlock.FACING)
            ? HbmMachineFacing.rotation(state.getValue(HbmNukeMikeBlock.FACING)) : 0;
        // These two models turn the opposite way with facing; with a facing rotation of 90,
        // nuke_custom ends at -90 + 0.
        if (id.equals("nuke_prototype") || id.equals("nuke_custom")) {
            yaw = -yaw;
        }
        // For nuke_boy with a facing rotation of 90 this gives 90 + 270 = 360, and the model is
        // then shifted -2 along the rotated X axis.
        pose.mulPose(Axis.YP.rotationDegrees(yaw + model.yaw()));
        pose.translate(model.localX(), 0, 0);
        renderMesh(id, pose, buffer, light, overlay);
        pose.popPose();
    }

    // Lets a falling entity supply its own horizontal facing and pitch.
    static void renderFallingCustom(PoseStack pose, MultiBufferSource buffer, int light, Direction facing,
                                    float pitch) {
        Model model = MODELS.get("nuke_custom");
        pose.pushPose();
        // Uses the same negated facing as the nuke_custom block, so a falling device lines up with
        // the placed one.
        pose.mulPose(Axis.YP.rotationDegrees(-HbmMachineFacing.rotation(facing) + model.yaw()));
        pose.translate(model.localX(), 0, 0);
        // Pitch is applied after the shift, about Z; a pitch below -80 snaps to 0, so -85 draws
        // level while -45 stays -45.
        pose.mulPose(Axis.ZP.rotationDegrees(pitch < -80F ? 0F : pitch));
        renderMesh("nuke_custom", pose, buffer, light, OverlayTexture.NO_OVERLAY);
        pose.popPose();
    }

    static void renderItem(String id, PoseStack pose, MultiBufferSource buffer, int light, int overlay) {
        // Unknown ids draw nothing. This method does not push or pop the pose, so the caller has
        // to wrap it.
        if (!MODELS.containsKey(id)) {
            return;
        }
        Mesh mesh = mesh(id);
        // The transforms apply to vertices in reverse order: the mesh is first moved so its
        // bounding-box centre is at the origin, then scaled, then tilted 25 degrees about X and
        // 225 degrees about Y, and finally moved to the item cell's centre.
        pose.translate(0.5, 0.5, 0.5);
        pose.mulPose(Axis.XP.rotationDegrees(25));
        pose.mulPose(Axis.YP.rotationDegrees(225));
        // Fits the longest side to 0.85 units; for an extent of 4 the scale is 0.85 / 4 = 0.2125.
        float scale = 0.85F / mesh.extent();
        pose.scale(scale, scale, scale);
        pose.translate(
            -(mesh.min.x + mesh.max.x) / 2,
            -(mesh.min.y + mesh.max.y) / 2,
            -(mesh.min.z + mesh.max.z) / 2
        );
        renderMesh(id, pose, buffer, light, overlay);
    }

    // Keep rendering even when the block's origin is outside the view frustum.
    @Override
    public boolean shouldRenderOffScreen(T blockEntity) {
        // Kept drawing even when the block's origin is outside the view frustum, so large models
        // are not cut off at screen edges.
        return true;
    }

    @Override
    public int getViewDistance() {
        // View distance in blocks.
        return 128;
    }


    private static void renderMesh(String id, PoseStack pose, MultiBufferSource buffer, int light, int overlay) {
        ResourceLocation texture = ResourceLocation.fromNamespaceAndPath(
            "hbm", "textures/models/" + MODELS.get(id).texture());
        // No-cull draws both faces of each triangle, so the winding order of the OBJ faces does
        // not hide any of them.
        mesh(id).render(pose.last(), buffer.getBuffer(RenderType.entityCutoutNoCull(texture)), light, overlay);
    }

    private record UV(float u, float v) {}

    private record Corner(Vector3f vertex, UV uv, Vector3f normal) {}

    private record Triangle(Corner a, Corner b, Corner c) {}

    /**
     * Holds the triangles of one mesh and its bounding box. min starts at +infinity and max at
     * -infinity, so the first vertex sets both.
     */
    private static final class Mesh {
        private final List<Triangle> faces = new ArrayList<>();
        private final Vector3f min = new Vector3f(Float.POSITIVE_INFINITY);
        private final Vector3f max = new Vector3f(Float.NEGATIVE_INFINITY);

        float extent() {
            // Longest side of the bounding box, so a 2x4x1 box gives 4. An empty mesh gives 1, and
            // the 0.001 floor keeps renderItem from dividing by zero.
            return faces.isEmpty() ? 1 : Math.max(0.001F, Math.max(max.x - min.x, Math.max(max.y - min.y, max.z - min.z)));
        }

        static Mesh load(ResourceLocation resource) {
            Mesh mesh = new Mesh();
            List<Vector3f> vertices = new ArrayList<>();
            List<Vector3f> normals = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(resource)) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Drops anything after '#', trims the line and splits it on whitespace; a
                    // blank line yields "" as the first token and falls to default.
                    String[] p = line.split("#", 2)[0].trim().split("\\s+");
                    switch (p[0]) {
                        case "v" -> {
                            Vector3f vertex = new Vector3f(
                                Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3]));
                            vertices.add(vertex);
                            mesh.min.min(vertex);
                            mesh.max.max(vertex);
                        }
                        // OBJ counts v up from the bottom of the image, while texture sampling
                        // counts down from the top, so v is flipped.
                        case "vt" -> uvs.add(new UV(Float.parseFloat(p[1]), 1 - Float.parseFloat(p[2])));
                        case "vn" -> normals.add(new Vector3f(
                            Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
                        case "f" -> {
                            // Fan triangulation: a face with n corners gives n - 2 triangles that
                            // all share corner 1, so "f 1 2 3 4" becomes (1,2,3) and (1,3,4).
                            for (int i = 2; i + 1 < p.length; i++) {
                                Corner a = corner(p[1], vertices, uvs, normals);
                                Corner b = corner(p[i], vertices, uvs, normals);
                                Corner c = corner(p[i + 1], vertices, uvs, normals);
                                // Face normal from (b - a) x (c - a), used only for corners that
                                // have no vn index; a degenerate triangle gets straight up.
                                Vector3f normal = new Vector3f(b.vertex()).sub(a.vertex()).cross(new Vector3f(c.vertex()).sub(a.vertex()));
                                if (normal.lengthSquared() > 1e-12F) normal.normalize(); else normal.set(0, 1, 0);
                                mesh.faces.add(new Triangle(withNormal(a, normal), withNormal(b, normal), withNormal(c, normal)));
                            }
                        }
                        default -> {}
                    }
                }
            } catch (IOException | RuntimeException exception) {
                HbmNeoForge.LOGGER.error("Could not load nuclear-device model {}", resource, exception);
                mesh.faces.clear();
                mesh.min.zero();
                mesh.max.set(1);
            }
            return mesh;
        }

        private static Corner withNormal(Corner corner, Vector3f fallback) {
            return corner.normal() == null ? new Corner(corner.vertex(), corner.uv(), fallback) : corner;
        }

        /**
         * OBJ indices start at 1, and negative indices count back from the end: with 10 entries,
         * "3" gives 2 and "-1" gives 9.
         */
        private static int index(String value, int size) {
            int n = Integer.parseInt(value);
            return n < 0 ? size + n : n - 1;
        }

        private static Corner corner(String value, List<Vector3f> vertices, List<UV> uvs, List<Vector3f> normals) {
            // The -1 limit keeps empty fields, so "5//2" splits into "5", "" and "2"; a missing UV
            // becomes (0, 0) and a missing normal stays null until withNormal fills it in.
            String[] indices = value.split("/", -1);
            Vector3f vertex = vertices.get(index(indices[0], vertices.size()));
            UV uv = indices.length > 1 && !indices[1].isEmpty()
                ? uvs.get(index(indices[1], uvs.size())) : new UV(0, 0);
            Vector3f normal = indices.length > 2 && !indices[2].isEmpty()
                ? normals.get(index(indices[2], normals.size())) : null;
            return new Corner(vertex, uv, normal);
        }

        void render(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay) {
            for (Triangle t : faces) {
                // The entity render type takes quads, so each triangle is sent as four vertices
                // with c repeated, which makes a degenerate quad.
                emit(pose, consumer, t.a(), light, overlay);
                emit(pose, consumer, t.b(), light, overlay);
                emit(pose, consumer, t.c(), light, overlay);
                emit(pose, consumer, t.c(), light, overlay);
            }
        }

        void renderColored(PoseStack.Pose pose, VertexConsumer consumer, int red, int green, int blue, int alpha) {
            for (Triangle t : faces) {
                // Writes only position and colour for each vertex, with the same four-vertex
                // repeat of c.
                emitColored(pose, consumer, t.a(), red, green, blue, alpha);
                emitColored(pose, consumer, t.b(), red, green, blue, alpha);
                emitColored(pose, consumer, t.c(), red, green, blue, alpha);
                emitColored(pose, consumer, t.c(), red, green, blue, alpha);
            }
        }

        private static void emitColored(PoseStack.Pose pose, VertexConsumer consumer, Corner c,
                                        int red, int green, int blue, int alpha) {
            Vector3f v = c.vertex();
            consumer.addVertex(pose, v.x, v.y, v.z).setColor(red, green, blue, alpha);
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer consumer, Corner c, int light, int overlay) {
            Vector3f v = c.vertex();
            Vector3f n = c.normal();
            // A white vertex colour leaves the texture unchanged; the normal is transformed by the
            // pose along with the position.
            consumer.addVertex(pose, v.x, v.y, v.z)
                .setColor(255, 255, 255, 255).setUv(c.uv().u(), c.uv().v())
                .setOverlay(overlay).setLight(light).setNormal(pose, n.x, n.y, n.z);
        }
    }
}
