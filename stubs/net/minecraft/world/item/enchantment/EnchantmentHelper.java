// Stand-in for Minecraft: net.minecraft.world.item.enchantment.EnchantmentHelper, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.enchantment;

public class EnchantmentHelper {}
