/*
 * Exposes one machine's energy to NeoForge transfer callers through directional faces that all
 * share a single snapshot journal per machine. The constructor finds or creates that journal on
 * the block entity's bridges and takes a port for its face, and every public call goes through the
 * port's current view. A face insert or extract is clamped first by the staging limits and then by
 * any network quota. The journal is snapshotted before the change is staged, so the change is
 * reverted with the transaction or committed at the root. Severing swaps every port to an empty
 * handler, and rearming restores the faces.
 */
package com.selnera.capability;

import com.selnera.api.energymk2.EnergyConversion;
import com.selnera.api.energymk2.MixedEnergyPlan;
import com.selnera.api.energymk2.MixedEnergyQuota;
import com.selnera.api.energymk2.PowerNetwork;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.transfer.TransferPreconditions;
import net.neoforged.neoforge.transfer.energy.EmptyEnergyHandler;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jspecify.annotations.Nullable;

/** Transfer facade for one accepted machine-energy capability.
 * A journal per machine owns all declared faces. */
public final class MachineEnergyHandler implements EnergyHandler {
	/**
	 * This is held as a port rather than a face, so sever and rearm take effect without replacing
	 * this handler.
	 */
	private final Port port;

	/** Creates a flow-bound port whose receiver/provider limits constitute its capability. */
	public MachineEnergyHandler(com.selnera.api.energymk2.EnergyHandler machine, BlockEntity be,
			com.selnera.api.energymk2.@Nullable EnergyHandler receiver,
			com.selnera.api.energymk2.@Nullable EnergyHandler provider,
			BlockPos face, Direction side) {
		// Handlers built for the same machine reuse one journal and so share staging. Identical
		// face arguments yield the same port.
		this.port = Journal.of(be, machine).port(be, receiver, provider, face, side);
	}

	@Override public long getAmountAsLong() { return port.view.getAmountAsLong(); }
	@Override public long getCapacityAsLong() { return port.view.getCapacityAsLong(); }
	@Override public int insert(int amount, TransactionContext transaction) {
		return port.view.insert(amount, transaction);
	}
	@Override public int extract(int amount, TransactionContext transaction) {
		return port.view.extract(amount, transaction);
	}

	/** Swappable view, emptied while the journal is severed. */
	private static final class Port { EnergyHandler view = EmptyEnergyHandler.INSTANCE; }

	/** One directional machine-side capability over the shared journal. */
	private static final class Face implements EnergyHandler {
		final Port port = new Port();
		private final Journal journal;
		private final com.selnera.api.energymk2.@Nullable EnergyHandler receiver;
		private final com.selnera.api.energymk2.@Nullable EnergyHandler provider;
		private final BlockEntity be;
		private final BlockPos face;
		private final Direction side;

		Face(Journal journal, BlockEntity be, com.selnera.api.energymk2.@Nullable EnergyHandler receiver,
				com.selnera.api.energymk2.@Nullable EnergyHandler provider, BlockPos face, Direction side) {
			this.journal = journal;
			this.receiver = receiver;
			this.provider = provider;
			this.be = be;
			this.face = face;
			this.side = side;
		}

		/**
		 * Off a server level there is no plan, so no quota limits the transfer.
		 */
		private @Nullable MixedEnergyPlan plan() {
			return be.getLevel() instanceof ServerLevel level
					? PowerNetwork.planAt(level, this.face) : null;
		}

		@Override
		public long getAmountAsLong() {
			return journal.staging.amountFe();
		}

		@Override
		public long getCapacityAsLong() {
			return journal.staging.capacityFe();
		}

		@Override
		public int insert(int amount, TransactionContext transaction) {
			TransferPreconditions.checkNonNegative(amount);
			if (receiver == null)
				return 0;
			// When nothing fits, the plan lookup is skipped entirely.
			long fits = journal.staging.insertableFe(amount, receiver);
			MixedEnergyPlan plan = fits <= 0L ? null : plan();
			// A negative slot means the plan has no entry for this position and side, so the
			// staging limit stands alone. The flag is false here and true for extraction.
			int slot = plan == null ? -1 : plan.slot(face.asLong(), side, false);
			// This one-element array is an out-parameter that reserve fills.
			long[] reserved = new long[] { 0L };
			// The quota can lower fits, working in units of feQuantum and tied to this
			// transaction.
			if (slot >= 0)
				fits = MixedEnergyQuota.reserve(plan, slot, fits,
						EnergyConversion.feQuantum(), transaction, reserved);
			if (fits <= 0L)
				return 0;
			// The snapshot must be taken before staging changes, so that a reverted transaction
			// restores the prior staged amounts.
			journal.updateSnapshots(transaction);
			journal.staging.stageInsert(fits);
			return (int)fits;
		}

