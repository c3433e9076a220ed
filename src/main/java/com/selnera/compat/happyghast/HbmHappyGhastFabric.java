/*
 * Hooks the shared rigging core into Fabric's use-block event, after logging once that rigging is
 * available.
 */
package com.selnera.compat.happyghast;

import dev.golem.core.platform.ModEntry;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.world.InteractionResult;

/** Fabric wiring for the shared happy-ghast rigging core. */
public final class HbmHappyGhastFabric implements ModEntry {

	@Override
	public void declare() {
		HbmHappyGhast.init();

		UseBlockCallback.EVENT.register((player, level, hand, hit) -> {
			InteractionResult result =
					HbmHappyGhast.tryRig(player, level, hand, hit.getBlockPos());
			// A null result means the click was not a rig, so PASS lets normal block use continue.
			return result != null ? result : InteractionResult.PASS;
		});
	}
}
