// Stand-in for JEI: mezz.jei.api.registration.IExtraIngredientRegistration, which no registry serves. Only what the mod calls.
package mezz.jei.api.registration;

public class IExtraIngredientRegistration {}
