/*
 * Shows the book's magic recipes in the recipe viewer, with the book item as the station. Each
 * ingredient of a recipe becomes its own slot, in recipe order. A tag ingredient expands to every
 * item in the tag, and the result fills one output slot.
 */
package com.selnera.handler.jei;

import com.selnera.inventory.recipes.MagicRecipes;
import com.selnera.items.ModMeleeKitItems;

import dev.golem.core.Ids;
import dev.golem.core.viewer.ViewerType;
import dev.golem.core.world.Compat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;

/** The book of boxcars: the items laid into it, in order, and what they make. */
public class BookRecipeHandler extends JEIUniversalHandler<MagicRecipes.MagicRecipe> {

    public BookRecipeHandler(ViewerType<MagicRecipes.MagicRecipe> type, Component title) {
        // The book stack is the station the viewer shows for every recipe of this type.
        super(type, title, book());
    }

    public static ItemStack book() {
        return new ItemStack(ModMeleeKitItems.book_of_.get());
    }

    public static List<MagicRecipes.MagicRecipe> buildRecipes() {
        // A fixed snapshot: recipes added to MagicRecipes later are not in the returned list.
        return List.copyOf(MagicRecipes.getRecipes());
    }

    @Override
    protected List<List<ItemStack>> inputs(MagicRecipes.MagicRecipe recipe) {
        List<List<ItemStack>> inputs = new ArrayList<>();
        for (MagicRecipes.Input input : recipe.in) {
            // A tag id lists every item of the tag, so the slot cycles through them; a plain id
            // becomes one stack of the item looked up in the registry.
            inputs.add(input.isTag() ? new ArrayList<>(Compat.itemsInTag(TagKey.create(Registries.ITEM, Ids.parse(input.id()))))
                    : List.of(new ItemStack(BuiltInRegistries.ITEM.getValue(Ids.parse(input.id())))));
        }
        return inputs;
    }

    @Override
    protected List<List<ItemStack>> outputs(MagicRecipes.MagicRecipe recipe) {
        // One slot holding the result.
        return List.of(List.of(recipe.getResult()));
    }
}
