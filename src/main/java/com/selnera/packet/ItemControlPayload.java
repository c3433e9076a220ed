/*
 * Moves a tag compound from client to server and hands it to the item in the player's main hand,
 * if that item implements IItemControlReceiver. CODEC sends the tag as a single NBT value, and
 * handle runs on the server with the sending player.
 */
package com.selnera.packet;

import com.selnera.items.IItemControlReceiver;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemPayload;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

// Carries an interaction from the client to the held tool item.
public record ItemControlPayload(CompoundTag data) implements GolemPayload {

	public static final GolemCodec<ItemControlPayload> CODEC = GolemCodec.of(
			ItemControlPayload.class, Ids.of("hbm", "item_control"),
			(pkt, buf) -> buf.writeNbt(pkt.data),
			buf -> new ItemControlPayload(buf.readNbt()));

	public static void handle(ItemControlPayload pkt, ServerPlayer player) {
		if (player == null || pkt.data == null || pkt.data.sizeInBytes() > 4096) return; // reject oversized data from a client
		ItemStack held = player.getMainHandItem();
		if (held.getItem() instanceof IItemControlReceiver ctrl) {
			ctrl.receiveControl(player, held, pkt.data);
			// This runs after receiveControl so that any change it made to the held stack is
			// pushed back to the client's inventory view.
			player.inventoryMenu.broadcastChanges();
		}
	}

	@Override public Identifier id() { return CODEC.id(); }
}
