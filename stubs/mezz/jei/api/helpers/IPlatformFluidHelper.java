// Stand-in for JEI: mezz.jei.api.helpers.IPlatformFluidHelper, which no registry serves. Only what the mod calls.
package mezz.jei.api.helpers;

public class IPlatformFluidHelper<T> {}
