/*
 * Shows the recipes of one configured custom machine, with one viewer type per configuration. The
 * id, title and station item all come from the configuration, and the recipes are looked up by its
 * recipe key. Each recipe lists its item inputs before its fluid inputs, and its item outputs
 * before its fluid outputs, with fluids shown as icon items. Each item or fluid takes its own
 * slot.
 */
package com.selnera.handler.jei;

import com.selnera.blocks.ModCustomMachineBlocks;
import com.selnera.config.CustomMachineConfigJSON;
import com.selnera.inventory.RecipesCommon.AStack;
import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.recipes.CustomMachineRecipes;
import com.selnera.inventory.recipes.CustomMachineRecipes.CustomMachineRecipe;
import com.selnera.items.machine.ItemFluidIcon;

import dev.golem.core.viewer.ViewerType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * The recipes of one configured custom machine: its item and fluid inputs into item and fluid
 * outputs, with the machine's terminal as the station.
 */
public class CustomMachineRecipeHandler extends JEIUniversalHandler<CustomMachineRecipe> {

    public CustomMachineRecipeHandler(CustomMachineConfigJSON.MachineConfiguration conf) {
        // The title is the configured name as literal text, not a translation key.
        super(type(conf), Component.literal(conf.localizedName()), machine(conf));
    }

    /** One type per machine, named after its id. */
    public static ViewerType<CustomMachineRecipe> type(CustomMachineConfigJSON.MachineConfiguration conf) {
        // The type id is lowercased with Locale.ROOT, so an unlocalized name of SmallPress gives
        // custom_machine/smallpress; two names that differ only in case share one id.
        return ViewerType.create("hbm", "custom_machine/" + conf.unlocalizedName.toLowerCase(Locale.ROOT), CustomMachineRecipe.class);
    }

    /** The recipes of the machine's recipe set, in file order. */
    public static List<CustomMachineRecipe> buildRecipes(CustomMachineConfigJSON.MachineConfiguration conf) {
        // A key with no recipe list gives an empty list rather than null.
        List<CustomMachineRecipe> recipes = CustomMachineRecipes.recipes.get(conf.recipeKey);
        return recipes == null ? List.of() : List.copyOf(recipes);
    }

    /** The terminal standing for the machine. */
    public static ItemStack machine(CustomMachineConfigJSON.MachineConfiguration conf) {
        // The configuration's position in niceList, found with equals, picks the variant of the
        // terminal item.
        return ModCustomMachineBlocks.custom_machine_item.get().of(CustomMachineConfigJSON.niceList.indexOf(conf));
    }

    @Override
    protected List<List<ItemStack>> inputs(CustomMachineRecipe recipe) {
        List<List<ItemStack>> inputs = new ArrayList<>();
        // Each list may be null and is then skipped; item slots come before fluid slots.
        if (recipe.inputItems != null) for (AStack input : recipe.inputItems) inputs.add(input.getDisplayStacks());
        if (recipe.inputFluids != null) for (FluidStack input : recipe.inputFluids) inputs.add(List.of(ItemFluidIcon.make(input)));
        return inputs;
    }

    @Override
    protected List<List<ItemStack>> outputs(CustomMachineRecipe recipe) {
        List<List<ItemStack>> outputs = new ArrayList<>();
        // Same order as the inputs: items first, then fluids, each in its own slot.
        if (recipe.outputItems != null) for (ItemStack output : recipe.outputItems) outputs.add(List.of(output));
        if (recipe.outputFluids != null) for (FluidStack output : recipe.outputFluids) outputs.add(List.of(ItemFluidIcon.make(output)));
        return outputs;
    }
}
