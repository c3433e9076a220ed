// Stand-in for Minecraft: net.minecraft.nbt.visitors.CollectFields, which no registry serves. Only what the mod calls.
package net.minecraft.nbt.visitors;

public class CollectFields {}
