// Stand-in for AE2: appeng.parts.crafting.PatternProviderPart, which no registry serves. Only what the mod calls.
package appeng.parts.crafting;

public class PatternProviderPart {}
