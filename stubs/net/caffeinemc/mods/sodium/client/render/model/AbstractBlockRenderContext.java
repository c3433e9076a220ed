// Stand-in for net.caffeinemc (another mod): net.caffeinemc.mods.sodium.client.render.model.AbstractBlockRenderContext, which no registry serves. Only what the mod calls.
package net.caffeinemc.mods.sodium.client.render.model;

public class AbstractBlockRenderContext {}
