// Stand-in for Minecraft: net.minecraft.tags.TagKey, which no registry serves. Only what the mod calls.
package net.minecraft.tags;

public class TagKey<T> {}
