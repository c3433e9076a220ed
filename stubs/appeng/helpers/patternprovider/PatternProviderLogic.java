// Stand-in for AE2: appeng.helpers.patternprovider.PatternProviderLogic, which no registry serves. Only what the mod calls.
package appeng.helpers.patternprovider;

public class PatternProviderLogic {}
