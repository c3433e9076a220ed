// Stand-in for Minecraft: net.minecraft.world.level.block.state.properties.IntegerProperty, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block.state.properties;

public class IntegerProperty {}
