// Stand-in for Minecraft: net.minecraft.world.damagesource.DamageType, which no registry serves. Only what the mod calls.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
    public DamageType(String msgId) { this(msgId, 0.1F); }
}
