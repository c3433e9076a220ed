/*
 * Draws the console block entity: the first render loads a triangulated OBJ model, which is then
 * drawn full-bright after the block's facing and an offset are applied. A 15×15 status map of the
 * reactor columns around the linked source position is then drawn in lines on the console face.
 * The mesh is cached in this renderer instance. An empty mesh suppresses both the model and the
 * map. Each map cell's outline and octagon dot colours come from that column's mode, heat, rod
 * colour, depletion and rod level.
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
import net.minecraft.world.level.block.entity.BlockEntity;

public final class HbmRbmkConsoleRenderer implements BlockEntityRenderer<HbmRbmkConsoleBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/rbmk/rbmk_console.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/rbmk_control.png");
    /**
     * Set on the first render and kept; if loading fails it holds an empty mesh that is never
     * retried, because the field is then non-null.
     */
    private ObjMesh mesh;

    public HbmRbmkConsoleRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(HbmRbmkConsoleBlockEntity entity, float tick, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        if (mesh == null)
            mesh = ObjMesh.load();
        // An empty mesh returns before the map too, so a missing model also hides the column map.
        if (mesh.faces.isEmpty())
            return;
        poses.pushPose();
        HbmMachineFacing.apply(poses, entity.getBlockState());
        poses.translate(1, 0, 0.5);
        // Packed light with both block and sky light at 15 (0xF0 = 15 << 4 in each half), so the
        // model ignores the light passed in.
        int modelLight = 0x00F000F0;
        mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);

        // Drawn inside the same pushed pose, so the map shares the facing rotation and the (1, 0,
        // 0.5) offset.
        renderMap(entity, poses, buffers);
        poses.popPose();
    }

    private static void renderMap(HbmRbmkConsoleBlockEntity console, PoseStack poses, MultiBufferSource buffers) {
        if (console.getLevel() == null || console.linkedSource == null)
            return;
        VertexConsumer out = buffers.getBuffer(RenderType.lines());
        // 225 = 15×15 cells; localX and localY run from -7 to 7, so index 0 is (-7, -7) and index
        // 112 is (0, 0), the linked source itself.
        for (int index = 0; index < 225; index++) {
            int localX = index % 15 - 7;
            int localY = index / 15 - 7;
            // Rotates the cell offset by mapRotation quarter turns into world x/z offsets, e.g.
            // rotation 1 with localX 3, localY -2 gives rx 2, rz 3; any other value keeps the
            // offset unrotated.
            int rx = switch (console.mapRotation()) {
                case 1 -> -localY;
                case 2 -> -localX;
                case 3 -> localY;
                default -> localX;
            };
            int rz = switch (console.mapRotation()) {
                case 1 -> localX;
                case 2 -> -localY;
                case 3 -> -localX;
                default -> localY;
            };
            BlockEntity found = console.getLevel().getBlockEntity(console.linkedSource.offset(rx, 0, rz));
            // Cells whose block entity is not a component, or whose mode is 34 or more, are left
            // blank.
            if (!(found instanceof HbmRbmkComponentBlockEntity column) || column.mode >= 34)
                continue;
            // Rows step down from y 3.625 to 1.875 and columns from z 0.875 to -0.875, at a pitch
            // of 0.125.
            float y = 3.625f - index / 15 * 0.125f;
            float z = 0.875f - index % 15 * 0.125f;
            // Maps heat 20 to 0 and 1500 to 1, clamped; heat 760 gives 0.5.
            var heat = Math.clamp((float) ((column.heatLevel() - 20.0) / 1480.0), 0, 1);
            // Alternates 166 and 179 by index parity; since 15 is odd, the parity flips along both
            // rows and columns, giving a checkerboard.
            var shade = 166 + (index & 1) * 13;
            // Blends red from the base shade toward 255 by heat, e.g. shade 166 at heat 0.5 gives
            // 210.
            var red = (int) (shade + (255 - shade) * heat);
            var green = shade;
            var blue = shade;
            // A non-negative rod colour replaces the heat tint with one of five fixed RGB entries;
            // the clamp sends values above 4 to the last entry.
            if (column.rodColor >= 0) {
                var color = new int[]{0xFF0000, 0xFFFF00, 0x008000, 0x0000FF, 0x8000FF}[Math.clamp(column.rodColor, 0, 4)];
                red = color >> 16 & 0xFF;
                green = color >> 8 & 0xFF;
                blue = color & 0xFF;
            }
            // The crane target overrides every other outline colour with (255, 255, 0).
            if (column.isCraneTarget()) {
                red = 255;
                green = 255;
                blue = 0;
            }
            drawCell(out, poses.last(), y, z, red, green, blue);
            // Dot priority runs crane target first, then fuel modes, then the two rod-mode groups;
            // other modes get no dot.
            if (column.isCraneTarget()) {
                drawDot(out, poses.last(), y, z, 255, 190, 0);
            } else if (column.mode == 0 || column.mode >= 20 && column.mode <= 22) {
                // Brightness falls with depletion: 0 gives 255, 500 gives 159, and 1000 or more
                // gives 64.
                int fuel = (int) (64 + Math.clamp(1 - column.depletionLevel() / 1000.0, 0, 1) * 191);
                drawDot(out, poses.last(), y, z, 0, fuel, 0);
            } else if (column.mode == 1 || column.mode == 23 || column.mode == 24) {
                // Rod level clamped to 0..1 and scaled to 0..255, e.g. 0.5 gives 127.
                int rod = (int) (Math.clamp(column.rodLevel(), 0, 1) * 255);
                drawDot(out, poses.last(), y, z, rod, rod, 0);
            } else if (column.mode == 25 || column.mode == 26) {
                int rod = (int) (Math.clamp(column.rodLevel(), 0, 1) * 255);
                drawDot(out, poses.last(), y, z, rod, 0, rod);
            }
        }
    }

    /**
     * Square outline with half-width 0.046875, narrower than the 0.125 cell pitch, so neighbouring
     * cells keep a gap.
     */
    private static void drawCell(VertexConsumer out, PoseStack.Pose pose, float y, float z, int r, int g, int b) {
        var w = 0.75f / 16;
        edge(out, pose, y - w, z - w, y - w, z + w, r, g, b);
        edge(out, pose, y - w, z + w, y + w, z + w, r, g, b);
        edge(out, pose, y + w, z + w, y + w, z - w, r, g, b);
        edge(out, pose, y + w, z - w, y - w, z - w, r, g, b);
    }

    private static void drawDot(VertexConsumer out, PoseStack.Pose pose, float y, float z, int r, int g, int b) {
        var w = 0.5f / 16;
        // diagonal corner offset of the octagon
        var e = 0.022097f;
        edge(out, pose, y + w, z, y + e, z + e, r, g, b);
        edge(out, pose, y + e, z + e, y, z + w, r, g, b);
        edge(out, pose, y, z + w, y - e, z + e, r, g, b);
        edge(out, pose, y - e, z + e, y - w, z, r, g, b);
        edge(out, pose, y - w, z, y - e, z - e, r, g, b);
        edge(out, pose, y - e, z - e, y, z - w, r, g, b);
        edge(out, pose, y, z - w, y + e, z - e, r, g, b);
        edge(out, pose, y + e, z - e, y + w, z, r, g, b);
    }

    /**
     * Each call adds two vertices, one segment in the line render type; the fixed x of -0.3725
     * keeps the whole map on one plane with a -x normal.
     */
    private static void edge(VertexConsumer out, PoseStack.Pose pose, float y1, float z1, float y2, float z2, int r, int g, int b) {
        out.addVertex(pose, -0.3725f, y1, z1).setColor(r, g, b, 255).setNormal(pose, -1, 0, 0);
        out.addVertex(pose, -0.3725f, y2, z2).setColor(r, g, b, 255).setNormal(pose, -1, 0, 0);
    }

    @Override
    public boolean shouldRenderOffScreen(HbmRbmkConsoleBlockEntity entity) {
        // Draws the renderer even when the block position is outside the view frustum, since the
        // model extends beyond its block.
        return true;
    }

    public int getViewDistance() {
        return 96;
    }

    private record V(float x, float y, float z) {
    }

    private record UV(float u, float v) {
    }

    /**
     * Parallel three-entry arrays for one triangle; a normal entry may be null when the face gave
     * no valid normal.
     */
    private record Triangle(V[] vertices, UV[] uvs, V[] normals) {
    }

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        /**
         * Parses only v, vt, vn and three-vertex f lines, in file order, so faces can only use
         * vertices, UVs and normals declared before them.
         */
        static ObjMesh load() {
            var mesh = new ObjMesh();
            var vertices = new ArrayList<V>();
            var uvs = new ArrayList<UV>();
            var normals = new ArrayList<V>();
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                boolean renderGenerator = false;
                String line;
                while ((line = reader.readLine()) != null) {
                    // A blank line splits to a single empty string, which the next check skips.
                    var data = line.trim().split("\\s+");
                    if (data.length == 0 || data[0].isEmpty())
                        continue;
                    if (("o".equals(data[0]) || "g".equals(data[0])) && data.length >= 2) {
                        renderGenerator = "Gen".equals(data[1]);
                        continue;
                    }
                    if ("v".equals(data[0]) && data.length >= 4) {
                        vertices.add(new V(Float.parseFloat(data[1]), Float.parseFloat(data[2]), Float.parseFloat(data[3])));
                    } else if ("vt".equals(data[0]) && data.length >= 3) {
                        // Flips V because OBJ puts the texture origin at the bottom, while
                        // Minecraft textures start at the top.
                        uvs.add(new UV(Float.parseFloat(data[1]), 1.0f - Float.parseFloat(data[2])));
                    } else if ("vn".equals(data[0]) && data.length >= 4) {
                        normals.add(new V(Float.parseFloat(data[1]), Float.parseFloat(data[2]), Float.parseFloat(data[3])));
                    } else if ("f".equals(data[0]) && data.length == 4) {
                        mesh.addTriangle(data, vertices, uvs, normals);
                    }
                }
            } catch (IOException | NumberFormatException exception) {
                HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
            }
            return mesh;
        }

        /**
         * OBJ indices are 1-based, so "5/2/3" picks vertex 4, UV 1 and normal 2. The face is
         * dropped if any vertex index is out of range, including negative relative indices. A
         * missing UV falls back to (0, 0) and a missing normal to null. A non-numeric index throws
         * and ends the whole load.
         */
        private void addTriangle(String[] data, List<V> vertices, List<UV> uvs, List<V> normals) {
            var vs = new V[3];
            var ts = new UV[3];
            var ns = new V[3];
            for (int i = 0; i < 3; i++) {
                var refs = data[i + 1].split("/");
                int vi = Integer.parseInt(refs[0]) - 1;
                if (vi < 0 || vi >= vertices.size())
                    return;
                vs[i] = vertices.get(vi);
                int ti = refs.length > 1 && !refs[1].isEmpty() ? Integer.parseInt(refs[1]) - 1 : -1;
                ts[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0, 0);
                int ni = refs.length > 2 && !refs[2].isEmpty() ? Integer.parseInt(refs[2]) - 1 : -1;
                ns[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            faces.add(new Triangle(vs, ts, ns));
        }

        /**
         * The entity render type takes quads, so each triangle repeats its third vertex to form a
         * degenerate quad.
         */
        void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
            for (var face : faces) {
                emit(pose, output, face, 0, light, overlay);
                emit(pose, output, face, 1, light, overlay);
                emit(pose, output, face, 2, light, overlay);
                emit(pose, output, face, 2, light, overlay);
            }
        }

        private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index,
                                 int light, int overlay) {
            var vertex = face.vertices()[index];
            var normal = face.normals()[index];
            var uv = face.uvs()[index];
            // Faces without a normal are lit as if facing +Y.
            if (normal == null)
                normal = new V(0, 1, 0);
            output.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
                    .setColor(255, 255, 255, 255)
                    .setUv(uv.u(), uv.v())
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, normal.x(), normal.y(), normal.z());
        }
    }
}
