/*
 * Shows anvil smithing recipes as two input slots for the left and right parts and one output
 * slot. The recipe's tier appears both in the output tooltip and as text drawn below the slots.
 */
package com.selnera.handler.jei;

import com.selnera.inventory.recipes.anvil.AnvilRecipes;
import com.selnera.inventory.recipes.anvil.AnvilSmithingRecipe;

import dev.golem.core.viewer.Role;
import dev.golem.core.viewer.SlotLayout;
import dev.golem.core.viewer.ViewerType;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class AnvilSmithingRecipeHandler extends HbmRecipeCategory<AnvilSmithingRecipe> {
    public AnvilSmithingRecipeHandler(ViewerType<AnvilSmithingRecipe> type, Component title, ItemStack icon) {
        super(type, title, icon, "gui_nei_smithing.png");
    }

    /**
     * Anvil recipes are registered before the smithing list is read, just as the construction
     * handler does.
     */
    public static List<AnvilSmithingRecipe> buildRecipes() {
        AnvilRecipes.register();
        return AnvilRecipes.getSmithing();
    }

    @Override
    public void setRecipe(SlotLayout builder, AnvilSmithingRecipe recipe) {
        // The slots are spaced 36 pixels apart along y 24: the left part at 39, the right part at
        // 75 and the output at 111.
        builder.addSlot(Role.INPUT, 39, 24).addItemStacks(recipe.getLeft()).setStandardSlotBackground();
        builder.addSlot(Role.INPUT, 75, 24).addItemStacks(recipe.getRight()).setStandardSlotBackground();
        builder.addSlot(Role.OUTPUT, 111, 24).addItemStacks(List.of(recipe.getSimpleOutput())).setStandardSlotBackground()
                .addTooltipCallback((shown, tooltip) -> tooltip.add(Component.literal("Tier " + recipe.tier).withStyle(ChatFormatting.DARK_GRAY)));
    }

    @Override
    public void draw(AnvilSmithingRecipe recipe, GuiGraphicsExtractor g, double mouseX, double mouseY) {
        super.draw(recipe, g, mouseX, mouseY);
        // The tier is drawn as plain text, so it is visible without hovering the output.
        text(g, "Tier " + recipe.tier, 52, 43);
    }
}
