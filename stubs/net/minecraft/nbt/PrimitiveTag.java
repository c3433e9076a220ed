// Stand-in for Minecraft: net.minecraft.nbt.PrimitiveTag, which no registry serves. Only what the mod calls.
package net.minecraft.nbt;

/** A tag holding a single value (a number or a string). */
public interface PrimitiveTag extends Tag {}
