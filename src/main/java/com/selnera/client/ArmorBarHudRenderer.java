package com.selnera.client;

import com.selnera.handler.ArmorModHandler;
import com.selnera.handler.ArmorUtil;
import com.selnera.inventory.fluid.NTMFluidProperties;
import com.selnera.items.armor.ArmorMods;
import com.selnera.items.armor.ArmorSuitEffects;
import com.selnera.items.armor.JetpackItem;
import com.selnera.items.armor.ModArmorItem;
import com.selnera.items.armor.PoweredModArmorItem;
import com.selnera.render.util.Vertices;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import it.unimi.dsi.fastutil.floats.FloatArrayList;
import it.unimi.dsi.fastutil.ints.IntArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.render.TextureSetup;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.state.gui.GuiElementRenderState;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemInstance;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fc;
import org.jspecify.annotations.Nullable;

/**
 * The worn-armour power and fuel bars above the hotbar: each armour piece's gauges share a single row,
 * and the rows stack upward, one per piece that has any gauge.
 *
 * <p>Piece gauges: while the full set is worn, a modular piece's charge bar; a jetpack piece's fuel bar;
 * and one fuel bar per jetpack mod socket.
 */
public final class ArmorBarHudRenderer {

    /**
     * Fill colour of the charge bar; jetpack bars use their fuel's fluid colour instead.
     */
    private static final int CHARGE_COLOR = 0xFF00FF00;
    private static final int TRACK_COLOR = 0xFF3F3F3F;
    /**
     * Pixels each piece's row adds; height() and render() must agree on it so the reserved space
     * matches what is drawn.
     */
    private static final int ROW_STEP = 4;
    /**
     * Sizes the scratch arrays bars() fills; the most gauges one piece can yield, so bars() never
     * indexes past the end.
     */
    private static final int PIECE_BARS = 11; // one charge bar, one jetpack bar and nine mod sockets

    private ArmorBarHudRenderer() {}

    /** The bars' vertical footprint. */
    public static int height() {
        // Runs the same gauge count as render() without drawing, so a piece counts here exactly
        // when render() gives it a row.
        LocalPlayer player = Minecraft.getInstance().player;
        boolean fullSet = fullSet(player);
        float[] values = new float[PIECE_BARS];
        int[] tints = new int[PIECE_BARS];
        int height = 0;
        for (EquipmentSlot slot : ArmorUtil.ARMOR_SLOTS) {
            if (bars(player.getItemBySlot(slot), fullSet, values, tints) != 0) height += ROW_STEP;
        }
        return height;
    }

    /** One row per piece, stacked upward from {@code top}; returns the new top. */
    public static int render(GuiGraphicsExtractor graphics, int top) {
        LocalPlayer player = Minecraft.getInstance().player;
        boolean fullSet = fullSet(player);
        int mid = graphics.guiWidth() / 2;
        int left = mid - 91;
        float[] values = new float[PIECE_BARS];
        int[] tints = new int[PIECE_BARS];
        FloatArrayList rects = new FloatArrayList();
        IntArrayList colors = new IntArrayList();

        // Baseline of the first row, kept for the draw bounds' bottom edge once top has moved up
        // past the last row.
        int base = graphics.guiHeight() - top + 7;
        for (EquipmentSlot slot : ArmorUtil.ARMOR_SLOTS) {
            int count = bars(player.getItemBySlot(slot), fullSet, values, tints);
            if (count == 0) continue;
            int y = graphics.guiHeight() - top + 7;
            // The first segment takes the left half; the rest share the right half in ceil-sized widths.
            for (int i = 0; i < count; i++) {
                int segmentLeft, segmentRight;
                if (i == 0) {
                    segmentLeft = left;
                    // A lone gauge spans the whole 81-pixel row; otherwise the first gets 40
                    // pixels and leaves 41 to 81 for the rest.
                    segmentRight = segmentLeft + (count == 1 ? 81 : 40);
                } else {
                    // Example: count 4 gives three right-hand segments of ceil(40 / 3) = 14
                    // pixels; the last is clamped to end at left + 81.
                    int width = (int) Math.ceil(40.0F / (count - 1));
                    segmentLeft = left + 41 + width * (i - 1);
                    segmentRight = i == count - 1 ? left + 81 : segmentLeft + width;
                    if (i != 1) segmentLeft++; // keeps a one-pixel gap between the right-hand segments
                }
                // Dark track one pixel larger on every side than the fill drawn over it.
                quad(rects, colors, segmentLeft, y - 1, segmentRight, y + 2, TRACK_COLOR);
                // Fill grows from the inner left edge to the fraction values[i] of the inner
                // width; a value of 0 gives an empty bar.
                quad(rects, colors, segmentLeft + 1, y, segmentLeft + 1 + (segmentRight - segmentLeft - 2) * values[i], y + 1, tints[i]);
            }
            top += ROW_STEP;
        }
        // No piece has a gauge, so nothing is queued and top is unchanged.
        if (colors.isEmpty()) return top;
        // Undoes the last ROW_STEP increment to find the top row's baseline; the bounds run from
        // one pixel above it to two below the first row.
        int lastTop = graphics.guiHeight() - top + ROW_STEP + 7;
        // The pose is copied so the queued element keeps the transform current now, not later
        // changes to graphics.pose().
        Matrix3x2f pose = new Matrix3x2f(graphics.pose());
        ScreenRectangle bounds = new ScreenRectangle(left, lastTop - 1, 81, base - lastTop + 3).transformMaxBounds(pose);
        graphics.guiRenderState.addGuiElement(new Quads(pose, rects.toFloatArray(), colors.toIntArray(), bounds));
        return top;
    }

