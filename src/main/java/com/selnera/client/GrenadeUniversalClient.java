/*
 * Each client end tick, passes the local player's held universal grenade to
 * ItemGrenadeUniversal.clientHeldTick. It also passes a copy of the stack from the previous tick,
 * so the item can compare the two states.
 */
package com.selnera.client;

import com.selnera.items.weapon.grenade.ItemGrenadeUniversal;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

/** Client side of the universal grenade's held-item tick. */
public final class GrenadeUniversalClient {
	private static ItemStack previous = ItemStack.EMPTY;
	private static boolean registered;

	private GrenadeUniversalClient() {}

	/** Registers the client tick listener once. */
	public static void register() {
		if (registered) return;
		registered = true;
		dev.golem.core.client.ClientTicks.onEndTick(GrenadeUniversalClient::tick);
	}

	private static void tick() {
		LocalPlayer player = Minecraft.getInstance().player;
		ItemStack held = player == null ? ItemStack.EMPTY : player.getMainHandItem();
		if (player == null || !(held.getItem() instanceof ItemGrenadeUniversal)) {
			// Resetting here means a grenade that is picked up again sees an empty stack as its
			// prior state.
			previous = ItemStack.EMPTY;
			return;
		}
		ItemGrenadeUniversal.clientHeldTick(player, held, previous);
		previous = held.copy();
	}
}
