/*
 * Draws, on a display block, a 7x7 map of the RBMK columns centred on the display's linked source
 * position, with one outlined cell per column and an optional status dot. For each grid cell,
 * render turns the cell index into a world offset rotated by scanRotation and looks up the block
 * entity there. For component columns it takes the cell colour from heat or rod group, and the dot
 * colour from crane targeting, depletion or rod level. drawCell and drawDot break each shape into
 * line segments, and edge writes each segment into the lines buffer as one vertex pair.
 */
package com.selnera;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Draws a 7x7 line-icon map of the RBMK columns around the linked source. */
public final class HbmRbmkDisplayRenderer implements BlockEntityRenderer<HbmRbmkDisplayBlockEntity> {

    public HbmRbmkDisplayRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(
        HbmRbmkDisplayBlockEntity display,
        float partialTick,
        PoseStack poses,
        MultiBufferSource buffers,
        int light,
        int overlay
    ) {
        // Nothing is drawn until the block entity is in a level and linked to a source position.
        if (display.getLevel() == null || display.linkedSource == null) return;
        VertexConsumer lines = buffers.getBuffer(RenderType.lines());
        poses.pushPose();
        HbmMachineFacing.apply(poses, display.getBlockState());
        poses.translate(0.5, 0.5, 0.718);
        // The index walks rows of seven, and col and row are centred so they run from -3 to 3.
        // Index 24 is the source itself at offset 0,0.
        for (int index = 0; index < 49; index++) {
            int col = index % 7 - 3;
            int row = index / 7 - 3;
            // scanRotation picks one of four quarter turns for the world offset, and any other
            // value is treated as 0. For example, rotation 1 maps index 0 (col -3, row -3) to gx
            // 3, gz -3.
            int gx = switch (display.scanRotation()) {
                case 1 -> -row;
                case 2 -> -col;
                case 3 -> row;
                default -> col;
            };
            int gz = switch (display.scanRotation()) {
                case 1 -> col;
                case 2 -> -row;
                case 3 -> -col;
                default -> row;
            };
            BlockPos target = display.linkedSource.offset(gx, 0, gz);
            BlockEntity found = display.getLevel().getBlockEntity(target);
            // Cells with no component entity, or whose mode is 34 or above, are left blank.
            if (!(found instanceof HbmRbmkComponentBlockEntity column) || column.mode >= 34) continue;
            // Heat runs from 0 at heatLevel 20 to 1 at 1500. At 760 it is 0.5, so an even cell's
            // red is 166 + 89 * 0.5, truncated to 210.
            float heat = Math.clamp((float) ((column.heatLevel() - 20.0) / 1480.0), 0.0f, 1.0f);
            // Odd indices get a grey of 179 instead of 166, which checkers neighbouring cells.
            int shade = 166 + (index & 1) * 13;
            int red = (int) (shade + (255 - shade) * heat);
            int green = shade;
            int blue = shade;
            // A non-negative rodColor replaces the heat colour entirely, and values above 4 use
            // the last group colour.
            if (column.rodColor >= 0) {
                int[] groupColors = {0xff0000, 0xffff00, 0x008000, 0x0000ff, 0x8000ff};
                int selected = groupColors[Math.clamp(column.rodColor, 0, groupColors.length - 1)];
                red = selected >> 16 & 0xff;
                green = selected >> 8 & 0xff;
                blue = selected & 0xff;
            }
            // Rows and columns step by 0.125 from 0.375 down to -0.375, so the grid spans three
            // quarters of a block around the centre.
            float y = 0.375f - (index / 7) * 0.125f;
            float z = 0.375f - (index % 7) * 0.125f;
            drawCell(lines, poses.last(), y, z, red, green, blue);
            // At most one dot is drawn: a crane target wins over the mode-based dots, and modes
            // that match no branch get none.
            if (column.isCraneTarget()) {
                drawDot(lines, poses.last(), y, z, 0xff, 0xbe, 0x00);
            } else if (column.mode == 0 || column.mode >= 20 && column.mode <= 22) {
                // Depletion 0 gives full green 255, 500 gives 64 + 95.5 truncated to 159, and 1000
                // or more gives the floor of 64.
                float enrichment = Math.clamp(1.0f - (float) (column.depletionLevel() / 1000.0), 0.0f, 1.0f);
                drawDot(lines, poses.last(), y, z, 0x00, (int) (0x40 + enrichment * 191.0f), 0x00);
            } else if (column.mode == 1 || column.mode >= 23 && column.mode <= 24) {
                // rodLevel is clamped to 0..1 and scaled to 0..255 in both red and green, so the
                // dot runs from black to yellow.
                int levelColor = (int) (Math.clamp(column.rodLevel(), 0.0, 1.0) * 255.0);
                drawDot(lines, poses.last(), y, z, levelColor, levelColor, 0x00);
            } else if (column.mode == 25 || column.mode == 26) {
                int levelColor = (int) (Math.clamp(column.rodLevel(), 0.0, 1.0) * 255.0);
                drawDot(lines, poses.last(), y, z, levelColor, 0x00, levelColor);
            }
        }
        poses.popPose();
    }

