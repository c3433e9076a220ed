/*
 * Carries a click from the client into an open ContainerPneumoStorageAccess menu: a container id,
 * an operation index and an entry id. The server handler acts only when the player's current menu
 * is of that type, its id matches and it is still valid. It then maps op to a ClickOp constant.
 */
package com.selnera.packet;

import com.selnera.inventory.container.ContainerPneumoStorageAccess;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemPayload;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public record PneumoAccessInputPayload(int containerId, int op, int entryId) implements GolemPayload {
	public static final GolemCodec<PneumoAccessInputPayload> CODEC = GolemCodec.of(
			PneumoAccessInputPayload.class,
			Ids.of("hbm", "pneumo_access_input"),
			(payload, buffer) -> {
				buffer.writeVarInt(payload.containerId);
				// op travels as one byte and is read back signed, so values above 127 arrive
				// negative and fail the range check in handleServer.
				buffer.writeByte(payload.op);
				buffer.writeVarInt(payload.entryId);
			},
			buffer -> new PneumoAccessInputPayload(buffer.readVarInt(), buffer.readByte(), buffer.readVarInt()));

	public static void handleServer(PneumoAccessInputPayload payload, ServerPlayer player) {
		if (!(player.containerMenu instanceof ContainerPneumoStorageAccess menu)
				|| menu.containerId != payload.containerId
				|| !menu.stillValid(player)) return;
		ContainerPneumoStorageAccess.ClickOp[] ops = ContainerPneumoStorageAccess.ClickOp.values();
		// op indexes ClickOp.values() by ordinal, so reordering the enum changes which operation
		// each number selects.
		if (payload.op < 0 || payload.op >= ops.length) return;
		menu.handleClick(ops[payload.op], payload.entryId);
	}

	@Override public Identifier id() { return CODEC.id(); }
}
