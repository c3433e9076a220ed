// Stand-in for Minecraft: net.minecraft.nbt.visitors.FieldSelector, which no registry serves. Only what the mod calls.
package net.minecraft.nbt.visitors;

public class FieldSelector {}
