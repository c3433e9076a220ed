// Stand-in for Minecraft: net.minecraft.client.particle.ParticleRenderType, which no registry serves. Only what the mod calls.
package net.minecraft.client.particle;

public record ParticleRenderType(String name, String shortName) {
    public static final ParticleRenderType SINGLE_QUADS = new ParticleRenderType("SINGLE_QUADS", "SQ");
    public static final ParticleRenderType ITEM_PICKUP = new ParticleRenderType("ITEM_PICKUP", "IP");
    public static final ParticleRenderType NO_RENDER = new ParticleRenderType("NO_RENDER", "NR");
}
