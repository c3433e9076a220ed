/*
 * Renders an RBMK console cabinet from a per-frame snapshot. extract reads the block's facing, a
 * shallow copy of its column array and six screen strings into State. The cabinet model is drawn
 * through the Gem setup, while submitUndeclared adds the column status grid and the screen text.
 * Both paths apply the same centre, yaw and +0.5 x offset, so the extra geometry lines up with the
 * model. grid turns each non-null column into a coloured square, plus a diamond marker for fuel
 * and control columns, placed by its array index on a 15-wide layout.
 */
package com.selnera.client.render;

import com.selnera.blocks.multiblock.BlockMultiblockCore;
import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKConsole;
import com.selnera.tileentity.machine.rbmk.RBMKColumn;
import com.selnera.tileentity.machine.rbmk.RBMKColumnType;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.phys.Vec3;

/**
 * The RBMK control console: the cabinet model, a live 15-wide grid of column status, and six text screens.
 */
public final class RBMKConsoleRenderer extends GemBER<BlockEntityRBMKConsole, RBMKConsoleRenderer.State> {

    private static final WavefrontObj MODEL = WavefrontObj.load(Ids.of("hbm", "models/rbmk/rbmk_console.obj"));
    private static final Identifier TEXTURE = Ids.of("hbm", "textures/models/machines/rbmk_console.png");

    /**
     * Fetched once at construction; used both to measure screen text width and to draw it.
     */
    private final Font font = Minecraft.getInstance().font;

    protected void setup(Gem.Model<State> model) {
        model.offScreen().viewDistance(256)
                .part(MODEL.all(), Surface.cutout(TEXTURE.toString()))
                .translate(0.5F, 0F, 0.5F)                    // the block's centre
                .angle(Gem.Axes.Y, state -> state.yaw)        // the console turns with its block
                .translate(0.5F, 0F, 0F);
    }

    @Override
    public RBMKConsoleRenderer.State createRenderState() {
        return new State();
    }

    @Override
    public boolean shouldRender(BlockEntityRBMKConsole blockEntity, Vec3 cameraPos) {
        // Cells of the multiblock are hidden: the core draws the whole cabinet once. Everything else is inherited.
        return !(blockEntity.getBlockState().getBlock() instanceof BlockMultiblockCore core
                && core.isCellOf(blockEntity.getBlockState())) && super.shouldRender(blockEntity, cameraPos);
    }

    @Override
    public void extract(BlockEntityRBMKConsole blockEntity, RBMKConsoleRenderer.State state, float partialTick, Vec3 cameraPos) {
        // yaw() maps FACING to degrees, and this one angle drives both the model rotation in setup
        // and the manual rotation in submitUndeclared.
        state.yaw = yaw(blockEntity.getBlockState().getValue(BlockMultiblockCore.FACING));

        // Copy of the column array for this frame.
        state.columns = blockEntity.columns.clone();

        for (int i = 0; i < 6; i++) {
            String display = blockEntity.screens[i].display;
            if (display == null || display.isEmpty()) {
                // A null entry is skipped when drawing, which leaves that screen blank.
                state.text[i] = null;
            } else {
                // The string is split at the first '=' only, so the argument may itself contain
                // '='. The left side becomes a translation key with the right side as its single
                // argument; text without '=' is shown as it is.
                String[] parts = display.split("=", 2);
                state.text[i] = (parts.length == 2 ? Component.translatable(parts[0], parts[1])
                        : Component.literal(display)).getVisualOrderText();
            }
        }
    }

