/*
 * Draws battery and capacitor items from one shared OBJ file, choosing the mesh and texture from
 * the item's registry id. Ids whose path starts with capacitor_ use the faces of the Capacitor
 * group, and all others use the Battery group. Each mesh is parsed on first use and cached in its
 * own field. The texture is named after the id path, and the pose for the GUI differs from the
 * pose for every other display context.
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
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmBatteryPackItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        // This initialiser runs when the class is initialised, so the renderer and its
        // Minecraft.getInstance() calls are created then, not on the first getCustomRenderer call.
        private final HbmBatteryPackItemRenderer renderer = new HbmBatteryPackItemRenderer();
        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            return renderer;
        }
    };
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/battery.obj");
    private ObjMesh battery;
    private ObjMesh capacitor;

    private HbmBatteryPackItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // For example capacitor_gold selects the capacitor mesh, while battery_lead and any other
        // path use the battery mesh.
        boolean isCapacitor = id.getPath().startsWith("capacitor_");
        ObjMesh mesh = isCapacitor ? capacitorMesh() : batteryMesh();
        // Nothing is drawn if the chosen mesh has no faces, for instance after a failed load.
        if (mesh.faces.isEmpty()) {
            return;
        }
        boolean gui = context == ItemDisplayContext.GUI;
        float scale = gui ? 0.38F : context.firstPerson() ? 0.44F : 0.52F;
        poses.pushPose();
        // In the GUI the pose is rotated 30 degrees about X and 225 degrees about Y around the
        // slot centre, then shifted back by half a scaled unit, which is 0.19 blocks at 0.38.
        if (gui) {
            poses.translate(0.5, 0.5, 0.5);
            poses.mulPose(Axis.XP.rotationDegrees(30.0F));
            poses.mulPose(Axis.YP.rotationDegrees(225.0F));
            poses.scale(scale, scale, scale);
            poses.translate(-0.5, -0.5, -0.5);
        } else {
            // Outside the GUI this offset is applied before scaling, so it is in blocks: at the
            // first-person scale of 0.44 it is -0.22 on X and Z, at 0.52 it is -0.26, and Y is
            // always -0.34.
            poses.translate(-scale / 2.0, -0.34, -scale / 2.0);
            poses.scale(scale, scale, scale);
        }
        // For battery_lead this resolves to hbm:textures/models/machines/battery_lead.png, so each
        // id looks up its own texture file.
        ResourceLocation texture = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/" + id.getPath() + ".png");
        // Unlike the BAT9000 block renderer, this uses the passed light value.
        mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(texture)), light, overlay);
        poses.popPose();
    }

    /**
     * Each mesh is loaded once per renderer and stored even if it is empty, so a failed load is
     * not retried.
     */
    private ObjMesh batteryMesh() {
        if (battery == null) {
            battery = ObjMesh.load("Battery");
        }
        return battery;
    }

    private ObjMesh capacitorMesh() {
        if (capacitor == null) {
            capacitor = ObjMesh.load("Capacitor");
        }
        return capacitor;
    }

    private record V(float x, float y, float z) {
    }

    private record UV(float u, float v) {
    }

    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {
    }

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        /**
         * Vertex, uv and normal lines are collected from every group because OBJ face indices
         * count across the whole file; only face lines are filtered by group. The flag turns on at
         * each o or g line whose name equals wantedGroup exactly and turns off at any other group
         * line.
         */
        static ObjMesh load(String wantedGroup) {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>();
            List<UV> uvs = new ArrayList<>();
            List<V> normals = new ArrayList<>();
            // Faces that come before the first o or g line are ignored.
            boolean wanted = false;
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.trim().split("\\s+");
                    if (parts.length == 0 || parts[0].isEmpty()) {
                        continue;
                    }
                    if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
                        wanted = wantedGroup.equals(parts[1]);
                    } else if ("v".equals(parts[0]) && parts.length >= 4) {
                        vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                        uvs.add(new UV(Float.parseFloat(parts[1]), 1.0F - Float.parseFloat(parts[2])));
                    } else if ("vn".equals(parts[0]) && parts.length >= 4) {
                        normals.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                    } else if (wanted && "f".equals(parts[0]) && parts.length == 4) {
                        mesh.addTriangle(parts, vertices, uvs, normals);
                    }
                }
            } catch (IOException | NumberFormatException exception) {
                // On a read or number error, triangles collected before the failing line stay in
                // the returned mesh.
                HbmNeoForge.LOGGER.error("Could not load battery item OBJ", exception);
            }
            return mesh;
        }

        /**
         * Corners are 1-based vertex/uv/normal tokens: 7/2/ picks vertex 6 and uv 1 with no
         * normal. An invalid vertex index drops the whole triangle.
         */
        private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
            V[] faceVertices = new V[3];
            UV[] faceUvs = new UV[3];
            V[] faceNormals = new V[3];
            for (int i = 0; i < 3; i++) {
                String[] indices = parts[i + 1].split("/");
                int vertex = Integer.parseInt(indices[0]) - 1;
                if (vertex < 0 || vertex >= vertices.size()) {
                    return;
                }
                faceVertices[i] = vertices.get(vertex);
                int uv = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1]) - 1 : -1;
                faceUvs[i] = uv >= 0 && uv < uvs.size() ? uvs.get(uv) : new UV(0.0F, 0.0F);
                int normal = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2]) - 1 : -1;
                faceNormals[i] = normal >= 0 && normal < normals.size() ? normals.get(normal) : null;
            }
            faces.add(new Triangle(faceVertices, faceUvs, faceNormals));
        }

        void render(PoseStack.Pose pose, VertexConsumer out, int light, int overlay) {
            for (Triangle face : faces) {
                // Each triangle is drawn as a quad by repeating its last vertex.
                emit(pose, out, face, 0, light, overlay);
                emit(pose, out, face, 1, light, overlay);
                emit(pose, out, face, 2, light, overlay);
                emit(pose, out, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer out, Triangle face, int index, int light, int overlay) {
            V vertex = face.vertices()[index];
            V normal = face.normals()[index];
            UV uv = face.uvs()[index];
            if (normal == null) {
                normal = new V(0.0F, 1.0F, 0.0F);
            }
            out.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
                    .setColor(255, 255, 255, 255)
                    .setUv(uv.u(), uv.v())
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
