/*
 * Recognises a crafting grid with exactly one shell, one filling and one fuze, plus at most one
 * extra, and builds a universal grenade from their types. matchesItems first rejects any other
 * item or more than four occupied slots. It then reads each part's type with first, which gives
 * null for a missing or repeated part, and checks that the filling accepts the shell.
 * assembleItems repeats that check before reading the parts again, including the optional extra.
 */
package com.selnera.inventory.recipes;

import com.selnera.items.weapon.grenade.ItemGrenadeExtra;
import com.selnera.items.weapon.grenade.ItemGrenadeFilling;
import com.selnera.items.weapon.grenade.ItemGrenadeFuze;
import com.selnera.items.weapon.grenade.ItemGrenadeShell;
import com.selnera.items.weapon.grenade.ItemGrenadeUniversal;

import dev.golem.core.world.CompatCustomRecipe;
import dev.golem.core.world.CustomRecipes;

import java.util.List;
import java.util.function.Function;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * The universal grenade, crafted from its parts: shell + filling + fuze [+ extra].
 */
public final class GrenadeCraftingRecipe extends CompatCustomRecipe {

    public static final GrenadeCraftingRecipe INSTANCE = new GrenadeCraftingRecipe();

    public static final RecipeSerializer<GrenadeCraftingRecipe> SERIALIZER =
            CustomRecipes.serializer(() -> INSTANCE);

    private GrenadeCraftingRecipe() {
        super("hbm", "grenade_universal");
    }

    /** True if the grid holds anything but grenade parts, or more than four stacks. */
    private static boolean hasForeignObject(List<ItemStack> input) {
        // Counts occupied slots, not item counts, so the size of a part's stack does not affect
        // the four-slot limit.
        int nonEmpty = 0;
        for (ItemStack stack : input) {
            if (stack.isEmpty()) continue;
            if (!(stack.getItem() instanceof ItemGrenadeShell)
                    && !(stack.getItem() instanceof ItemGrenadeFilling)
                    && !(stack.getItem() instanceof ItemGrenadeFuze)
                    && !(stack.getItem() instanceof ItemGrenadeExtra)) {
                return true;
            }
            if (++nonEmpty > 4) return true; // the real one is shell+filling+fuze[+extra]
        }
        return false;
    }

    /**
     * Type of the only part of the given class; null if there is none or more than one.
     */
    private static <I, T> @Nullable T first(List<ItemStack> input,
            Class<I> kind, Function<I, T> type) {
        T found = null;
        for (ItemStack stack : input) {
            if (stack.isEmpty() || !kind.isInstance(stack.getItem())) continue;
            // Repeats are rejected per class, so two shells make matchesItems fail. With three
            // required parts and the four-slot cap, two extras can never both be present.
            if (found != null) return null; // two parts of one sub-class
            found = type.apply(kind.cast(stack.getItem()));
        }
        return found;
    }

    @Override
    protected boolean matchesItems(List<ItemStack> input, Level level) {
        if (hasForeignObject(input)) return false;
        ItemGrenadeShell.EnumGrenadeShell shell = first(input, ItemGrenadeShell.class, s -> s.type);
        ItemGrenadeFilling.EnumGrenadeFilling filling = first(input, ItemGrenadeFilling.class, f -> f.type);
        // the filling has to fit the shell
        if (filling != null && shell != null && !filling.compatibleShells.contains(shell)) {
            // This check runs only when both parts are unique; if either is missing or repeated,
            // the null check below rejects the grid instead.
            return false;
        }
        ItemGrenadeFuze.EnumGrenadeFuze fuze = first(input, ItemGrenadeFuze.class, z -> z.type);
        return shell != null && filling != null && fuze != null;
    }

    @Override
    protected ItemStack assembleItems(List<ItemStack> input) {
        // The level is passed as null because matchesItems never reads it; a grid that no longer
        // matches yields an empty stack.
        if (!matchesItems(input, null)) return ItemStack.EMPTY;
        ItemGrenadeShell.EnumGrenadeShell shell = first(input, ItemGrenadeShell.class, s -> s.type);
        ItemGrenadeFilling.EnumGrenadeFilling filling = first(input, ItemGrenadeFilling.class, f -> f.type);
        ItemGrenadeFuze.EnumGrenadeFuze fuze = first(input, ItemGrenadeFuze.class, z -> z.type);
        // The extra is optional, so this is null when the grid holds only the three required
        // parts.
        var extra = first(input, ItemGrenadeExtra.class, x -> x.type);
        return ItemGrenadeUniversal.make(shell, filling, fuze, extra);
    }

    @Override
    protected RecipeSerializer<GrenadeCraftingRecipe> serializer() {
        return SERIALIZER;
    }
}
