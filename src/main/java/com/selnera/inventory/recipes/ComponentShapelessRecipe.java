/*
 * Specializes the library ComponentShapelessRecipe. of() creates instances with id
 * hbm:component_shapeless from a list of component ingredients and a result stack. finishResult
 * reapplies fluid data to fluid-tank results and returns every other result unchanged.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.machine.ItemFluidTank;

import dev.golem.core.world.ComponentIngredient;
import dev.golem.core.world.CustomRecipes;
import dev.golem.core.world.ItemStackSpec;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;

public final class ComponentShapelessRecipe extends dev.golem.core.world.ComponentShapelessRecipe {

    public static final RecipeSerializer<ComponentShapelessRecipe> SERIALIZER =
            CustomRecipes.componentShapeless(ComponentShapelessRecipe::new);

    private ComponentShapelessRecipe(String namespace, String path, List<ComponentIngredient> shape,
                                     ItemStackSpec result) {
        super(namespace, path, shape, result);
    }

    /**
     * The result stack is turned into an ItemStackSpec; the id is fixed to
     * hbm:component_shapeless.
     */
    public static ComponentShapelessRecipe of(List<ComponentIngredient> shape, ItemStack result) {
        return new ComponentShapelessRecipe("hbm", "component_shapeless", shape, ItemStackSpec.of(result));
    }

    @Override
    protected ItemStack finishResult(ItemStack result) {
        // Only ItemFluidTank results are touched; any other item goes straight to the return.
        if (result.getItem() instanceof ItemFluidTank tank) {
            FluidType type = ItemFluidTank.getType(result);
            // Tanks typed Fluids.NONE are skipped. Otherwise setFluid is called with the tank's
            // own type and fill, as read from the result just above.
            if (type != Fluids.NONE) tank.setFluid(result, type, tank.getFill(result));
        }
        return result;
    }

    @Override protected RecipeSerializer<?> serializer() { return SERIALIZER; }
}