		@Override
		public int extract(int amount, TransactionContext transaction) {
			TransferPreconditions.checkNonNegative(amount);
			if (provider == null)
				return 0;
			long gives = journal.staging.extractableFe(amount, provider);
			MixedEnergyPlan plan = gives <= 0L ? null : plan();
			int slot = plan == null ? -1 : plan.slot(face.asLong(), side, true);
			long[] reserved = new long[] { 0L };
			if (slot >= 0)
				gives = MixedEnergyQuota.reserve(plan, slot, gives,
						EnergyConversion.feQuantum(), transaction, reserved);
			if (gives <= 0L)
				return 0;
			journal.updateSnapshots(transaction);
			journal.staging.stageExtract(gives);
			return (int)gives;
		}
	}

	/**
	 * Journals staged energy for one machine. The snapshot is the long array that staging saves,
	 * and faces are grouped by packed position.
	 */
	private static final class Journal extends SnapshotJournal<long[]> implements Binding {
		private final ForeignEnergyStaging staging;
		private final Long2ObjectOpenHashMap<ArrayList<Face>> faces = new Long2ObjectOpenHashMap<>();
		private boolean severed;
		private Journal(BlockEntity be, com.selnera.api.energymk2.EnergyHandler machine) {
			this.staging = new ForeignEnergyStaging(be, machine);
		}

		static Journal of(BlockEntity be, com.selnera.api.energymk2.EnergyHandler machine) {
			ForeignBridges bridges = ForeignBridges.of(be);
			// A bridge entry that is not a Journal is replaced by a new one.
			Journal held = bridges.energy(machine) instanceof Journal j ? j : null;
			if (held == null)
				bridges.energy(machine, held = new Journal(be, machine));
			return held;
		}

		Port port(BlockEntity be, com.selnera.api.energymk2.@Nullable EnergyHandler receiver,
				com.selnera.api.energymk2.@Nullable EnergyHandler provider, BlockPos pos, Direction side) {
			ArrayList<Face> row = faces.computeIfAbsent(pos.asLong(), l -> new ArrayList<>(1));
			for (int i = 0; i < row.size(); i++) {
				Face face = row.get(i);
				// Receiver and provider are matched by identity, so equal but distinct handlers
				// produce separate faces.
				if (face.side == side && face.receiver == receiver && face.provider == provider)
					return face.port;
			}
			// The position is stored, so an immutable copy guards against a mutable BlockPos
			// changing later.
			Face face = new Face(this, be, receiver, provider, pos.immutable(), side);
			row.add(face);
			// A face added while severed keeps the empty view until rearm.
			if (!this.severed)
				face.port.view = face;
			return face.port;
		}

		@Override
		public void sever() {
			this.severed = true;
			for (ArrayList<Face> row : this.faces.values()) {
				for (int i = 0; i < row.size(); i++)
					row.get(i).port.view = EmptyEnergyHandler.INSTANCE;
			}
		}

		@Override
		public void rearm(BlockEntity be) {
			// The block entity argument is not used. Every recorded face is reattached.
			this.severed = false;
			for (ArrayList<Face> row : this.faces.values()) {
				for (int i = 0; i < row.size(); i++) {
					Face face = row.get(i);
					face.port.view = face;
				}
			}
		}

		@Override protected long[] createSnapshot() { return staging.save(); }
		@Override protected void revertToSnapshot(long[] snapshot) { staging.restore(snapshot); }
		/**
		 * Staged energy reaches the machine only when the outermost transaction commits.
		 */
		@Override protected void onRootCommit(long[] ignored) { staging.commit(); }
	}
}
