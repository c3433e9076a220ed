/*
 * Sends an NBT compound to the server to control the tool in the player's main hand.
 * `handleServer` ignores a null tag and forwards the data to `receiveControl` only when the
 * main-hand item is an ItemToolAbility; any other item drops the message.
 */
package com.selnera.packet;

import com.selnera.items.tool.ItemToolAbility;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemPayload;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public record ToolAbilityControlPayload(CompoundTag data)
		implements GolemPayload
{
	public static final GolemCodec<ToolAbilityControlPayload> CODEC = GolemCodec.of(
			ToolAbilityControlPayload.class, Ids.of("hbm", "tool_ability_control"),
			(msg, buf) -> buf.writeNbt(msg.data),
			buf -> new ToolAbilityControlPayload(buf.readNbt()));

	public static void handleServer(ToolAbilityControlPayload msg, ServerPlayer player) {
		if (msg.data == null) return;
		ItemStack held = player.getMainHandItem();
		// The held item is checked when the message is handled rather than when it was sent, so
		// switching items before then causes the message to be ignored.
		if (held.getItem() instanceof ItemToolAbility tool) {
			tool.receiveControl(held, msg.data);
		}
	}

	@Override
	public Identifier id() {
		return CODEC.id();
	}
}
