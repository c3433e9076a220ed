// Stand-in for JEI: mezz.jei.api.helpers.IPlatformFluidHelper, which no registry serves. Only what the mod calls.
package mezz.jei.api.helpers;

import mezz.jei.api.ingredients.IIngredientTypeWithSubtypes;

import net.minecraft.world.level.material.Fluid;

/** The loader's fluid ingredient type {@code T}. */
public interface IPlatformFluidHelper<T> {
    IIngredientTypeWithSubtypes<Fluid, T> getFluidIngredientType();
}
