/*
 * Draws the chemical factory screen on a 212 by 216 panel, shows a power tooltip, and routes
 * clicks on four lane buttons to a recipe selector. mouseClicked turns the button that was hit
 * into a lane index. openSelector then reads that lane's current recipe from chemplantModules and
 * opens GUIScreenRecipeSelector over ChemicalPlantRecipes, with this screen as the parent. The
 * tooltip path and the selector path both stop when the menu has no factory.
 */
package com.selnera.inventory.gui;

import com.selnera.api.energymk2.IEnergyHandlerMK2;
import com.selnera.inventory.container.ContainerMachineChemicalFactory;
import com.selnera.inventory.recipes.ChemicalPlantRecipes;
import com.selnera.tileentity.machine.TileEntityMachineChemicalFactory;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The chemical factory: power bar, and the recipe selector of each of its four lanes. */
public class GUIMachineChemicalFactory extends CompatContainerScreen<ContainerMachineChemicalFactory> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/processing/gui_chemical_factory.png");

    public GUIMachineChemicalFactory(ContainerMachineChemicalFactory menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 212, 216);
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
        TileEntityMachineChemicalFactory tile = menu.getFactory();
        // Without a factory, no hover test is made at all.
        if (tile == null) return;
        // The power bar hover area is at offset (194, 18), 16 by 52, near the right edge of the
        // 212-wide panel.
        if (tile instanceof IEnergyHandlerMK2 energy && GuiUtil.hover(mouseX, mouseY, leftPos + 194, topPos + 18, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.energyTooltip(energy.getPower(), energy.getMaxPower()), mouseX, mouseY);
        }
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        // The 16 by 16 lane buttons sit on row 18, spaced 46 pixels apart: x = 8 + 46 * lane,
        // giving 8, 54, 100 and 146. The first matching button wins and returns true.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 8, topPos + 18, 16, 16)) {
            GuiUtil.playClickSound();
            openSelector(0);
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 54, topPos + 18, 16, 16)) {
            GuiUtil.playClickSound();
            openSelector(1);
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 100, topPos + 18, 16, 16)) {
            GuiUtil.playClickSound();
            openSelector(2);
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 146, topPos + 18, 16, 16)) {
            GuiUtil.playClickSound();
            openSelector(3);
            return true;
        }
        return false;
    }

    /** The recipe selector of lane i. */
    private void openSelector(int lane) {
        TileEntityMachineChemicalFactory factory = menu.getFactory();
        if (factory == null) return;
        // lane indexes chemplantModules, so it must be 0 to 3, as the callers pass. Unlike the
        // assembly factory, null is passed where a blueprint pool would go, and no template slot
        // is read.
        GUIScreenRecipeSelector.openSelector(ChemicalPlantRecipes.INSTANCE, factory.getBlockPos(), factory.chemplantModules[lane].recipe, lane, null, this);
    }
}
