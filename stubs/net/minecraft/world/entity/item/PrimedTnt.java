// Stand-in for Minecraft: net.minecraft.world.entity.item.PrimedTnt, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.item;

public class PrimedTnt {}