    /** The whole suit set, chest plate included — the charge bar shows only then. */
    private static boolean fullSet(LocalPlayer player) {
        return player.getItemBySlot(EquipmentSlot.CHEST).getItem() instanceof ModArmorItem chest
                && ArmorSuitEffects.hasFullSet(player, chest.suit(), false);
    }

    /** Each gauge of one piece as fill fractions and colours; the return is how many to draw. */
    private static int bars(ItemStack stack, boolean fullSet, float[] values, int[] tints) {
        int count = 0;
        // The charge bar, shown while the full set is worn.
        if (fullSet && stack.getItem() instanceof PoweredModArmorItem modular) {
            // Charge as a fraction of maxPower, computed in double before narrowing to float.
            values[count] = 1 - (float) (1 - (double) modular.getCharge(stack) / modular.maxPower(stack));
            tints[count++] = CHARGE_COLOR;
        }
        // The piece's own fuel bar if it is a jetpack, then one per jetpack mod socket, in socket order.
        if (stack.getItem() instanceof JetpackItem jetpack) {
            values[count] = fill(jetpack, stack);
            tints[count++] = tint(jetpack);
        }
        ArmorMods mods = ArmorModHandler.mods(stack);
        // Mod sockets 0 to 8 in order; together with the two possible piece bars this stays within
        // PIECE_BARS.
        for (int slot = 0; slot < 9; slot++) {
            if (mods.item(slot) instanceof JetpackItem jetpack) {
                values[count] = fill(jetpack, mods.template(slot));
                tints[count++] = tint(jetpack);
            }
        }
        return count;
    }

    private static float fill(JetpackItem jetpack, ItemInstance fuelSource) {
        // Fuel over capacity; the bar is drawn at that fraction of its width.
        return (float) jetpack.getFuel(fuelSource) / jetpack.capacity();
    }

    /** The fuel bar's colour = its fuel's fluid colour. */
    private static int tint(JetpackItem jetpack) {
        return NTMFluidProperties.get(jetpack.fuel()).colorARGB();
    }

    private static void quad(FloatArrayList rects, IntArrayList colors,
            float x0, float y0, float x1, float y1, int color) {
        rects.add(x0);
        rects.add(y0);
        rects.add(x1);
        rects.add(y1);
        colors.add(color);
    }

    /**
     * All bars of one frame batched into one untextured, unclipped GUI element; rects holds four
     * floats per entry of colors.
     */
    private record Quads(Matrix3x2fc pose, float[] rects, int[] colors, ScreenRectangle bounds) implements GuiElementRenderState {

        @Override
        public void buildVertices(VertexConsumer vertices) {
            for (int i = 0; i < colors.length; i++) {
                float x0 = rects[i * 4], y0 = rects[i * 4 + 1], x1 = rects[i * 4 + 2], y1 = rects[i * 4 + 3];
                int color = colors[i];
                // Corners in the order top-left, bottom-left, bottom-right, top-right.
                Vertices.emit(vertices, pose, x0, y0, color);
                Vertices.emit(vertices, pose, x0, y1, color);
                Vertices.emit(vertices, pose, x1, y1, color);
                Vertices.emit(vertices, pose, x1, y0, color);
            }
        }

        @Override
        public RenderPipeline pipeline() {
            return RenderPipelines.GUI;
        }

        @Override
        public TextureSetup textureSetup() {
            return TextureSetup.noTexture();
        }

        @Override
        public @Nullable ScreenRectangle scissorArea() {
            return null;
        }
    }
}
