/*
 * Renders a laser machine's screen: an on/off toggle, a power bar, a status label and a beam line
 * drawn across the panel while the machine is firing. Every draw, label and tooltip method reads
 * isOn, power, mode and distance from the tile entity the menu returns and changes none of them.
 * Clicking the toggle sends button id 2 through the game mode to the server-side menu. When the
 * menu has no tile entity, only the background and the two titles are drawn.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerFEL;
import com.selnera.items.machine.ItemFELCrystal;
import com.selnera.tileentity.machine.TileEntityFEL;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import java.awt.Color;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public class GUIFEL extends CompatContainerScreen<ContainerFEL> {
    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/machine/gui_fel.png");

    /**
     * Power bar rectangle in panel coordinates, shared by the bar drawing and the tooltip hover
     * test.
     */
    private static final int POWER_X = 182;
    private static final int POWER_Y = 27;
    private static final int POWER_W = 16;
    private static final int POWER_H = 113;
    /**
     * Toggle rectangle, shared by the lit-toggle drawing and the click test; the lit image sits at
     * u 203, v 0 of the texture.
     */
    private static final int TOGGLE_X = 142;
    private static final int TOGGLE_Y = 41;
    private static final int TOGGLE_W = 29;
    private static final int TOGGLE_H = 17;

    public GUIFEL(ContainerFEL menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 203, 169);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0.0f, 0.0f, imageWidth, imageHeight, 256, 256);
        TileEntityFEL te = this.menu.getFel();
        if (te == null) {
            return;
        }
        if (te.isOn) {
            GuiDraw.blit(graphics, TEXTURE, leftPos + TOGGLE_X, topPos + TOGGLE_Y, 203.0f, 0.0f, TOGGLE_W, TOGGLE_H, 256, 256);
        }
        // Scaling to the bar height lets a full store fill all 113 pixels; the
        // result is cast to int pixels.
        int powerPixels = (int) te.getPowerScaled((long) POWER_H);
        if (powerPixels > 0) {
            // The bar grows upward from the bottom edge, and the source strip ends at v 130 (146
            // minus 16). For example, 50 pixels are drawn at panel y 90 from v 80 with height 50.
            GuiDraw.blit(graphics, TEXTURE, leftPos + POWER_X, topPos + POWER_Y + POWER_H - powerPixels, 203.0f, 146.0f - 16.0f - powerPixels, POWER_W, powerPixels, 256, 256);
        }
        // The beam needs power strictly above 1250 times 2 to the mode's strength, so each
        // strength step doubles the threshold; strength 3 needs more than 10000. It also needs the
        // machine on, a non-NULL mode and a positive distance.
        boolean beam = te.power > 1250.0 * Math.pow(2.0, te.mode.strength())
            && te.isOn
            && te.mode != ItemFELCrystal.EnumWavelengths.NULL
            && te.distance > 0;
        if (beam) {
            // VISIBLE cycles its hue with game time; HSBtoRGB uses only the fractional part of the
            // hue, so the colour repeats every 50 ticks.
            int color = te.mode != ItemFELCrystal.EnumWavelengths.VISIBLE
                ? te.mode.guiColor
                : Color.HSBtoRGB(gameTime() / 50.0f, 0.5f, 1.0f) & 0xFFFFFF;
            // Alpha is forced opaque because both colour sources yield only RGB bits.
            int argb = 0xFF000000 | (color & 0xFFFFFF);
            // Dividing by the GUI scale keeps the half-thickness near 2.5 screen pixels at any
            // scale.
            float half = (float) (2.5 / Minecraft.getInstance().getWindow().getGuiScale());
            GuiDraw.pushMatrix(graphics);
            // Only y is translated here; x offsets are added into the fill coordinates below,
            // multiplied by 8 to match the scale.
            GuiDraw.translate(graphics, 0.0f, topPos + 31.5f);
            // At 1/8 scale each fill unit is an eighth of a GUI pixel, so the line can be thinner
            // than one GUI pixel.
            GuiDraw.scale(graphics, 0.125f, 0.125f);
            // Half-thickness in eighths, at least 1 so the line never vanishes; at GUI scale 4,
            // half is 0.625 and h is 5.
            int h = Math.max(1, Math.round(half * 8.0f));
            // Inner segment from panel x 113 to 135.
            graphics.fill((leftPos + 113) * 8, -h, (leftPos + 135) * 8, h, argb);
            // Outer segment from the screen's left edge to panel x 4.
            graphics.fill(0, -h, (leftPos + 4) * 8, h, argb);
            GuiDraw.popMatrix(graphics);
        }
    }

    /**
     * Without a loaded level the time is 0, so the VISIBLE hue stays fixed.
     */
    private static long gameTime() {
        Minecraft mc = Minecraft.getInstance();
        return mc.level != null ? mc.level.getGameTime() : 0L;
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        int nameWidth = this.font.width(this.title);
        // The centred title is shifted 90 pixels right.
        GuiDraw.text(graphics, this.font, this.title, 90 + (imageWidth / 2) - (nameWidth / 2), 7, 0xFFFFFFFF, false);
        GuiDraw.text(graphics, this.font, this.playerInventoryTitle, 8, imageHeight - 98, 0xFF404040, false);
        TileEntityFEL te = this.menu.getFel();
        if (te == null) {
            return;
        }
        // ERR. takes precedence over LIVE, and nothing is shown while the machine is off.
        if (te.missingValidSilex && te.isOn) {
            GuiDraw.text(graphics, this.font, Component.literal("ERR."), 55 + (imageWidth / 2) - (nameWidth / 2), 9, 0xFFFF0000, false);
        } else if (te.isOn) {
            GuiDraw.text(graphics, this.font, Component.literal("LIVE"), 54 + (imageWidth / 2) - (nameWidth / 2), 9, 0xFF00FF00, false);
        }
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityFEL te = this.menu.getFel();
        if (te == null) {
            return;
        }
        if (this.isHovering(POWER_X, POWER_Y, POWER_W, POWER_H, mouseX, mouseY)) {
            // The tooltip shows stored power against a capacity of 20000000.
            GuiDraw.tooltip(graphics, this.font, GuiUtil.energyTooltip(te.power, 20000000L), Optional.empty(), mouseX, mouseY);
        }
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        // Click coordinates are truncated to int and made panel-relative for the same bounds test
        // the toggle drawing uses.
        int x = (int) event.x() - leftPos;
        int y = (int) event.y() - topPos;
        // The same area as the drawn toggle.
        if (x >= TOGGLE_X && x < TOGGLE_X + TOGGLE_W && y >= TOGGLE_Y && y < TOGGLE_Y + TOGGLE_H) {
            Minecraft mc = Minecraft.getInstance();
            // Without a game mode nothing is sent and the method returns false.
            if (mc.gameMode != null) {
                GuiUtil.playClickSound();
                mc.gameMode.handleInventoryButtonClick(this.menu.containerId, 2);
                return true;
            }
        }
        return false;
    }

}
