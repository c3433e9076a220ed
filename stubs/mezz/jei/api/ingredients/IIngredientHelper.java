// Stand-in for JEI: mezz.jei.api.ingredients.IIngredientHelper, which no registry serves. Only what the mod calls.
package mezz.jei.api.ingredients;

/** What JEI knows about the ingredients of one type. */
public interface IIngredientHelper<V> {
    String getDisplayName(V ingredient);
}
