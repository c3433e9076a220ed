package com.selnera.handler;

import com.selnera.items.ModDataComponents;
import com.selnera.items.armor.ArmorMods;
import com.selnera.items.armor.ItemArmorMod;
import com.selnera.items.armor.JetpackBase;

import dev.golem.core.world.ArmorSlot;
import dev.golem.core.world.Armors;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The mods installed into armor pieces: nine sockets per piece, kept on the stack as
 * {@link ArmorMods}. Armor mods take the socket of their type; jetpacks and elytras take the
 * chestplate socket.
 */
public final class ArmorModHandler {

	/** The socket of mods for the chestplate only. */
	private static final int CHESTPLATE_ONLY = 1;

	private ArmorModHandler() {}

	public static boolean isArmor(ItemStack stack) {
		return Armors.isArmor(stack);
	}

	public static boolean isElytra(ItemStack stack) {
		return stack.is(Items.ELYTRA);
	}

	/** The socket the mod takes, or -1 for no mod. */
	private static int socketOf(ItemStack mod) {
		if (mod.getItem() instanceof ItemArmorMod armorMod) return armorMod.type;
		if (mod.getItem() instanceof JetpackBase || isElytra(mod)) return CHESTPLATE_ONLY;
		return -1;
	}

	/** Whether the mod takes the socket. */
	public static boolean fits(ItemStack mod, int socket) {
		return !mod.isEmpty() && socketOf(mod) == socket;
	}

	/** Whether the mod may go into the armor piece. */
	public static boolean isApplicable(ItemStack armor, ItemStack mod) {
		ArmorSlot slot = Armors.slotOf(armor);
		if (slot == null || mod.isEmpty()) return false;
		if (mod.getItem() instanceof ItemArmorMod armorMod) return armorMod.fits(slot);
		return socketOf(mod) == CHESTPLATE_ONLY && slot == ArmorSlot.CHESTPLATE;
	}

	public static ArmorMods mods(ItemStack armor) {
		return ModDataComponents.ARMOR_MODS.getOr(armor, ArmorMods.EMPTY);
	}

	public static boolean hasMods(ItemStack armor) {
		return !armor.isEmpty() && mods(armor).occupied() != 0;
	}

	/** Installs the mod into its own socket, replacing what was there. */
	public static void applyMod(ItemStack armor, ItemStack mod) {
		int socket = socketOf(mod);
		if (socket >= 0) applyMod(armor, mod, socket);
	}

	public static void applyMod(ItemStack armor, ItemStack mod, int socket) {
		store(armor, mods(armor).with(socket, mod));
	}

	public static void removeMod(ItemStack armor, int socket) {
		store(armor, mods(armor).with(socket, ItemStack.EMPTY));
	}

	private static void store(ItemStack armor, ArmorMods mods) {
		if (mods == ArmorMods.EMPTY) ModDataComponents.ARMOR_MODS.remove(armor);
		else ModDataComponents.ARMOR_MODS.set(armor, mods);
	}

	/** A copy of the mod in the socket, or an empty stack. */
	public static ItemStack pryMod(ItemStack armor, int socket) {
		return mods(armor).copy(socket);
	}

	/** Copies of the mods of every socket, empty stacks for empty ones. */
	public static ItemStack[] pryMods(ItemStack armor) {
		ArmorMods mods = mods(armor);
		ItemStack[] stacks = new ItemStack[9];
		for (int i = 0; i < stacks.length; i++) stacks[i] = mods.copy(i);
		return stacks;
	}

	/** The item in the socket, air for none. */
	public static Item modItem(ItemStack armor, int socket) {
		return mods(armor).item(socket);
	}

	/** A copy of the elytra installed into the chestplate, or an empty stack. */
	public static ItemStack installedElytra(ItemStack chest) {
		ItemStack mod = pryMod(chest, CHESTPLATE_ONLY);
		return isElytra(mod) ? mod : ItemStack.EMPTY;
	}
}
