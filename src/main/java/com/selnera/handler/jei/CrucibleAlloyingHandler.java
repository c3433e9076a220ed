/*
 * Shows crucible alloying recipes as a three-wide grid of scrap inputs, the crucible in a fixed
 * station slot and a three-wide grid of scrap outputs, on the gui_nei_crucible.png background.
 * buildRecipes collects the recipes, and setRecipe places the slots for one recipe at a time.
 */
package com.selnera.handler.jei;

import com.selnera.inventory.recipes.CrucibleRecipes;
import com.selnera.items.machine.ItemScraps;

import net.minecraft.world.item.ItemStack;

/**
 * Crucible alloying: scrap input grid, crucible station, scrap output grid.
 */
public class CrucibleAlloyingHandler extends HbmRecipeCategory<CrucibleRecipes.CrucibleRecipe> {

    /**
     * The station stack shown in every row, the same one passed to the base constructor as the
     * icon.
     */
    private final ItemStack crucible;

    public CrucibleAlloyingHandler(
            dev.golem.core.viewer.ViewerType<CrucibleRecipes.CrucibleRecipe> type,
            net.minecraft.network.chat.Component title,
            net.minecraft.world.item.ItemStack crucible) {
        super(type, title, crucible, "gui_nei_crucible.png");
        this.crucible = crucible;
    }

    public static java.util.List<CrucibleRecipes.CrucibleRecipe> buildRecipes() {
        // register runs before recipeOrderedList is read. Only entries that are CrucibleRecipe
        // instances are kept, in list order.
        com.selnera.inventory.recipes.CrucibleRecipes.register();
        java.util.List<CrucibleRecipes.CrucibleRecipe> out = new java.util.ArrayList<>();
        for (com.selnera.inventory.recipes.loader.GenericRecipe recipe : com.selnera.inventory.recipes.CrucibleRecipes.INSTANCE.recipeOrderedList) {
            if (recipe instanceof CrucibleRecipes.CrucibleRecipe c)
                out.add(c);
        }
        return out;
    }

    @Override
    public void setRecipe(dev.golem.core.viewer.SlotLayout builder, CrucibleRecipes.CrucibleRecipe recipe) {
        if (recipe.input != null)
            for (int i = 0; i < recipe.input.length; i++) {
                net.minecraft.world.item.ItemStack scrap = ItemScraps.create(recipe.input[i], true);
                if (!scrap.isEmpty())
                    builder.addSlot(dev.golem.core.viewer.Role.INPUT, 12 + (i % 3) * 18, 6 + (i / 3) * 18)
                            .addItemStacks(java.util.List.of(scrap));
            }
        builder.addSlot(dev.golem.core.viewer.Role.CRAFTING_STATION, 75, 42).addItemStacks(java.util.List.of(crucible));
        if (recipe.output != null)
            for (int i = 0; i < recipe.output.length; i++) {
                net.minecraft.world.item.ItemStack scrap = ItemScraps.create(recipe.output[i], true);
                if (!scrap.isEmpty())
                    builder.addSlot(dev.golem.core.viewer.Role.OUTPUT, 102 + (i % 3) * 18, 6 + (i / 3) * 18)
                            .addItemStacks(java.util.List.of(scrap));
            }
    }
}
