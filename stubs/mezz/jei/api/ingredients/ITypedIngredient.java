// Stand-in for JEI: mezz.jei.api.ingredients.ITypedIngredient, which no registry serves. Only what the mod calls.
package mezz.jei.api.ingredients;

/** An ingredient together with its type. */
public interface ITypedIngredient<T> {
    IIngredientType<T> getType();

    T getIngredient();

    /** The ingredient as the given type, or null when it is of another type. */
    @SuppressWarnings("unchecked")
    default <V> V getCastIngredient(IIngredientType<V> type) {
        return getType() == type ? (V) getIngredient() : null;
    }
}
