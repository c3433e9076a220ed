/*
 * Carries a catalog purchase to the server as two varints, the menu's container id and then the
 * offer index, and hands both with the sending player to the server's purchase action.
 */
package com.selnera.packet;

import com.selnera.packet.action.ServerActions;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemPayload;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/** A purchase from the catalog menu {@code containerId}: the offer at {@code offerIndex}. */
public record ItemBobmazonPayload(int containerId, int offerIndex) implements GolemPayload {
	/**
	 * The writer and the reader must keep the same order: container id first, then offer index.
	 */
	public static final GolemCodec<ItemBobmazonPayload> CODEC = GolemCodec.of(
			ItemBobmazonPayload.class, Ids.of("hbm", "item_bobmazon"),
			(p, b) -> { b.writeVarInt(p.containerId); b.writeVarInt(p.offerIndex); },
			b -> new ItemBobmazonPayload(b.readVarInt(), b.readVarInt()));

	@Override public Identifier id() { return CODEC.id(); }

	public static void handleServer(ItemBobmazonPayload payload, ServerPlayer player) {
		ServerActions.bobmazonPurchase(player, payload.containerId, payload.offerIndex);
	}
}