    private static void drawCell(
        VertexConsumer out, PoseStack.Pose pose, float y, float z, int r, int g, int b
    ) {
        // A half-width of 3/64 gives a square 0.09375 wide inside the 0.125 pitch, leaving a
        // 0.03125 gap. The two diagonals at 55 percent draw a cross inside it.
        float size = 3.0f / 64.0f;
        edge(out, pose, y - size, z - size, y - size, z + size, r, g, b);
        edge(out, pose, y - size, z + size, y + size, z + size, r, g, b);
        edge(out, pose, y + size, z + size, y + size, z - size, r, g, b);
        edge(out, pose, y + size, z - size, y - size, z - size, r, g, b);
        edge(out, pose, y - size * 0.55f, z - size * 0.55f, y + size * 0.55f, z + size * 0.55f, r, g, b);
        edge(out, pose, y - size * 0.55f, z + size * 0.55f, y + size * 0.55f, z - size * 0.55f, r, g, b);
    }

    private static void drawDot(
        VertexConsumer out, PoseStack.Pose pose, float y, float z, int r, int g, int b
    ) {
        // The eight segments form an octagon. The diagonal points at 0.02 on both axes lie about
        // 0.0283 from the centre, close to the 0.028 radius.
        float radius = 0.028f;
        float diagonal = 0.02f;
        edge(out, pose, y - radius, z, y - diagonal, z + diagonal, r, g, b);
        edge(out, pose, y - diagonal, z + diagonal, y, z + radius, r, g, b);
        edge(out, pose, y, z + radius, y + diagonal, z + diagonal, r, g, b);
        edge(out, pose, y + diagonal, z + diagonal, y + radius, z, r, g, b);
        edge(out, pose, y + radius, z, y + diagonal, z - diagonal, r, g, b);
        edge(out, pose, y + diagonal, z - diagonal, y, z - radius, r, g, b);
        edge(out, pose, y, z - radius, y - diagonal, z - diagonal, r, g, b);
        edge(out, pose, y - diagonal, z - diagonal, y - radius, z, r, g, b);
    }

    private static void edge(
        VertexConsumer out,
        PoseStack.Pose pose,
        float y1,
        float z1,
        float y2,
        float z2,
        int r,
        int g,
        int b
    ) {
        // The lines render type takes each segment as a vertex pair. The first coordinate goes to
        // local x and the second to local y, all at z 0, with a +z normal.
        out.addVertex(pose, y1, z1, 0.0f).setColor(r, g, b, 0xff).setNormal(pose, 0.0f, 0.0f, 1.0f);
        out.addVertex(pose, y2, z2, 0.0f).setColor(r, g, b, 0xff).setNormal(pose, 0.0f, 0.0f, 1.0f);
    }

    @Override
    public boolean shouldRenderOffScreen(HbmRbmkDisplayBlockEntity entity) {
        // Returning true keeps the map drawn even when the display block itself is outside the
        // view frustum.
        return true;
    }

    @Override
    public int getViewDistance() {
        return 96;
    }
}
