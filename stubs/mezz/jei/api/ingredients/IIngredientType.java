// Stand-in for JEI: mezz.jei.api.ingredients.IIngredientType, which no registry serves. Only what the mod calls.
package mezz.jei.api.ingredients;

/** A kind of ingredient JEI lists (item stacks, fluids, ...). */
public interface IIngredientType<T> {
    Class<? extends T> getIngredientClass();
}
