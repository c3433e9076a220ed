package com.selnera.util;

import com.selnera.api.energymk2.CableData;
import com.selnera.api.energymk2.ForeignEnergyBridge;
import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.api.energymk2.PowerGraph;
import com.selnera.api.energymk2.PowerNetwork;
import com.selnera.lib.ForgeDirection;
import com.selnera.uninos.graph.LevelNodeGraph;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * Pushes energy from a source into the block next to it: either an MK2 receiver
 * that accepts direct provision, or a foreign energy bridge on a power graph cell.
 */
public final class EnergyPush {

	private EnergyPush() {}

	/**
	 * How much the block here could still take right now. For a receiver this is
	 * limited by free storage and receiver speed; otherwise the bridge decides.
	 */
	public static long capacity(ServerLevel level, BlockPos target, ForgeDirection dir, @Nullable Object self) {
		IEnergyReceiverMK2 rec = receiverAt(level, target, dir, self);
		if (rec != null) {
			// Free space is capped by receiver speed, so a receiver with 1000 free and speed 200
			// reports 200 here.
			return Math.min(rec.getMaxPower() - rec.getPower(), rec.getReceiverSpeed());
		}
		ForeignEnergyBridge bridge = bridgeAt(level, target, dir);
		// With neither a matching receiver nor an open bridge cell, nothing can be taken and the
		// capacity is 0.
		return bridge == null ? 0L : bridge.insertableHe();
	}

	/**
	 * Gives up to `amount` and returns how much was actually accepted.
	 */
	public static long push(ServerLevel level, BlockPos target, ForgeDirection dir, long amount, @Nullable Object self) {
		// Zero or negative amounts never reach a receiver or bridge, so neither can be handed a
		// non-positive transfer.
		if (amount <= 0L) return 0L;
		IEnergyReceiverMK2 rec = receiverAt(level, target, dir, self);
		if (rec != null) {
			// The same cap as capacity, further limited by the amount offered.
			long toTransfer = Math.min(amount, Math.min(rec.getMaxPower() - rec.getPower(), rec.getReceiverSpeed()));
			if (toTransfer <= 0L) return 0L;
			// transferPower returns what it did not take, so the accepted amount is the offer
			// minus that remainder.
			return toTransfer - rec.transferPower(toTransfer, false);
		}
		ForeignEnergyBridge bridge = bridgeAt(level, target, dir);
		return bridge == null ? 0L : bridge.insertHe(amount);
	}

	/**
	 * A receiver at the target that is not the source itself, connects on the
	 * facing side and allows direct provision.
	 */
	private static @Nullable IEnergyReceiverMK2 receiverAt(ServerLevel level, BlockPos target, ForgeDirection dir, @Nullable Object self) {
		BlockEntity te = level.getBlockEntity(target);
		// Excluding self keeps a source that is also a receiver from pushing into itself.
		if (te instanceof IEnergyReceiverMK2 rec && te != self
				&& rec.canConnect(dir.getOpposite()) && rec.allowDirectProvision()) {
			return rec;
		}
		return null;
	}

	/** The bridge at a power graph cell that is open towards the source, if any. */
	private static @Nullable ForeignEnergyBridge bridgeAt(ServerLevel level, BlockPos target, ForgeDirection dir) {
		long key = target.asLong();
		LevelNodeGraph<CableData> graph = PowerGraph.get(level);
		// The cell must exist and be open on the face pointing back at the source, the same side
		// rule receivers follow.
		if (!graph.containsCell(key) || !graph.isOpenAt(key, dir.getOpposite().toDirection())) return null;
		return PowerNetwork.bridgeAt(level, target);
	}
}
