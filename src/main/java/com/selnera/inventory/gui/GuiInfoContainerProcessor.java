package com.selnera.inventory.gui;

import com.selnera.inventory.recipes.loader.GenericRecipe;
import com.selnera.items.machine.ItemBlueprints;
import com.selnera.module.machine.ModuleMachineBase;

import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.jspecify.annotations.Nullable;

/**
 * Base of the screens of machines that run recipe modules: each module has a recipe selector (a
 * 16 by 16 button showing the selected recipe's icon) that opens the recipe selector, limited to
 * the pool of the blueprint in the given slot; and the standard status lamps.
 */
public abstract class GuiInfoContainerProcessor<T extends AbstractContainerMenu> extends CompatContainerScreen<T> {

    protected GuiInfoContainerProcessor(T menu, Inventory playerInventory, Component title, int width, int height) {
        super(menu, playerInventory, title, width, height);
    }

    /** For each module, in module order: the selector's x and y and the menu slot of the blueprint. */
    public abstract int[][] getSelectorPositions();

    public abstract Identifier getTexture();

    /** The machine's recipe modules; null while there is no machine. */
    protected abstract ModuleMachineBase @Nullable [] processorModules();

    protected abstract BlockPos machinePos();

    /**
     * Three 4 by 4 lamps from x, y, taken from the texture at u, v: the first lit while the machine
     * works, the second while a recipe is set, the third while it has power.
     */
    protected void renderStandardLEDs(GuiGraphicsExtractor graphics, boolean didProcess, @Nullable GenericRecipe recipe, long power,
            int x, int y, int u, int v) {
        if (didProcess) GuiDraw.blit(graphics, getTexture(), leftPos + x, topPos + y, u, v, 4, 4, 256, 256);
        if (recipe != null) GuiDraw.blit(graphics, getTexture(), leftPos + x + 5, topPos + y, u + 4, v, 4, 4, 256, 256);
        if (power > 0) GuiDraw.blit(graphics, getTexture(), leftPos + x + 10, topPos + y, u + 8, v, 4, 4, 256, 256);
    }

    /** The selected recipe's icon on each selector. */
    protected void renderRecipeIcons(GuiGraphicsExtractor graphics) {
        ModuleMachineBase[] modules = processorModules();
        if (modules == null) return;
        int[][] selectors = getSelectorPositions();
        for (int i = 0; i < Math.min(selectors.length, modules.length); i++) {
            GenericRecipe recipe = modules[i].getRecipe();
            if (recipe != null) GuiDraw.item(graphics, recipe.getIcon(), leftPos + selectors[i][0], topPos + selectors[i][1]);
        }
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        ModuleMachineBase[] modules = processorModules();
        if (modules == null) return;
        int[][] selectors = getSelectorPositions();
        for (int i = 0; i < Math.min(selectors.length, modules.length); i++) {
            if (!GuiUtil.hover(mouseX, mouseY, leftPos + selectors[i][0], topPos + selectors[i][1], 16, 16)) continue;
            GenericRecipe recipe = modules[i].getRecipe();
            List<Component> lines = recipe != null ? recipe.print() : List.of(Component.translatable("gui.recipe.setRecipe"));
            GuiUtil.tooltip(graphics, font, lines, mouseX, mouseY);
        }
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        ModuleMachineBase[] modules = processorModules();
        if (modules == null) return false;
        int[][] selectors = getSelectorPositions();
        for (int i = 0; i < Math.min(selectors.length, modules.length); i++) {
            if (!GuiUtil.hover(event.x(), event.y(), leftPos + selectors[i][0], topPos + selectors[i][1], 16, 16)) continue;
            String pool = ItemBlueprints.grabPool(menu.getSlot(selectors[i][2]).getItem());
            GUIScreenRecipeSelector.openSelector(modules[i].getRecipeSet(), machinePos(), modules[i].recipe, i, pool, this);
            return true;
        }
        return false;
    }
}