    @Override
    protected void submitUndeclared(RBMKConsoleRenderer.State state, PoseStack matrices, SubmitSink sink, CameraInfo camera) {
        // Repeats the model transform from setup so the grid and text sit on the cabinet; it is
        // popped after all six screens are drawn.
        matrices.pushPose();
        matrices.translate(0.5, 0.0, 0.5);
        matrices.mulPose(Axis.YP.rotationDegrees(state.yaw));
        matrices.translate(0.5, 0.0, 0.0);

        if (state.columns != null) {
            // The plain white texture leaves the per-vertex colour as the whole colour of each
            // cell.
            sink.submitCustomGeometry(matrices, CompatRenderTypes.entitySolid(
                    Ids.of("hbm", "textures/models/misc/white.png")),
                    (last, vertices) -> grid(last, vertices, state.columns, state.lightCoords));
        }

        // The six screens, in three rows of two.
        matrices.translate(-0.42, 3.5, 1.75);
        // Screen i goes to row i >> 1 and side i & 1. For i = 3 that is row 1, drawn 0.75 lower
        // than screen 0 and 3.5 along -z.
        for (int i = 0; i < 6; i++) {
            matrices.pushPose();
            if ((i & 1) == 1) matrices.translate(0.0, 0.0, -3.5);
            matrices.translate(0.0, -0.75 * (i >> 1), 0.0);
            if (state.text[i] != null) {
                int width = font.width(state.text[i]);
                // The scale fits the string into 0.8 units but never exceeds 0.03. A 40-pixel
                // string gets 0.02, and a 10-pixel one is capped at 0.03; max(width, 1) avoids
                // dividing by zero.
                float s = Math.min(0.03F, 0.8F / Math.max(width, 1));
                // The negative y scale flips the font's downward y axis so text reads upright, and
                // the 90-degree turn moves it into the YZ plane that the grid also uses.
                matrices.scale(s, -s, s);
                matrices.mulPose(Axis.YP.rotationDegrees(90.0F));
                // Offsets of half the width and half the line height centre the text on the
                // screen's anchor point, drawn in opaque green.
                sink.submitText(matrices, font, -width / 2F, -(float) font.lineHeight / 2F, state.text[i],
                        false, Font.DisplayMode.POLYGON_OFFSET, 15728880, 0xFF00FF00, 0);
            }
            matrices.popPose();
        }
        matrices.popPose();
    }

    /**
     * Draws the 15-wide column grid. The caller has already applied the block-centre, Y-rotation and
     * +0.5 x offset.
     */
    private static void grid(PoseStack.Pose pose, VertexConsumer vertices, RBMKColumn[] columns, int packedLight) {
        // The array index alone fixes the cell, so a null slot just leaves a gap in the grid.
        for (int j = 0; j < columns.length; j++) {
            RBMKColumn column = columns[j];
            if (column == null) continue;

            // left to right, top to bottom
            float x = -0.3725F;
            // Row j / 15 steps down 0.125 from 3.625, and column j % 15 steps along -z from 0.875.
            // For j = 17 that is row 1, column 2, giving y = 3.5 and z = 0.625.
            float y = -(int) (j / 15F) * 0.125F + 0.50F * 7F + 0.125F;
            float z = -(j % 15) * 0.125F + 0.125F * 7F;

            float r = 1F, g = 1F, b = 1F;
            // Only CONTROL columns carry a palette colour. Every other type gets -1 and falls
            // through to heat shading, as does a control column whose colour is negative.
            short color = column.type == RBMKColumnType.CONTROL ? ((RBMKColumn.ControlColumn) column).color : -1;
            if (color >= 0) {
                int[] palette = {0xFFFF0000, 0xFFFFFF00, 0xFF008000, 0xFF0000FF, 0xFF800080};
                // Colours past the palette are clamped to its last entry, so a colour of 7 draws
                // the same as 4.
                int rgb = palette[Math.min(color, palette.length - 1)];
                r = ((rgb >> 16) & 0xFF) / 255F;
                g = ((rgb >> 8) & 0xFF) / 255F;
                b = (rgb & 0xFF) / 255F;
            } else {
                // greyscale, reddened by heat
                double heatFactor = column.maxHeat == 0 ? 0.0 : column.heat / column.maxHeat;
                // Because the row width of 15 is odd, alternating 0.65 and 0.70 by index parity
                // gives a checkerboard. Red then rises toward 1 with heat: a base of 0.65 at half
                // heat gives 0.825.
                double base = 0.65 + (j % 2) * 0.05;
                r = (float) (base + (1 - base) * heatFactor);
                g = b = (float) base;
            }
            // A lit indicator overrides both colour schemes with yellow.
            if (column.indicator > 0) {
                r = g = 1F;
                b = 0F;
            }

            int quadColor = color(r, g, b);
            // A half-width of 0.046875 makes each cell 0.09375 wide on a 0.125 pitch, which leaves
            // a 0.03125 gap between cells.
            quad(pose, vertices, x, y, z, 0.046875F, quadColor, packedLight);

            if (column.type == RBMKColumnType.FUEL || column.type == RBMKColumnType.FUEL_SIM) {
                float enrichment = (float) ((RBMKColumn.FuelColumn) column).enrichment;
                // The 0.01 x offset puts the marker in front of its cell square. Its green runs
                // from 0.25 at zero enrichment to 1.0 at full enrichment.
                diamond(pose, vertices, x + 0.01F, y, z, 0.0F, 0.25F + enrichment * 0.75F, 0.0F, packedLight);
            } else if (column.type == RBMKColumnType.CONTROL || column.type == RBMKColumnType.CONTROL_AUTO) {
                float level = (float) ((RBMKColumn.ControlColumn) column).level;
                // Red tracks the rod level, with green added for CONTROL and blue for
                // CONTROL_AUTO, so a level of 0 draws black.
                diamond(pose, vertices, x + 0.01F, y, z, level,
                        column.type == RBMKColumnType.CONTROL ? level : 0.0F,
                        column.type == RBMKColumnType.CONTROL ? 0.0F : level, packedLight);
            }
        }
    }

