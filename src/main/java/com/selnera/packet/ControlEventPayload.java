/*
 * Network payload carrying a block position and an NBT compound, so a control event can address
 * one block and attach arbitrary tagged data. The position is written first, then the tag.
 */
package com.selnera.packet;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemPayload;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;

public record ControlEventPayload(BlockPos pos, CompoundTag data)
		implements GolemPayload {
	public static final GolemCodec<ControlEventPayload> CODEC = GolemCodec.of(
			ControlEventPayload.class, Ids.of("hbm", "control_event"),
			(p, b) -> { b.writeBlockPos(p.pos); b.writeNbt(p.data); },
			b -> new ControlEventPayload(b.readBlockPos(), b.readNbt()));

	@Override public Identifier id() { return CODEC.id(); }
}
