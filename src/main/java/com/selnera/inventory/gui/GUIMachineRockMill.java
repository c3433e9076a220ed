/*
 * Draws the rock mill panel and shows tooltips over its power bar and up to two tanks. Clicking
 * the recipe button opens the recipe selector for this mill. The tooltips read the block entity
 * through the menu on each pass. The click reads the same block entity for its position and
 * current recipe, then hands control to the selector, passing this screen as the last argument.
 */
package com.selnera.inventory.gui;

import com.selnera.api.energymk2.IEnergyHandlerMK2;
import com.selnera.api.fluidmk2.IFluidUserMK2;
import com.selnera.inventory.container.ContainerMachineRockMill;
import com.selnera.inventory.recipes.RockMillRecipes;
import com.selnera.tileentity.machine.TileEntityMachineRockMill;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The rock mill: power bar, the input and output tanks, and the recipe button. */
public class GUIMachineRockMill extends CompatContainerScreen<ContainerMachineRockMill> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/processing/gui_rockmill.png");

    public GUIMachineRockMill(ContainerMachineRockMill menu, Inventory playerInventory, Component title) {
        // A height of 204 puts the inventory label at 204 minus 96 plus 2, which is y 110.
        super(menu, playerInventory, title, 176, 204);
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
        TileEntityMachineRockMill tile = menu.blockEntity();
        // The power bar is the 16 by 52 box at the right edge, at column 152.
        if (tile instanceof IEnergyHandlerMK2 energy && GuiUtil.hover(mouseX, mouseY, leftPos + 152, topPos + 18, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.energyTooltip(energy.getPower(), energy.getMaxPower()), mouseX, mouseY);
        }
        // Tank 0 is at column 8 and tank 1 at 116. The count checks mean a mill reporting one tank
        // shows only the left tooltip.
        if (tile instanceof IFluidUserMK2 fluids && fluids.getAllTanks().length > 0 && GuiUtil.hover(mouseX, mouseY, leftPos + 8, topPos + 18, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(fluids.getAllTanks()[0]), mouseX, mouseY);
        }
        if (tile instanceof IFluidUserMK2 fluids && fluids.getAllTanks().length > 1 && GuiUtil.hover(mouseX, mouseY, leftPos + 116, topPos + 18, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(fluids.getAllTanks()[1]), mouseX, mouseY);
        }
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        // The recipe button is the 16 by 16 box at 62, 18, between the two tanks.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 62, topPos + 18, 16, 16)) {
            GuiUtil.playClickSound();
            // Requires the menu's block entity to be present, since its position and current
            // module recipe are read directly. The 0 and null arguments are passed as they stand.
            GUIScreenRecipeSelector.openSelector(RockMillRecipes.INSTANCE, menu.blockEntity().getBlockPos(), menu.blockEntity().module.recipe, 0, null, this);
            return true;
        }
        return false;
    }
}
