// Stand-in for NeoForge: net.neoforged.neoforge.transfer.transaction.Transaction, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayList;
import java.util.List;

import org.jspecify.annotations.Nullable;

/**
 * A thread-local stack of transactions. Journals record a snapshot in each transaction they
 * change; closing without {@link #commit()} reverts them, committing hands the snapshot to the
 * parent, and committing the root calls {@link SnapshotJournal#onRootCommit}.
 */
public final class Transaction implements TransactionContext, AutoCloseable {
    public enum Lifecycle { NONE, OPEN, CLOSING, ROOT_CLOSING }

    private static final class Stack {
        final List<Transaction> open = new ArrayList<>();
        Lifecycle lifecycle = Lifecycle.NONE;
    }

    private static final ThreadLocal<Stack> STACK = ThreadLocal.withInitial(Stack::new);

    private final Stack stack;
    private final int depth;
    private final List<SnapshotJournal<?>> journals = new ArrayList<>();
    private final List<SnapshotJournal<?>> rootCommits;
    private boolean closed;

    private Transaction(Stack stack, int depth, List<SnapshotJournal<?>> rootCommits) {
        this.stack = stack;
        this.depth = depth;
        this.rootCommits = rootCommits;
    }

    /** Opens a root transaction; throws while another transaction is open on this thread. */
    public static Transaction openRoot() {
        Stack stack = STACK.get();
        if (stack.lifecycle != Lifecycle.NONE) {
            throw new IllegalStateException("A transaction is already open or closing on this thread: " + stack.lifecycle);
        }
        Transaction root = new Transaction(stack, 0, new ArrayList<>());
        stack.open.add(root);
        stack.lifecycle = Lifecycle.OPEN;
        return root;
    }

    /** Opens a transaction nested in {@code parent}, or a root transaction when it is null. */
    public static Transaction open(@Nullable TransactionContext parent) {
        if (parent == null) {
            return openRoot();
        }
        Stack stack = STACK.get();
        if (stack.lifecycle != Lifecycle.OPEN || stack.open.get(stack.open.size() - 1) != parent) {
            throw new IllegalStateException("The parent is not the innermost open transaction of this thread");
        }
        Transaction nested = new Transaction(stack, parent.depth() + 1, ((Transaction) parent).rootCommits);
        stack.open.add(nested);
        return nested;
    }

    /** The innermost open transaction of this thread, or null. */
    public static @Nullable TransactionContext getCurrentOpenedTransaction() {
        Stack stack = STACK.get();
        return stack.lifecycle == Lifecycle.OPEN ? stack.open.get(stack.open.size() - 1) : null;
    }

    public static Lifecycle getLifecycle() {
        return STACK.get().lifecycle;
    }

    @Override
    public int depth() {
        return depth;
    }

    /** Records that {@code journal} took a snapshot in this transaction. */
    void enlist(SnapshotJournal<?> journal) {
        journals.add(journal);
    }

    Transaction parent() {
        return stack.open.get(depth - 1);
    }

    void recordRootCommit(SnapshotJournal<?> journal) {
        rootCommits.add(journal);
    }

    public void commit() {
        close(true);
    }

    /** Closes the transaction; uncommitted changes are reverted. */
    @Override
    public void close() {
        if (!closed) {
            close(false);
        }
    }

    private void close(boolean committed) {
        if (closed) {
            throw new IllegalStateException("Transaction is already closed");
        }
        if (stack.open.get(stack.open.size() - 1) != this) {
            throw new IllegalStateException("Only the innermost open transaction can be closed");
        }
        stack.lifecycle = Lifecycle.CLOSING;
        try {
            for (int i = journals.size() - 1; i >= 0; i--) {
                journals.get(i).close(this, committed);
            }
        } finally {
            closed = true;
            stack.open.remove(stack.open.size() - 1);
            stack.lifecycle = depth == 0 ? Lifecycle.ROOT_CLOSING : Lifecycle.OPEN;
        }
        if (depth == 0) {
            try {
                for (SnapshotJournal<?> journal : rootCommits) {
                    journal.rootCommitted();
                }
            } finally {
                rootCommits.clear();
                stack.lifecycle = Lifecycle.NONE;
            }
        }
    }
}
