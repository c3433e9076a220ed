// Stand-in for JEI: mezz.jei.api.registration.IRecipeTransferRegistration, which no registry serves. Only what the mod calls.
package mezz.jei.api.registration;

/** One registration stage JEI hands to {@code IModPlugin}; the mod registers through its own viewer layer, so it calls nothing here. */
public interface IRecipeTransferRegistration {}
