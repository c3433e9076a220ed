// Stand-in for JEI: mezz.jei.api.runtime.IJeiRuntime, which no registry serves. Only what the mod calls.
package mezz.jei.api.runtime;

import mezz.jei.api.helpers.IJeiHelpers;

/** The running JEI, handed to plugins once it is ready. */
public interface IJeiRuntime {
    IJeiHelpers getJeiHelpers();

    IIngredientManager getIngredientManager();
}
