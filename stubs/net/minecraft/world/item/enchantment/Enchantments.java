// Stand-in for Minecraft: net.minecraft.world.item.enchantment.Enchantments, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.enchantment;

public class Enchantments {}
