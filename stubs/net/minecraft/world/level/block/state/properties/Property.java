// Stand-in for Minecraft: net.minecraft.world.level.block.state.properties.Property, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block.state.properties;

public class Property<T> {}
