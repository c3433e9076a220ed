// Stand-in for NeoForge: net.neoforged.neoforge.transfer.transaction.SnapshotJournal, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayList;
import java.util.List;

/**
 * State that can be rolled back: {@link #updateSnapshots} records the current state once per
 * transaction before it is changed, and closing that transaction uncommitted restores it.
 */
public abstract class SnapshotJournal<T> {
    private final List<T> snapshots = new ArrayList<>();
    private T rootSnapshot;
    private boolean rootPending;

    protected abstract T createSnapshot();

    protected abstract void revertToSnapshot(T snapshot);

    protected void releaseSnapshot(T snapshot) {}

    /** Called once the root transaction that changed this journal has committed. */
    protected void onRootCommit(T originalState) {}

    /** Must run before every change made under {@code transaction}. */
    public void updateSnapshots(TransactionContext transaction) {
        int depth = transaction.depth();
        while (snapshots.size() <= depth) {
            snapshots.add(null);
        }
        if (snapshots.get(depth) == null) {
            snapshots.set(depth, createSnapshot());
            ((Transaction) transaction).enlist(this);
        }
    }

    void close(Transaction transaction, boolean committed) {
        int depth = transaction.depth();
        T snapshot = snapshots.set(depth, null);
        if (!committed) {
            revertToSnapshot(snapshot);
            releaseSnapshot(snapshot);
        } else if (depth > 0) {
            if (snapshots.get(depth - 1) == null) {
                snapshots.set(depth - 1, snapshot);
                transaction.parent().enlist(this);
            } else {
                releaseSnapshot(snapshot);
            }
        } else {
            rootSnapshot = snapshot;
            rootPending = true;
            transaction.recordRootCommit(this);
        }
    }

    void rootCommitted() {
        if (rootPending) {
            T original = rootSnapshot;
            rootPending = false;
            rootSnapshot = null;
            onRootCommit(original);
            releaseSnapshot(original);
        }
    }
}
