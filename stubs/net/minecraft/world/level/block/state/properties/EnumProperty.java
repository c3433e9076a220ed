// Stand-in for Minecraft: net.minecraft.world.level.block.state.properties.EnumProperty, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block.state.properties;

public class EnumProperty<T> {}
