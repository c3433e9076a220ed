/*
 * Lists RTG pellet decay as viewer entries, each pairing one input stack with one output stack
 * taken from RTGRecipes.decayPairs, and gives each entry a single input slot and a single output
 * slot.
 */
package com.selnera.handler.jei;

import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.inventory.recipes.RTGRecipes;

import dev.golem.core.viewer.ViewerType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * RTG fuel decay: each pellet and what it decays into.
 */
public final class RTGRecipeHandler extends JEIUniversalHandler<RTGRecipeHandler.Entry> {

    /**
     * The RTG category, recipe list, catalyst, click region and transfer registrations all use
     * this shared key, so changing the id changes which category they attach to.
     */
    public static final ViewerType<Entry> TYPE = ViewerType.create("hbm", "rtg", Entry.class);

    public record Entry(ItemStack input, ItemStack output) {
    }

    public RTGRecipeHandler() {
        super(TYPE, Component.literal("RTG"), new ItemStack(ModMachineBlocks.machine_rtg_grey.get()));
    }

    public static List<Entry> buildRecipes() {
        List<Entry> result = new ArrayList<>();
        // One entry is made for each input and output pair that decayPairs yields.
        RTGRecipes.decayPairs().forEach((input, output) -> result.add(new Entry(input, output)));
        return result;
    }

    @Override
    protected List<List<ItemStack>> inputs(Entry recipe) {
        return List.of(List.of(recipe.input()));
    }

    @Override
    protected List<List<ItemStack>> outputs(Entry recipe) {
        return List.of(List.of(recipe.output()));
    }
}
