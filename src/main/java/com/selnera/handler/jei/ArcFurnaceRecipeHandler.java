/*
 * Shows arc furnace recipes in one of two modes, chosen by a liquid flag fixed per handler
 * instance. Solid mode lists the solid recipes and shows their item result. Liquid mode lists the
 * liquid recipes plus one per smeltable material and shows each molten output as a scrap item.
 * buildRecipes takes the same flag, so a handler and its recipe list must be built with matching
 * values.
 */
package com.selnera.handler.jei;

import com.selnera.inventory.material.MaterialShapes;
import com.selnera.inventory.material.Mats;
import com.selnera.inventory.material.NTMMaterial;
import com.selnera.inventory.recipes.ArcFurnaceRecipes;
import com.selnera.items.machine.ItemScraps;

import dev.golem.core.viewer.ViewerType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class ArcFurnaceRecipeHandler extends JEIUniversalHandler<ArcFurnaceRecipes.ArcFurnaceRecipe> {
    private final boolean liquid;

    public ArcFurnaceRecipeHandler(ViewerType<ArcFurnaceRecipes.ArcFurnaceRecipe> type, Component title,
                                   boolean liquid, ItemStack... machines) {
        super(type, title, machines);
        this.liquid = liquid;
    }

    public static List<ArcFurnaceRecipes.ArcFurnaceRecipe> buildRecipes(boolean liquid) {
        // The source list is copied into an ArrayList, so the material recipes can be appended
        // without writing to the source list.
        List<ArcFurnaceRecipes.ArcFurnaceRecipe> recipes =
                new ArrayList<>(liquid ? ArcFurnaceRecipes.liquidRecipes() : ArcFurnaceRecipes.solidRecipes());
        if (liquid) {
            // For each smeltable material, a scrap stack worth one ingot's quantity is looked up
            // as a liquid recipe; materials with no matching recipe are left out.
            for (NTMMaterial material : Mats.orderedList) {
                if (material.smeltable != NTMMaterial.SmeltingBehavior.SMELTABLE) {
                    continue;
                }
                ItemStack scrap = ItemScraps.create(new Mats.MaterialStack(material, MaterialShapes.INGOT.quantity));
                ArcFurnaceRecipes.ArcFurnaceRecipe recipe = ArcFurnaceRecipes.getOutput(scrap, true);
                if (recipe != null) {
                    recipes.add(recipe);
                }
            }
        }
        return recipes;
    }

    @Override
    protected List<List<ItemStack>> inputs(ArcFurnaceRecipes.ArcFurnaceRecipe recipe) {
        return List.of(recipe.input.getDisplayStacks());
    }

    @Override
    protected List<List<ItemStack>> outputs(ArcFurnaceRecipes.ArcFurnaceRecipe recipe) {
        List<List<ItemStack>> outputs = new ArrayList<>();
        if (!liquid) {
            // Solid mode returns no output list at all when solidOutput is null or empty.
            if (recipe.solidOutput != null && !recipe.solidOutput.isEmpty()) {
                outputs.add(List.of(recipe.solidOutput.copy()));
            }
        } else {
            // Each molten material becomes its own output list, and materials whose scrap comes
            // back empty are dropped.
            for (Mats.MaterialStack material : recipe.fluidOutput) {
                ItemStack scrap = ItemScraps.create(material, true);
                if (!scrap.isEmpty()) {
                    outputs.add(List.of(scrap));
                }
            }
        }
        return outputs;
    }
}
