// Stand-in for NeoForge: net.neoforged.neoforge.common.crafting.ICustomIngredient, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.common.crafting;

import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.SlotDisplay;

/** An ingredient with its own matching logic, serialized through its {@link IngredientType}. */
public interface ICustomIngredient {
    boolean test(ItemStack stack);

    Stream<Holder<Item>> items();

    boolean isSimple();

    IngredientType<?> getType();

    SlotDisplay display();

    /** This ingredient as a plain ingredient. */
    default net.minecraft.world.item.crafting.Ingredient toVanilla() { return new net.minecraft.world.item.crafting.Ingredient(this); }
}
