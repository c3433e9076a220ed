/*
 * Lets a client adjust the X and Z coordinates stored on an ItemDesignatorManual held in the main
 * hand. The server handler checks three small integer codes and reads both stored coordinates,
 * using 0 when absent. It then changes one coordinate, writes both back and resyncs the open menu.
 */
package com.selnera.packet;

import com.selnera.items.ModDataComponents;
import com.selnera.items.tool.ItemDesignatorManual;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemPayload;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public record ManualDesignatorPayload(int operator, int value, int reference) implements GolemPayload {
	public static final GolemCodec<ManualDesignatorPayload> CODEC = GolemCodec.of(
			ManualDesignatorPayload.class,
			Ids.of("hbm", "manual_designator"),
			(payload, buffer) -> {
				buffer.writeVarInt(payload.operator());
				buffer.writeVarInt(payload.value());
				buffer.writeVarInt(payload.reference());
			},
			buffer -> new ManualDesignatorPayload(buffer.readVarInt(), buffer.readVarInt(), buffer.readVarInt()));

	@Override public Identifier id() { return CODEC.id(); }

	public static void handle(ServerPlayer player, ManualDesignatorPayload payload) {
		if (player == null) return;
		// Accepted codes: operator 0 adds value, 1 subtracts it, and 2 sets the coordinate to the
		// player's position. Reference 0 picks X and 1 picks Z, and value must be 0 to 100.
		// Anything else is dropped silently.
		if (payload.operator < 0 || payload.operator > 2 || payload.reference < 0 || payload.reference > 1
				|| payload.value < 0 || payload.value > 100) return;

		ItemStack stack = player.getItemInHand(InteractionHand.MAIN_HAND);
		if (!(stack.getItem() instanceof ItemDesignatorManual)) return;

		int x = ModDataComponents.DESIGNATOR_X.getOr(stack, 0);
		int z = ModDataComponents.DESIGNATOR_Z.getOr(stack, 0);

		if (payload.operator == 2) {
			if (payload.reference == 0) {
				// This rounds to the nearest block: an X of 12.5 gives 13, and -12.5 gives -12.
				x = (int) Math.round(player.getX());
			} else {
				z = (int) Math.round(player.getZ());
			}
		} else {
			// Example: a stored X of 40 with operator 1, value 15 and reference 0 gives X = 25.
			int delta = payload.operator == 0 ? payload.value : -payload.value;
			if (payload.reference == 0) {
				x += delta;
			} else {
				z += delta;
			}
		}

		// Both components are written even though only one changed, so a stack that lacked either
		// one has both set afterwards.
		ModDataComponents.DESIGNATOR_X.set(stack, x);
		ModDataComponents.DESIGNATOR_Z.set(stack, z);
		player.containerMenu.broadcastChanges();
	}
}
