/*
 * Sends changes for an open ContainerPneumoStorageAccess menu from server to client as one byte
 * array tagged with the menu's container id. The factory `of` encodes a list of deltas into a
 * temporary buffer and copies the bytes out. On the client, `handleClient` checks that the
 * player's open menu matches the id, decodes the same layout back into deltas and passes them to
 * the menu in one call.
 */
package com.selnera.packet;

import com.selnera.inventory.container.ContainerPneumoStorageAccess;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemBuffers;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemNetwork;
import dev.golem.core.net.GolemPayload;
import dev.golem.core.world.ItemStacks;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public record PneumoAccessSyncPayload(int containerId, byte[] data)
		implements GolemPayload
{
	/**
	 * The codec carries only the container id and the raw bytes, so the delta layout inside them
	 * is defined by `of` and `handleClient` alone, and the two must change together.
	 */
	public static final GolemCodec<PneumoAccessSyncPayload> CODEC = GolemCodec.of(
			PneumoAccessSyncPayload.class, Ids.of("hbm", "pneumo_access_sync"),
			(msg, buf) -> {
				buf.writeVarInt(msg.containerId);
				buf.writeByteArray(msg.data);
			},
			buf -> new PneumoAccessSyncPayload(buf.readVarInt(), buf.readByteArray()));

	public static PneumoAccessSyncPayload of(Level level, int containerId, List<Delta> deltas) {
		// The buffer is wrapped with the level so item stacks can be written with registry access.
		RegistryFriendlyByteBuf buf = GolemBuffers.wrap(Unpooled.buffer(), level);
		try {
			buf.writeVarInt(deltas.size());
			for (Delta d : deltas) {
				buf.writeVarInt(d.id);
				// Each delta is written as a varint id, a presence flag, the stack only when
				// present, then a varlong amount, so a null display arrives as null.
				buf.writeBoolean(d.display != null);
				if (d.display != null) ItemStacks.writeOptional(buf, d.display);
				buf.writeVarLong(d.amount);
			}
			// Copying the readable bytes into an array before the finally block releases the
			// buffer keeps the payload from pointing at released memory.
			byte[] data = new byte[buf.readableBytes()];
			buf.readBytes(data);
			return new PneumoAccessSyncPayload(containerId, data);
		} finally {
			buf.release();
		}
	}

	public static void handleClient(PneumoAccessSyncPayload msg, GolemNetwork.ClientContext ctx) {
		Player player = ctx.player();
		Level level = ctx.level();
		if (player == null || level == null) return;
		// The update is dropped if the player has closed the menu or switched to another kind.
		if (!(player.containerMenu instanceof ContainerPneumoStorageAccess menu)) return;
		// The id check stops a packet meant for an earlier menu instance from being applied to the
		// current one.
		if (menu.containerId != msg.containerId) return;
		RegistryFriendlyByteBuf buf = GolemBuffers.wrap(Unpooled.wrappedBuffer(msg.data), level);
		try {
			// The leading count says how many entries follow, and each entry is read in the order
			// it was written.
			int n = buf.readVarInt();
			List<Delta> deltas = new ArrayList<>(n);
			for (int i = 0; i < n; i++) {
				int id = buf.readVarInt();
				ItemStack display = buf.readBoolean() ? ItemStacks.readOptional(buf) : null;
				long amount = buf.readVarLong();
				deltas.add(new Delta(id, display, amount));
			}
			menu.applyDeltas(deltas);
		} finally {
			buf.release();
		}
	}

	public record Delta(int id, @Nullable ItemStack display, long amount) {}

	@Override
	public Identifier id() {
		return CODEC.id();
	}
}
