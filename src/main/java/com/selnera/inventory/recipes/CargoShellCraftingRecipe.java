/*
 * Crafting recipe that accepts a grid with exactly two non-empty stacks. One of them must be a
 * CARGO artillery shell that holds no cargo yet. The result is a single shell that stores one copy
 * of the other stack in the ARTY_CARGO component. The private constructor makes INSTANCE the only
 * object of this class, and SERIALIZER hands back that instance.
 */
package com.selnera.inventory.recipes;

import com.selnera.items.ModAmmoItems;
import com.selnera.items.ModDataComponents;
import com.selnera.items.weapon.ItemAmmoArty;

import dev.golem.core.world.Compat;
import dev.golem.core.world.CompatCustomRecipe;
import dev.golem.core.world.CustomRecipes;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/** Loads one other item as cargo into an empty cargo artillery shell. */
public final class CargoShellCraftingRecipe extends CompatCustomRecipe {

    public static final CargoShellCraftingRecipe INSTANCE = new CargoShellCraftingRecipe();
    public static final RecipeSerializer<CargoShellCraftingRecipe> SERIALIZER =
            CustomRecipes.serializer(() -> INSTANCE);

    private CargoShellCraftingRecipe() { super("hbm", "ammo_arty_cargo"); }

    /**
     * A CARGO shell that already holds cargo fails this test, so in the grid it counts as an
     * ordinary payload.
     */
    private static boolean emptyShell(ItemStack stack) {
        return ModAmmoItems.ammo_arty.is(stack, ItemAmmoArty.ArtilleryShellType.CARGO)
                && !ModDataComponents.ARTY_CARGO.has(stack);
    }

    @Override
    protected boolean matchesItems(List<ItemStack> grid, Level level) {
        int filled = 0, shells = 0;
        for (ItemStack stack : grid) {
            if (stack.isEmpty()) continue;
            // Any stack that would leave a crafting remainder rejects the whole grid, so this
            // recipe never leaves items behind in the grid.
            if (!Compat.craftingRemainder(stack).isEmpty()) return false;
            filled++;
            if (emptyShell(stack)) shells++;
        }
        // Worked cases: shell plus payload gives 2 and 1, which matches. Two empty shells give 2
        // and 2, which does not match. A shell alone gives 1 and 1, which also does not match.
        return filled == 2 && shells == 1;
    }

    @Override
    protected ItemStack assembleItems(List<ItemStack> grid) {
        ItemStack shell = ItemStack.EMPTY;
        ItemStack payload = ItemStack.EMPTY;
        for (ItemStack stack : grid) {
            if (stack.isEmpty()) continue;
            // copyWithCount(1) makes the result exactly one shell holding one item, whatever the
            // grid stack sizes are. The grid stacks themselves are not changed here.
            if (emptyShell(stack)) shell = stack.copyWithCount(1);
            else payload = stack.copyWithCount(1);
        }
        // Returns EMPTY when the grid lacks either part, for example if assembly is called on a
        // grid that matchesItems would have rejected.
        if (shell.isEmpty() || payload.isEmpty()) return ItemStack.EMPTY;
        ModDataComponents.ARTY_CARGO.set(shell, ItemStackTemplate.fromNonEmptyStack(payload));
        return shell;
    }

    @Override protected RecipeSerializer<CargoShellCraftingRecipe> serializer() { return SERIALIZER; }
}
