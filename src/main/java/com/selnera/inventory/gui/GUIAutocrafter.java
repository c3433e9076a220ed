/*
 * Draws the autocrafter's panel and adds two interactions that read the menu's block entity. A
 * power tooltip appears over the bar, and a click on one button asks the server to move to the
 * next matching recipe. Both do nothing while the menu has no autocrafter to return.
 */
package com.selnera.inventory.gui;

import com.selnera.api.energymk2.IEnergyHandlerMK2;
import com.selnera.inventory.container.ContainerAutocrafter;
import com.selnera.tileentity.machine.TileEntityMachineAutocrafter;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The automatic crafting table: power bar, the recipe patterns and the button stepping through the recipes they match. */
public class GUIAutocrafter extends CompatContainerScreen<ContainerAutocrafter> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/processing/gui_autocrafter.png");

    public GUIAutocrafter(ContainerAutocrafter menu, Inventory playerInventory, Component title) {
        // At 240 pixels, the panel is taller than the others here, so the inventory label at
        // imageHeight - 96 + 2 lands at y 146.
        super(menu, playerInventory, title, 176, 240);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiDraw.text(graphics, font, title, imageWidth / 2 - font.width(title) / 2, 6, 0xFF404040, false);
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityMachineAutocrafter tile = menu.getAutocrafter();
        // Without a block entity there is nothing to report, so no tooltip is drawn.
        if (tile == null) return;
        // The tooltip needs the tile to handle energy, and the mouse must be inside the 16 by 52
        // bar at (17, 45).
        if (tile instanceof IEnergyHandlerMK2 energy && GuiUtil.hover(mouseX, mouseY, leftPos + 17, topPos + 45, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.energyTooltip(energy.getPower(), energy.getMaxPower()), mouseX, mouseY);
        }
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        // The 18 by 18 button at (89, 18).
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 89, topPos + 18, 18, 18)) {
            TileEntityMachineAutocrafter tile = menu.getAutocrafter();
            // Returns false so the click is not consumed when there is no tile to address.
            if (tile == null) return false;
            CompoundTag data = new CompoundTag();
            // The only content of the request is the "next" flag; which recipe comes next is
            // decided where the request is handled.
            data.putBoolean("next", true);
            // The block position tells the receiver which autocrafter the request is for.
            GuiUtil.control(tile.getBlockPos(), data);
            return true;
        }
        return false;
    }
}
