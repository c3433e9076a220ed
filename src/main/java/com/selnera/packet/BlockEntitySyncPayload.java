/*
 * Network payload pairing a block position with an opaque byte array, so block entity state can
 * travel as raw bytes. The codec writes the position, then the array, and reads them back in that
 * order.
 */
package com.selnera.packet;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemPayload;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;

public record BlockEntitySyncPayload(BlockPos pos, byte[] data)
		implements GolemPayload {
	public static final GolemCodec<BlockEntitySyncPayload> CODEC = GolemCodec.of(
			BlockEntitySyncPayload.class, Ids.of("hbm", "be_sync"),
			(p, b) -> { b.writeBlockPos(p.pos); b.writeByteArray(p.data); },
			b -> new BlockEntitySyncPayload(b.readBlockPos(), b.readByteArray()));

	@Override public Identifier id() { return CODEC.id(); }
}
