/*
 * Shows each breeding reactor recipe as one input item and one output item, with the flux value
 * drawn as text. TYPE identifies the category, and the no-argument constructor binds it to the
 * breeding reactor block. buildRecipes flattens BreederRecipes into Entry rows, and the base class
 * calls inputs, outputs and draw for each row.
 */
package com.selnera.handler.jei;

import com.selnera.blocks.ModNuclearMiscBlocks;
import com.selnera.inventory.recipes.BreederRecipes;

import dev.golem.core.viewer.ViewerType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class BreederRecipeHandler extends JEIUniversalHandler<BreederRecipeHandler.Entry> {
    public static final ViewerType<Entry> TYPE = ViewerType.create("hbm", "breeder", Entry.class);

    public record Entry(ItemStack input, ItemStack output, int flux) {}

    public BreederRecipeHandler() {
        super(TYPE, Component.translatable("hbm.breeder.name"),
                new ItemStack(ModNuclearMiscBlocks.MACHINE_REACTOR_BREEDING.get()));
    }

    public static List<Entry> buildRecipes() {
        List<Entry> entries = new ArrayList<>();
        for (Map.Entry<Item, BreederRecipes.BreederRecipe> e : BreederRecipes.getAllRecipes().entrySet()) {
            // The key item becomes a fresh stack of one. The output is copied so viewer rows hold
            // their own stacks rather than the ones in the recipe table.
            entries.add(new Entry(new ItemStack(e.getKey()), e.getValue().output().copy(),
                    e.getValue().flux()));
        }
        return entries;
    }

    @Override
    protected List<List<ItemStack>> inputs(Entry recipe) {
        return List.of(List.of(recipe.input()));
    }

    @Override
    protected List<List<ItemStack>> outputs(Entry recipe) {
        return List.of(List.of(recipe.output()));
    }

    @Override
    public void draw(Entry recipe, GuiGraphicsExtractor graphics, double mouseX, double mouseY) {
        super.draw(recipe, graphics, mouseX, mouseY);
        String text = "Flux: " + recipe.flux();
        // Drawn after the base pass so it sits on top, and right-aligned so the text always ends
        // at x = 160. A label 40 pixels wide starts at x = 120.
        text(graphics, text, 160 - textWidth(text), 55);
    }
}
