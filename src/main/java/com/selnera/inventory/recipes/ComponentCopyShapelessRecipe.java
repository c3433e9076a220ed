/*
 * Specializes the library ComponentCopyShapelessRecipe. of() builds an instance with id
 * hbm:component_copy_shapeless from a shape, a copyFrom ingredient and a result stack.
 * finishResult strips two item data components from the result before returning it.
 */
package com.selnera.inventory.recipes;

import com.selnera.items.ModDataComponents;

import dev.golem.core.world.CustomRecipes;
import dev.golem.core.world.ItemStackSpec;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;

public final class ComponentCopyShapelessRecipe extends dev.golem.core.world.ComponentCopyShapelessRecipe {

    /**
     * Built from the private constructor reference, so recipes created by this serializer go
     * through the same finishResult override.
     */
    public static final RecipeSerializer<ComponentCopyShapelessRecipe> SERIALIZER =
            CustomRecipes.componentCopyShapeless(ComponentCopyShapelessRecipe::new);

    private ComponentCopyShapelessRecipe(String namespace, String path, List<Ingredient> shape,
                                         Ingredient copyFrom, ItemStackSpec result) {
        super(namespace, path, shape, copyFrom, result);
    }

    /**
     * Wraps the given result stack in an ItemStackSpec; the id is fixed to
     * hbm:component_copy_shapeless.
     */
    public static ComponentCopyShapelessRecipe of(List<Ingredient> shape, Ingredient copyFrom, ItemStack result) {
        return new ComponentCopyShapelessRecipe("hbm", "component_copy_shapeless", shape, copyFrom,
                ItemStackSpec.of(result));
    }

    @Override
    protected ItemStack finishResult(ItemStack result) {
        // Both components are removed from the stack that is then returned, so a crafted result
        // never carries ZIRNOX_LIFE or FUEL_WASTE_HOT.
        ModDataComponents.ZIRNOX_LIFE.remove(result);
        ModDataComponents.FUEL_WASTE_HOT.remove(result);
        return result;
    }

    @Override protected RecipeSerializer<?> serializer() { return SERIALIZER; }
}
