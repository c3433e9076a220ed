package com.selnera.items.weapon.sedna.impl;

import com.selnera.items.weapon.sedna.GunConfig;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * The charge thrower: it fires a grappling hook and mortar charges. While the hook holds, primary
 * reels the shooter in towards it.
 */
public class ItemGunChargeThrower extends ItemGunBaseNT {

	public static final double REEL_SPEED = 0.5;

	public ItemGunChargeThrower(Item.Properties properties, WeaponQuality quality, GunConfig... configs) {
		super(properties, quality, configs);
	}

	/** The hook last fired from this gun, or null. */
	public static UUID getLastHook(ItemStack stack) {
		String id = getString(stack, "lasthook");
		return id.isEmpty() ? null : UUID.fromString(id);
	}

	public static void setLastHook(ItemStack stack, UUID hook) {
		setString(stack, "lasthook", hook == null ? "" : hook.toString());
	}

	/**
	 * Client-side, each tick the gun is held: with the hook found and primary down the shooter is
	 * pulled towards the hook; secondary lets the shooter hang still.
	 */
	public static void clientGrappleTick(Player player, Entity hook, boolean primary, boolean secondary) {
		if (hook == null) return;
		if (primary) {
			Vec3 pull = hook.position().subtract(player.position()).normalize().scale(REEL_SPEED);
			player.setDeltaMovement(pull);
			player.fallDistance = 0;
		} else if (secondary) {
			player.setDeltaMovement(Vec3.ZERO);
			player.fallDistance = 0;
		}
	}
}
