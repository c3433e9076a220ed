// Stand-in for Minecraft: net.minecraft.world.level.LightLayer, which no registry serves. Only what the mod calls.
package net.minecraft.world.level;

public enum LightLayer {
    SKY, BLOCK
}
