// Stand-in for Minecraft: net.minecraft.world.level.block.state.properties.DirectionProperty, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block.state.properties;

public class DirectionProperty {}
