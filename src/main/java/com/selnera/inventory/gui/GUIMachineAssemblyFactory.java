/*
 * Draws the assembly factory screen on a 226 by 240 panel, shows a power tooltip, and maps clicks
 * on four lane buttons to a recipe selector. mouseClicked turns the button that was hit into a
 * lane index and hands it to openSelector. openSelector reads that lane's current recipe and the
 * item in its template slot, then opens GUIScreenRecipeSelector with this screen as the parent.
 * Both the tooltip path and the selector path fetch the factory from the menu first and stop if it
 * is null.
 */
package com.selnera.inventory.gui;

import com.selnera.api.energymk2.IEnergyHandlerMK2;
import com.selnera.inventory.container.ContainerMachineAssemblyFactory;
import com.selnera.inventory.recipes.AssemblyMachineRecipes;
import com.selnera.items.machine.ItemBlueprints;
import com.selnera.tileentity.machine.TileEntityMachineAssemblyFactory;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The assembly factory: power bar, and the recipe selector of each of its four lanes. */
public class GUIMachineAssemblyFactory extends CompatContainerScreen<ContainerMachineAssemblyFactory> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/processing/gui_assembly_factory.png");

    public GUIMachineAssemblyFactory(ContainerMachineAssemblyFactory menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 226, 240);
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
        TileEntityMachineAssemblyFactory tile = menu.getFactory();
        // With no factory the background and labels are still drawn, but no tooltip is.
        if (tile == null) return;
        // The power bar hover area is at offset (208, 18), 16 by 52, near the right side of the
        // 226-wide panel.
        if (tile instanceof IEnergyHandlerMK2 energy && GuiUtil.hover(mouseX, mouseY, leftPos + 208, topPos + 18, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.energyTooltip(energy.getPower(), energy.getMaxPower()), mouseX, mouseY);
        }
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        // The four 16 by 16 lane buttons sit on row 18, spaced 50 pixels apart: x = 8 + 50 * lane,
        // giving 8, 58, 108 and 158. The checks run in order, and the first hit returns true.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 8, topPos + 18, 16, 16)) {
            GuiUtil.playClickSound();
            openSelector(0);
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 58, topPos + 18, 16, 16)) {
            GuiUtil.playClickSound();
            openSelector(1);
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 108, topPos + 18, 16, 16)) {
            GuiUtil.playClickSound();
            openSelector(2);
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 158, topPos + 18, 16, 16)) {
            GuiUtil.playClickSound();
            openSelector(3);
            return true;
        }
        return false;
    }

    /** The recipe selector of lane i, limited to the pool of that lane's blueprint. */
    private void openSelector(int lane) {
        TileEntityMachineAssemblyFactory factory = menu.getFactory();
        if (factory == null) return;
        // lane indexes assemblerModules directly, so it must be 0 to 3, as the four callers pass.
        // The pool is taken from whatever item sits in that lane's template slot. This screen is
        // passed as the selector's parent argument.
        GUIScreenRecipeSelector.openSelector(AssemblyMachineRecipes.INSTANCE, factory.getBlockPos(), factory.assemblerModules[lane].recipe, lane,
                ItemBlueprints.grabPool(factory.getItem(TileEntityMachineAssemblyFactory.templateSlot(lane))), this);
    }
}
