/*
 * Lets JEI drag an item stack onto an autocrafter screen's nine pattern slots. For an item
 * ingredient it builds one target per slot; each takes its area from the screen and hands a
 * dropped stack, with that slot's index, to the screen to send.
 */
package com.selnera.integration.jei;

import com.selnera.client.gui.AutocrafterScreen;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.handlers.IGhostIngredientHandler;
import mezz.jei.api.ingredients.ITypedIngredient;

import net.minecraft.client.renderer.Rect2i;
import net.minecraft.world.item.ItemStack;

/** Drags an item onto an autocrafter's nine pattern slots; each accepted drop is sent through the screen. */
public final class AutocrafterGhostHandler implements IGhostIngredientHandler<AutocrafterScreen> {

    @Override
    public <I> List<Target<I>> getTargetsTyped(AutocrafterScreen gui, ITypedIngredient<I> ingredient, boolean doStart) {
        // Ingredients that are not item stacks get no targets, so they cannot be dropped here.
        if (ingredient.getCastIngredient(VanillaTypes.ITEM_STACK) == null) return List.of();
        List<Target<I>> targets = new ArrayList<>(9);
        for (int i = 0; i < 9; i++) {
            // The anonymous target needs an effectively final copy of the loop index.
            int index = i;
            targets.add(new Target<>() {
                @Override
                public Rect2i getArea() {
                    return gui.patternArea(index);
                }

                @Override
                public void accept(I dropped) {
                    if (dropped instanceof ItemStack stack) gui.sendPattern(index, stack);
                }
            });
        }
        return targets;
    }

    @Override
    public void onComplete() {
    }
}
