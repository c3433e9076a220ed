/*
 * Turns each storage drum recipe into an input-output Entry, shown as one input slot and one
 * output slot. The constructor takes no machines argument and passes a single drum stack instead,
 * which becomes both the category icon and the only station.
 */
package com.selnera.handler.jei;

import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.inventory.recipes.StorageDrumRecipes;

import dev.golem.core.viewer.ViewerType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Storage drum: what the waste in the drum decays into. */
public class StorageDrumRecipeHandler extends JEIUniversalHandler<StorageDrumRecipeHandler.Entry> {

    public record Entry(ItemStack input, ItemStack output) {}

    public StorageDrumRecipeHandler(ViewerType<Entry> type, Component title) {
        super(type, title, new ItemStack(ModMachineBlocks.machine_storage_drum.get()));
    }

    public static List<Entry> buildRecipes() {
        List<Entry> list = new ArrayList<>();
        // Copies each recipe's input and output into an entry, in the order getAll returns them,
        // with no filtering.
        for (StorageDrumRecipes.Recipe recipe : StorageDrumRecipes.getAll()) list.add(new Entry(recipe.input(), recipe.output()));
        return list;
    }

    @Override
    protected List<List<ItemStack>> inputs(Entry r) {
        return List.of(List.of(r.input()));
    }

    @Override
    protected List<List<ItemStack>> outputs(Entry r) {
        return List.of(List.of(r.output()));
    }
}
