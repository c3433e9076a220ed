// Stand-in for JEI: mezz.jei.api.constants.VanillaTypes, which no registry serves. Only what the mod calls.
package mezz.jei.api.constants;

public class VanillaTypes {}
