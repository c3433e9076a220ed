// Stand-in for Minecraft: net.minecraft.tags.ItemTags, which no registry serves. Only what the mod calls.
package net.minecraft.tags;

public class ItemTags {}
