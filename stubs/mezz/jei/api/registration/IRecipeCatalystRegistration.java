// Stand-in for JEI: mezz.jei.api.registration.IRecipeCatalystRegistration, which no registry serves. Only what the mod calls.
package mezz.jei.api.registration;

public class IRecipeCatalystRegistration {}
