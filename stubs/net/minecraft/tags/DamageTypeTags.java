// Stand-in for Minecraft: net.minecraft.tags.DamageTypeTags, which no registry serves. Only what the mod calls.
package net.minecraft.tags;

public class DamageTypeTags {}
