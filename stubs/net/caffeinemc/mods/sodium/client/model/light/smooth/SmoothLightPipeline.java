// Stand-in for net.caffeinemc (another mod): net.caffeinemc.mods.sodium.client.model.light.smooth.SmoothLightPipeline, which no registry serves. Only what the mod calls.
package net.caffeinemc.mods.sodium.client.model.light.smooth;

public class SmoothLightPipeline {}
