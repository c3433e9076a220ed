package com.selnera.api.energymk2;

import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/** Transaction bridge that reserves an exact plan quota until root settlement. */
public final class MixedEnergyQuota {
	private MixedEnergyQuota() {
	}

	/** Clamps, reserves, and rollback-couples one foreign quota entry. */
	public static long reserve(MixedEnergyPlan plan, int slot, long fe, long quantum,
			TransactionContext transaction, long[] optimisticOut) {
		// Limited by the remaining quota, then rounded down to whole quanta; zero reserves nothing
		// and never touches the journal.
		long allowed = Math.min(fe, plan.availableFe(slot));
		allowed -= allowed % quantum;
		if (allowed <= 0) {
			return 0;
		}
		// The snapshot must be taken before reserveFe so a revert of this transaction undoes the
		// reservation.
		journal(plan).updateSnapshots(transaction);
		// Gives the debited quota units to the caller for a later settle.
		optimisticOut[0] = plan.reserveFe(slot, allowed);
		return allowed;
	}

	/** Adjusts after an exact restrictive insert and lets root commit release it. */
	public static void settle(MixedEnergyPlan plan, int slot, long optimisticFe, long finalFe) {
		plan.refund(slot, optimisticFe, finalFe);
	}

	private static Journal journal(MixedEnergyPlan plan) {
		// Reuses the journal already on the plan so nested transactions share one undo history.
		Object current = plan.loaderStaging;
		if (current instanceof Journal journal) {
			return journal;
		}
		Journal created = new Journal(plan);
		plan.loaderStaging = created;
		return created;
	}

	/** One journal per plan lets every nested store share the same root fate. */
	private static final class Journal extends SnapshotJournal<Integer> {
		private final MixedEnergyPlan plan;

		Journal(MixedEnergyPlan plan) {
			this.plan = plan;
		}

		@Override
		protected Integer createSnapshot() {
			return plan.checkpoint();
		}

		@Override
		protected void revertToSnapshot(Integer snapshot) {
			plan.rollback(snapshot);
		}

		@Override
		protected void onRootCommit(Integer originalState) {
			// Clearing history only on root commit lets nested reverts still reach their
			// checkpoints.
			plan.committed();
		}
	}
}
