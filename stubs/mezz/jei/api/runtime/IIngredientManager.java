// Stand-in for JEI: mezz.jei.api.runtime.IIngredientManager, which no registry serves. Only what the mod calls.
package mezz.jei.api.runtime;

import java.util.Collection;

import mezz.jei.api.ingredients.IIngredientHelper;
import mezz.jei.api.ingredients.IIngredientType;

/** Every ingredient JEI lists, by type. */
public interface IIngredientManager {
    <V> Collection<V> getAllIngredients(IIngredientType<V> type);

    <V> IIngredientHelper<V> getIngredientHelper(IIngredientType<V> type);
}
