// Stand-in for JEI: mezz.jei.api.ingredients.ITypedIngredient, which no registry serves. Only what the mod calls.
package mezz.jei.api.ingredients;

public class ITypedIngredient<T> {}
