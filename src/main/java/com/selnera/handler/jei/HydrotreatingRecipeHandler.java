/*
 * Supplies hydrotreating recipes to the viewer. buildRecipes pairs each input fluid type with its
 * recipe as an Entry. The handler then shows each entry as two input slots (the input fluid and
 * hydrogen) and two output slots, each holding a fluid icon item.
 */
package com.selnera.handler.jei;

import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.recipes.HydrotreatingRecipes;
import com.selnera.items.machine.ItemFluidIcon;

import dev.golem.core.viewer.ViewerType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class HydrotreatingRecipeHandler extends JEIUniversalHandler<HydrotreatingRecipeHandler.Entry> {

  public record Entry(FluidType input, HydrotreatingRecipes.HydrotreatingRecipe recipe) {
  }

  public HydrotreatingRecipeHandler(ViewerType<Entry> type, Component title, ItemStack... machines) {
    super(type, title, machines);
  }

  public static List<Entry> buildRecipes() {
    List<HydrotreatingRecipeHandler.Entry> list = new ArrayList<>();
    // Entries follow the map's iteration order; an empty map gives an empty list.
    for (var entry : HydrotreatingRecipes.getAll().entrySet()) {
      list.add(new HydrotreatingRecipeHandler.Entry(entry.getKey(), entry.getValue()));
    }
    return list;
  }

  @Override
  protected List<List<ItemStack>> inputs(HydrotreatingRecipeHandler.Entry recipe) {
    // The input is known only as a type, so the code shows it as a fixed 100-unit stack. The
    // hydrogen stack is taken from the recipe as-is.
    return List.of(
      List.of(ItemFluidIcon.make(new FluidStack(recipe.input, 100))),
      List.of(ItemFluidIcon.make(recipe.recipe.hydrogen()))
    );
  }

  @Override
  protected List<List<ItemStack>> outputs(HydrotreatingRecipeHandler.Entry recipe) {
    // Each output stack from the recipe fills a single slot.
    return List.of(
      List.of(ItemFluidIcon.make(recipe.recipe.out1())),
      List.of(ItemFluidIcon.make(recipe.recipe.out2()))
    );
  }
}
