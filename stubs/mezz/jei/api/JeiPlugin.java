// Stand-in for JEI: mezz.jei.api.JeiPlugin, which no registry serves. Only what the mod calls.
package mezz.jei.api;

public @interface JeiPlugin {}
