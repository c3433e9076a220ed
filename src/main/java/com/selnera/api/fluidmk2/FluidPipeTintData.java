package com.selnera.api.fluidmk2;

import com.selnera.inventory.fluid.Fluids;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.FluidPipeTintBulkLayout;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongList;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

/**
 * Which fluid each pipe a client sees carries, so its model can be tinted: the server answers a
 * client's request with the pipes' fluids, and the client keeps them per level in a {@link Cache}.
 */
public final class FluidPipeTintData {

	private FluidPipeTintData() {}

	/** A client level's pipe fluids, by packed position. */
	public static final class Cache {
		private final Long2ObjectOpenHashMap<Fluid> fluids = new Long2ObjectOpenHashMap<>();

		public @Nullable Fluid get(long posKey) {
			return fluids.get(posKey);
		}

		public void put(long posKey, Fluid fluid) {
			fluids.put(posKey, fluid);
		}

		public void remove(long posKey) {
			fluids.remove(posKey);
		}

		/** The tint of the pipe at the position; grey when its fluid is not known. */
		public int tint(long posKey) {
			Fluid fluid = fluids.get(posKey);
			return fluid == null ? 0xFF888888 : colorFor(fluid);
		}
	}

	/** The opaque tint of a fluid. */
	public static int colorFor(Fluid fluid) {
		return 0xFF000000 | Fluids.fromVanilla(fluid).getTint();
	}

	/** Sends the player the fluid of every listed pipe. */
	public static void syncTo(ServerPlayer player, LongList positions, Fluid fluid) {
		PacketWire.sendTo(FluidPipeTintBulkLayout.encode(BuiltInRegistries.FLUID.getId(fluid), positions), player);
	}

	/** One pipe's fluid arrived on the client. */
	public static void acceptClient(Player player, BlockPos pos, int fluidId) {
		Fluid fluid = BuiltInRegistries.FLUID.byId(fluidId);
		if (fluid != null && player.level() instanceof ClientLevel level) level.hbm$pipeTints().put(pos.asLong(), fluid);
	}

	/** Many pipes' fluid arrived on the client: {@code count} packed positions at {@code base + address}. */
	public static void acceptClient(Player player, int fluidId, @Nullable Object base, long address, int count) {
		Fluid fluid = BuiltInRegistries.FLUID.byId(fluidId);
		if (fluid == null || !(player.level() instanceof ClientLevel level)) return;
		Cache cache = level.hbm$pipeTints();
		for (int i = 0; i < count; i++) cache.put(UnsafeHolder.U.getLong(base, address + 8L * i), fluid);
	}
}
