/*
 * Draws the heater background with two bottom-up fluid bars for the block entity's feed and steam
 * tanks, plus tank tooltips over the same areas. Both paths read the block entity through the menu
 * and skip all tank work when it is null.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.MenuRBMKHeater;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKHeater;

import dev.golem.core.Ids;
import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * RBMK heater GUI: two fluid bars, FEED on the left (68,24) and
 * STEAM on the right (126,24).
 *
 * Texture:
 *   assets/hbm/textures/gui/rbmk/gui_rbmk_heater.png   (176x186)
 */
public final class ScreenRBMKHeater
        extends RBMKContainerScreen<MenuRBMKHeater> {

    private static final Identifier TEX =
            Ids.of("hbm", "textures/gui/rbmk/gui_rbmk_heater.png");

    public ScreenRBMKHeater(
            final MenuRBMKHeater menu,
            final Inventory inventory,
            final Component title) {
        super(menu, inventory, title, 176, 186);
    }

    @Override
    public void extractBackground(
            final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY, final float partialTick) {
        texture(graphics, TEX);
        BlockEntityRBMKHeater heater = menu.blockEntity();
        // With no block entity, only the plain texture is drawn.
        if (heater == null) {
            return;
        }
        drawFluidBar(graphics, heater.feed, 68, 24);
        drawFluidBar(graphics, heater.steam, 126, 24);
    }

    @Override
    protected void extractOwnTooltip(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY) {
        BlockEntityRBMKHeater heater = menu.blockEntity();
        if (heater == null) {
            return;
        }
        // Tooltip areas are 16 by 58 at the bar origins, slightly wider than the 14-pixel bars.
        fluidTooltip(graphics, heater.feed, 68, 24, 16, 58, mouseX, mouseY);
        fluidTooltip(graphics, heater.steam, 126, 24, 16, 58, mouseX, mouseY);
    }

    private void drawFluidBar(
            final GuiGraphicsExtractor g, final FluidTankNTM tank, final int x, final int y) {
        // Avoids dividing by a zero capacity and draws nothing for an empty tank.
        if (tank.getMaxFill() <= 0 || tank.getFill() <= 0) {
            return;
        }
        // Integer scaling into the 58-pixel column: 500 of 1000 gives 29, so the bar covers the
        // bottom 29 pixels.
        int h = tank.getFill() * 58 / tank.getMaxFill();
        // OR-ing with 0xFF000000 forces full alpha onto the fluid's colour.
        GuiDraw.fill(g, leftPos + x, topPos + y + 58 - h,
                leftPos + x + 14, topPos + y + 58, 0xFF000000 | tank.getTankType().getColor());
    }
}
