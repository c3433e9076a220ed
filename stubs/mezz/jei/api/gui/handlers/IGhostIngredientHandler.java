// Stand-in for JEI: mezz.jei.api.gui.handlers.IGhostIngredientHandler, which no registry serves. Only what the mod calls.
package mezz.jei.api.gui.handlers;

public interface IGhostIngredientHandler<T> {}
