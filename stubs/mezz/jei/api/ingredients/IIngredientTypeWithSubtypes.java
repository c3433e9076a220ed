// Stand-in for JEI: mezz.jei.api.ingredients.IIngredientTypeWithSubtypes, which no registry serves. Only what the mod calls.
package mezz.jei.api.ingredients;

/** An ingredient type whose ingredients are variants of a base object (an item, a fluid). */
public interface IIngredientTypeWithSubtypes<B, I> extends IIngredientType<I> {
    B getBase(I ingredient);
}
