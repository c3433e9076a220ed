// Stand-in for Minecraft: net.minecraft.world.level.EmptyBlockGetter, which no registry serves. Only what the mod calls.
package net.minecraft.world.level;

public class EmptyBlockGetter {}
