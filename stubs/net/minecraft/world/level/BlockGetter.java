// Stand-in for Minecraft: net.minecraft.world.level.BlockGetter, which no registry serves. Only what the mod calls.
package net.minecraft.world.level;

public interface BlockGetter {}
