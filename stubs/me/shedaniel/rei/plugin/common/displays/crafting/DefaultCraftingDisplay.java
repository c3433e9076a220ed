// Stand-in for REI: me.shedaniel.rei.plugin.common.displays.crafting.DefaultCraftingDisplay, which no registry serves. Only what the mod calls.
package me.shedaniel.rei.plugin.common.displays.crafting;

import java.util.List;
import java.util.Optional;

import me.shedaniel.rei.api.common.entry.EntryIngredient;
import me.shedaniel.rei.api.common.util.EntryIngredients;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapedCraftingRecipeDisplay;

/** REI's crafting display; {@link #of} builds one from a recipe (the mod's mixin target). */
public abstract class DefaultCraftingDisplay implements CraftingDisplay {
    protected final List<EntryIngredient> inputs;
    protected final List<EntryIngredient> outputs;
    protected final Optional<Identifier> location;

    protected DefaultCraftingDisplay(List<EntryIngredient> inputs, List<EntryIngredient> outputs, Optional<Identifier> location) {
        this.inputs = inputs;
        this.outputs = outputs;
        this.location = location;
    }

    @Override
    public List<EntryIngredient> getInputEntries() {
        return inputs;
    }

    @Override
    public List<EntryIngredient> getOutputEntries() {
        return outputs;
    }

    /** The display of a shaped crafting recipe, or null for a recipe REI can't show this way. */
    public static CraftingDisplay of(RecipeHolder<? extends Recipe<?>> holder) {
        for (RecipeDisplay display : holder.value().display()) {
            if (display instanceof ShapedCraftingRecipeDisplay shaped) {
                return new DefaultCustomShapedDisplay(
                        shaped.ingredients().stream().map(EntryIngredients::ofSlotDisplay).toList(),
                        List.of(EntryIngredients.ofSlotDisplay(shaped.result())),
                        Optional.of(holder.id().identifier()), shaped.width(), shaped.height());
            }
        }
        return null;
    }
}
