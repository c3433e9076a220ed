// Stand-in for JEI: mezz.jei.api.helpers.IJeiHelpers, which no registry serves. Only what the mod calls.
package mezz.jei.api.helpers;

/** Helpers JEI hands to plugins. */
public interface IJeiHelpers {
    IPlatformFluidHelper<?> getPlatformFluidHelper();
}
