// Stand-in for Minecraft: net.minecraft.tags.EntityTypeTags, which no registry serves. Only what the mod calls.
package net.minecraft.tags;

public class EntityTypeTags {}
