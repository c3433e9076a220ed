// Stand-in for ca.spottedleaf (another mod): ca.spottedleaf.starlight.common.light.vanillainterface.ThreadedLevelLightEngineVanillaInterface, which no registry serves. Only what the mod calls.
package ca.spottedleaf.starlight.common.light.vanillainterface;

public class ThreadedLevelLightEngineVanillaInterface {}
