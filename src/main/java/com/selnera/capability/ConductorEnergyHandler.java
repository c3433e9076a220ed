package com.selnera.capability;

import com.selnera.api.energymk2.ForeignEnergyBridge;
import com.selnera.api.energymk2.PowerNetwork;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.transfer.TransferPreconditions;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jspecify.annotations.Nullable;

/**
 * The FE face a cable shows to a foreign neighbour: energy put in or taken out goes through the
 * {@link ForeignEnergyBridge} of the cable's power network. One face per cable side, kept in
 * {@link ConductorFaces}; it answers nothing while its chunk is not served.
 */
public final class ConductorEnergyHandler extends SnapshotJournal<ForeignEnergyBridge.State>
		implements EnergyHandler, ConductorFaces.Face {

	private final BlockPos pos;
	private @Nullable ServerLevel level;
	/** The bridge the current transaction changes, so a revert restores the same one. */
	private @Nullable ForeignEnergyBridge touched;

	private ConductorEnergyHandler(BlockPos pos) {
		this.pos = pos;
	}

	/** The face of the cable at {@code pos} toward {@code side}. */
	public static ConductorEnergyHandler of(ServerLevel level, BlockPos pos, @Nullable Direction side) {
		return ConductorFaces.of(level).issue(pos, side, (at, face) -> new ConductorEnergyHandler(at));
	}

	private @Nullable ForeignEnergyBridge bridge() {
		return level == null ? null : PowerNetwork.bridgeAt(level, pos);
	}

	@Override
	public long getAmountAsLong() {
		ForeignEnergyBridge bridge = bridge();
		return bridge == null ? 0L : bridge.amountFe();
	}

	@Override
	public long getCapacityAsLong() {
		ForeignEnergyBridge bridge = bridge();
		return bridge == null ? 0L : bridge.capacityFe();
	}

	@Override
	public int insert(int amount, TransactionContext transaction) {
		TransferPreconditions.checkNonNegative(amount);
		ForeignEnergyBridge bridge = bridge();
		if (bridge == null || amount == 0) return 0;
		touch(bridge, transaction);
		return (int) bridge.insertFe(amount, pos.asLong(), level.getGameTime());
	}

	@Override
	public int extract(int amount, TransactionContext transaction) {
		TransferPreconditions.checkNonNegative(amount);
		ForeignEnergyBridge bridge = bridge();
		if (bridge == null || amount == 0) return 0;
		touch(bridge, transaction);
		return (int) bridge.extractFe(amount);
	}

	private void touch(ForeignEnergyBridge bridge, TransactionContext transaction) {
		touched = bridge;
		updateSnapshots(transaction);
	}

	@Override
	protected ForeignEnergyBridge.State createSnapshot() {
		return touched.snapshot();
	}

	@Override
	protected void revertToSnapshot(ForeignEnergyBridge.State snapshot) {
		if (touched != null) touched.restore(snapshot);
	}

	@Override
	public void rearm(ServerLevel level) {
		this.level = level;
	}

	@Override
	public void sever() {
		this.level = null;
		this.touched = null;
	}
}
