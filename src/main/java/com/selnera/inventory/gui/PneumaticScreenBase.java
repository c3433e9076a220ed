package com.selnera.inventory.gui;

import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.packet.ControlEventPayload;

import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.net.GolemNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Shared base for container screens: hover checks relative to leftPos/topPos, tooltip
 * helpers, flag buttons sent as {@link ControlEventPayload}, fluid tanks and needle gauges.
 */
public abstract class PneumaticScreenBase<T extends AbstractContainerMenu> extends CompatContainerScreen<T> {
    /**
     * The image size is passed through so leftPos and topPos, which all relative coordinates here
     * use, centre this texture.
     */
    protected PneumaticScreenBase(T menu, Inventory inventory, Component title, int imageWidth, int imageHeight) {
        super(menu, inventory, title, imageWidth, imageHeight);
    }

    /**
     * Whether the mouse lies inside the box at (relX, relY), given relative to leftPos/topPos.
     */
    protected boolean hover(int relX, int relY, int w, int h, double mouseX, double mouseY) {
        // The left and top edges count as inside and the right and bottom edges do not, so boxes
        // that share an edge never both match.
        return mouseX >= leftPos + relX && mouseX < leftPos + relX + w
                && mouseY >= topPos + relY && mouseY < topPos + relY + h;
    }

    /**
     * Shows the given lines as a tooltip while the mouse is inside the box.
     * relX/relY are leftPos/topPos-relative.
     */
    protected void drawCustomInfoStat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, int relX, int relY, int w, int h, String... lines) {
        if (!hover(relX, relY, w, h, mouseX, mouseY)) return;
        List<Component> text = new ArrayList<>(lines.length);
        for (String line : lines) text.add(Component.literal(line));
        GuiDraw.tooltip(graphics, font, text, Optional.empty(), mouseX, mouseY);
    }

    /** Text-component variant of {@link #drawCustomInfoStat}. */
    protected void drawCustomInfoStat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, int relX, int relY, int w, int h, List<Component> lines) {
        if (!hover(relX, relY, w, h, mouseX, mouseY)) return;
        GuiDraw.tooltip(graphics, font, lines, Optional.empty(), mouseX, mouseY);
    }

    /**
     * When the click lies inside the box, plays the click sound and sends
     * `{key:true}` to the server as a ControlEventPayload at pos.
     *
     * @return true when the click was consumed.
     */
    protected boolean clickSendFlag(BlockPos pos, double mouseX, double mouseY, int relX, int relY, int w, int h, String key) {
        if (!hover(relX, relY, w, h, mouseX, mouseY)) return false;
        GuiUtil.playClickSound();
        CompoundTag data = new CompoundTag();
        data.putBoolean(key, true);
        // Only the key is sent, always set to true, so the server sees a button press rather than
        // a toggled state.
        GolemNetwork.sendToServer(ControlEventPayload.CODEC, new ControlEventPayload(pos, data));
        return true;
    }

    /**
     * Fluid tank filled upwards from (relX, relBottomY) by h * fill / maxFill: the fluid
     * texture tiled and scissored to the fill level, or a flat colour when the texture
     * resource is missing.
     */
    protected void drawTank(GuiGraphicsExtractor graphics, FluidTankNTM tank, int relX, int relBottomY, int w, int h) {
        final int max = tank.getMaxFill();
        // Widened to long before multiplying so large fills do not overflow. Example: fill 500 of
        // max 1000 with h 34 gives a level of 17.
        final int level = max <= 0 ? 0 : (int) ((long) tank.getFill() * h / max);
        if (level <= 0) return;
        final int x = leftPos + relX;
        final int bottom = topPos + relBottomY;
        final int top = bottom - level;
        final Identifier fluidTex = tank.getTankType().getTexture();
        if (Minecraft.getInstance().getResourceManager().getResource(fluidTex).isPresent()) {
            graphics.enableScissor(x, top, x + w, bottom);
            // Rows start at the bottom and step up past top, and the scissor clips the partial top
            // row to the fill level.
            for (int yy = bottom - 16; yy > top - 16; yy -= 16) {
                for (int xx = 0; xx < w; xx += 16) {
                    // The last column is cut to the remaining width, so tanks whose width is not a
                    // multiple of 16 get no overdraw on the right.
                    final int ww = Math.min(16, w - xx);
                    GuiDraw.blit(graphics, fluidTex, x + xx, yy, 0, 0, ww, 16, 16, 16);
                }
            }
            graphics.disableScissor();
        } else {
            GuiDraw.fill(graphics, x, top, x + w, bottom, 0xFF000000 | tank.getTankType().getColor() & 0xFFFFFF);
        }
    }

    /**
     * Needle gauge pivoting at (cx, cy). progress 0..1 (clamped) rotates the needle from
     * 45 to 315 degrees. An outline layer at 1.5x size is drawn beneath the coloured
     * needle; lengths are in units of 8 pixels before the 1/8 scale.
     */
    protected static void drawSmoothGauge(GuiGraphicsExtractor graphics, int cx, int cy, double progress,
                                          double tipLength, double backLength, double backSide,
                                          int color, int colorOuter) {
        // Clamping keeps the needle inside the 270 degree sweep, so progress 0.5 points at 180
        // degrees.
        progress = Math.max(0, Math.min(1, progress));
        final float angle = (float) Math.toRadians(progress * 270 + 45);
        GuiDraw.pushMatrix(graphics);
        GuiDraw.translate(graphics, cx, cy);
        GuiDraw.rotate(graphics, angle);
        // Drawing at 8x size and then scaling by 1/8 lets the needle rows come out at sub-pixel
        // width.
        GuiDraw.scale(graphics, 1F / 8, 1F / 8);
        // The outline is drawn first so the coloured needle covers it and only its 1.5x rim stays
        // visible. Alpha is forced opaque.
        fillNeedle(graphics, 1.5, tipLength, backLength, backSide, 0xFF000000 | colorOuter);
        fillNeedle(graphics, 1.0, tipLength, backLength, backSide, 0xFF000000 | color);
        GuiDraw.popMatrix(graphics);
    }

    /** One needle layer as horizontal rows, widest at the back end and narrowing to the tip along +y. */
    private static void fillNeedle(GuiGraphicsExtractor graphics, double mult, double tipLength, double backLength,
                                   double backSide, int color) {
        final double tipLen = tipLength * mult * 8;
        final double backLen = backLength * mult * 8;
        final double side = backSide * mult * 8;
        final double total = tipLen + backLen;
        final int top = (int) Math.round(tipLen);
        final int bot = (int) Math.round(-backLen);
        for (int y = bot; y < top; y++) {
            // The half-width shrinks linearly from side times tipLen over total at y=0 to zero at
            // the tip; rows that round to zero are skipped.
            final int hw = (int) Math.round(side * (tipLen - y) / total);
            if (hw > 0) GuiDraw.fill(graphics, -hw, y, hw, y + 1, color);
        }
    }
}
