package com.selnera.inventory.recipes;

import com.selnera.blocks.ModFluidNetBlocks;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.ModFluidItems;
import com.selnera.items.machine.IItemFluidId;
import com.selnera.items.machine.ItemFluidDuct;

import dev.golem.core.world.CompatCustomRecipe;
import dev.golem.core.world.CustomRecipes;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * Sets the fluid type of ducts by crafting them with a fluid identifier.
 */
public final class FluidDuctRetypeRecipe extends CompatCustomRecipe {

    public static final FluidDuctRetypeRecipe INSTANCE = new FluidDuctRetypeRecipe();

    public static final RecipeSerializer<FluidDuctRetypeRecipe> SERIALIZER =
            CustomRecipes.serializer(() -> INSTANCE);

    private FluidDuctRetypeRecipe() {
        super("hbm", "fluid_duct_retype");
    }

    /** A valid retype grid: how many ducts in, which fluid type out. */
    private record Grid(int ducts, FluidType type) {}

    /**
     * Reads the grid: exactly one fluid identifier with a real type, and either
     * 1 or 8 ducts, all of the same kind. null for anything else.
     */
    private static Grid read(List<ItemStack> input) {
        int neo = 0;
        int typed = 0;
        FluidType type = null;
        for (ItemStack stack : input) {
            // Empty slots are ignored, so the grid's shape and position do not matter.
            if (stack.isEmpty()) continue;
            if (stack.is(ModFluidNetBlocks.fluid_duct_neo.get().asItem())) {
                neo++;
            } else if (stack.is(ModFluidItems.fluid_duct.get())) {
                typed++;
            } else if (stack.getItem() instanceof IItemFluidId id) {
                // A second identifier makes the grid ambiguous, even if both name the same fluid.
                if (type != null) return null; // two fluid items - ambiguous
                // The identifier is read with no world or position, only from the stack itself.
                type = id.getType(null, 0, 0, 0, stack);
            } else {
                // Any other item spoils the match.
                return null;
            }
        }
        // Grids with no identifier, or one set to no fluid, are rejected.
        if (type == null || type == Fluids.NONE) return null;
        if (neo > 0 && typed > 0) return null; // never blend the two kinds
        int ducts = neo + typed;
        // Only 1 or 8 ducts are allowed; for example 8 plain ducts plus one identifier fill a 3x3
        // grid and give 8 typed ducts.
        return (ducts == 1 || ducts == 8) ? new Grid(ducts, type) : null;
    }

    @Override
    protected boolean matchesItems(List<ItemStack> input, Level level) {
        return read(input) != null;
    }

    @Override
    protected ItemStack assembleItems(List<ItemStack> input) {
        // The grid is parsed again because assembly gets only the inputs, not the match result.
        Grid grid = read(input);
        return grid == null ? ItemStack.EMPTY
                : ItemFluidDuct.make(ModFluidItems.fluid_duct.get(), grid.type(), grid.ducts());
    }

    /**
     * The fluid identifier is handed back (one of it) instead of being consumed.
     */
    @Override
    protected ItemStack remainder(List<ItemStack> input, int slot, ItemStack item) {
        if (item.getItem() instanceof IItemFluidId) {
            // A copy of one identifier goes back to the slot, so it is effectively reusable.
            return item.copyWithCount(1);
        }
        return super.remainder(input, slot, item);
    }

    @Override
    protected RecipeSerializer<FluidDuctRetypeRecipe> serializer() {
        return SERIALIZER;
    }
}
