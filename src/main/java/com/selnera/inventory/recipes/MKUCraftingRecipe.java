/*
 * A custom crafting recipe under the id hbm:syringe_mkunicorn. It matches a grid that holds
 * exactly one empty syringe, exactly one tainted item and nothing else, and it then makes a MKU
 * syringe. The single INSTANCE is also what SERIALIZER supplies.
 */
package com.selnera.inventory.recipes;

import com.selnera.items.ModItems;
import com.selnera.items.ModMedicineItems;
import com.selnera.util.ContagionUtil;

import dev.golem.core.world.CompatCustomRecipe;
import dev.golem.core.world.CustomRecipes;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * An empty syringe drawn from an item tainted with the MKU contagion becomes a MKU syringe; the
 * tainted item is used up.
 */
public final class MKUCraftingRecipe extends CompatCustomRecipe {

    public static final MKUCraftingRecipe INSTANCE = new MKUCraftingRecipe();
    public static final RecipeSerializer<MKUCraftingRecipe> SERIALIZER = CustomRecipes.serializer(() -> INSTANCE);

    private MKUCraftingRecipe() {
        super("hbm", "syringe_mkunicorn");
    }

    @Override
    protected boolean matchesItems(List<ItemStack> input, Level level) {
        int syringes = 0;
        int tainted = 0;
        for (ItemStack stack : input) {
            // Empty slots are ignored, so the two items can sit anywhere in the grid.
            if (stack.isEmpty()) continue;
            // The syringe test runs first, so an empty syringe always counts as a syringe even if
            // it is also tainted.
            if (stack.is(ModItems.syringe_empty.get())) syringes++;
            else if (ContagionUtil.isTainted(stack)) tainted++;
            else return false;
        }
        // Any other count fails: two syringes and one tainted item give false, and so does one
        // syringe alone.
        return syringes == 1 && tainted == 1;
    }

    @Override
    protected ItemStack assembleItems(List<ItemStack> input) {
        // The result is always one MKU syringe, whatever the inputs are.
        return new ItemStack(ModMedicineItems.syringe_mkunicorn.get());
    }

    @Override
    protected RecipeSerializer<MKUCraftingRecipe> serializer() {
        return SERIALIZER;
    }
}