    /** Packs an opaque colour, each float channel clamped to a byte. */
    private static int color(float r, float g, float b) {
        // Values outside 0..1 are clamped first and then truncated, so 0.825 becomes 210.
        int ri = (int) (Math.max(0F, Math.min(1F, r)) * 255F);
        int gi = (int) (Math.max(0F, Math.min(1F, g)) * 255F);
        int bi = (int) (Math.max(0F, Math.min(1F, b)) * 255F);
        return 0xFF000000 | ri << 16 | gi << 8 | bi;
    }

    /** A square in the YZ plane with half-width hw. */
    private static void quad(PoseStack.Pose pose, VertexConsumer vertices,
                             float x, float y, float z, float hw, int color, int packedLight) {
        // The corners run top-back, top-front, bottom-front, bottom-back around the square at
        // constant x, with the same +y normal on every vertex.
        Vertexes.vertex(vertices, pose, x, y + hw, z - hw, color, 0F, 0F, OverlayTexture.NO_OVERLAY, packedLight, 0F, 1F, 0F);
        Vertexes.vertex(vertices, pose, x, y + hw, z + hw, color, 0F, 0F, OverlayTexture.NO_OVERLAY, packedLight, 0F, 1F, 0F);
        Vertexes.vertex(vertices, pose, x, y - hw, z + hw, color, 0F, 0F, OverlayTexture.NO_OVERLAY, packedLight, 0F, 1F, 0F);
        Vertexes.vertex(vertices, pose, x, y - hw, z - hw, color, 0F, 0F, OverlayTexture.NO_OVERLAY, packedLight, 0F, 1F, 0F);
    }

    /** The fuel/control marker diamond, drawn as three quads. */
    private static void diamond(PoseStack.Pose pose, VertexConsumer vertices,
                                float x, float y, float z, float r, float g, float b, int packedLight) {
        float a = 0.03125F;
        // aY is a times cos 45 degrees, so the eight distinct points all lie on a circle of radius
        // a and form an octagon.
        float aY = 0.022097F;
        int color = color(r, g, b);
        // The twelve points are emitted four at a time as three quads that together cover the
        // octagon.
        float[][] p = {
            {x, y + a, z}, {x, y + aY, z + aY}, {x, y, z + a},
            {x, y - aY, z + aY}, {x, y + aY, z - aY}, {x, y + a, z},
            {x, y - aY, z - aY}, {x, y, z - a}, {x, y + a, z},
            {x, y - aY, z + aY}, {x, y - a, z}, {x, y - aY, z - aY},
        };
        for (float[] v : p) {
            Vertexes.vertex(vertices, pose, v[0], v[1], v[2], color, 0F, 0F, OverlayTexture.NO_OVERLAY, packedLight, 0F, 1F, 0F);
        }
    }

    /**
     * Gives degrees about +Y for the console's facing; any facing not listed, EAST included, gets
     * no rotation.
     */
    private static float yaw(Direction facing) {
        return switch (facing) {
            case NORTH -> 90.0F;
            case SOUTH -> 270.0F;
            case WEST -> 180.0F;
            default -> 0.0F;
        };
    }

    /**
     * extract fills State each frame, and both the model's angle lambda and submitUndeclared read
     * it. columns stays null until the first extract, which is why the grid step checks it.
     */
    public static final class State extends CompatRenderState {
        float yaw;
        RBMKColumn[] columns;
        /**
         * One slot per screen; a null slot means a blank screen.
         */
        final FormattedCharSequence[] text = new FormattedCharSequence[6];
    }
}
