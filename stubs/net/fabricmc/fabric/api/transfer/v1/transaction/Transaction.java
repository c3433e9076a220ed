// Stand-in for Fabric: net.fabricmc.fabric.api.transfer.v1.transaction.Transaction, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.transfer.v1.transaction;

import java.util.ArrayList;
import java.util.List;

import org.jspecify.annotations.Nullable;

/**
 * A thread-local stack of transactions; closing one without {@link #commit()} aborts it, and its
 * participants restore the state they had when it opened.
 */
public final class Transaction implements TransactionContext, AutoCloseable {
    public enum Lifecycle { NONE, OPEN, CLOSING, OUTER_CLOSING }

    private static final class Stack {
        final List<Transaction> open = new ArrayList<>();
        final List<OuterCloseCallback> outerCallbacks = new ArrayList<>();
        Lifecycle lifecycle = Lifecycle.NONE;
    }

    private static final ThreadLocal<Stack> STACK = ThreadLocal.withInitial(Stack::new);

    private final Stack stack;
    private final int depth;
    private final List<CloseCallback> closeCallbacks = new ArrayList<>();
    private boolean closed;

    private Transaction(Stack stack, int depth) {
        this.stack = stack;
        this.depth = depth;
    }

    /** Opens the outer transaction; throws while another transaction is open on this thread. */
    public static Transaction openOuter() {
        Stack stack = STACK.get();
        if (stack.lifecycle != Lifecycle.NONE) {
            throw new IllegalStateException("An outer transaction is already open or closing on this thread: " + stack.lifecycle);
        }
        Transaction outer = new Transaction(stack, 0);
        stack.open.add(outer);
        stack.lifecycle = Lifecycle.OPEN;
        return outer;
    }

    /** Opens a transaction nested in {@code maybeParent}, or an outer one when it is null. */
    public static Transaction openNested(@Nullable TransactionContext maybeParent) {
        return maybeParent == null ? openOuter() : maybeParent.openNested();
    }

    public static boolean isOpen() {
        return STACK.get().lifecycle != Lifecycle.NONE;
    }

    public static @Nullable TransactionContext getCurrentUnsafe() {
        Stack stack = STACK.get();
        return stack.lifecycle == Lifecycle.OPEN ? stack.open.get(stack.open.size() - 1) : null;
    }

    public static Lifecycle getLifecycle() {
        return STACK.get().lifecycle;
    }

    @Override
    public int nestingDepth() {
        return depth;
    }

    @Override
    public TransactionContext getOpenTransaction(int nestingDepth) {
        if (nestingDepth < 0 || nestingDepth >= stack.open.size()) {
            throw new IndexOutOfBoundsException("No open transaction at depth " + nestingDepth);
        }
        return stack.open.get(nestingDepth);
    }

    @Override
    public Transaction openNested() {
        // Only the innermost-transaction rule is checked here and in close; the calling thread is
        // not. Fabric throws when a transaction is used from a thread other than the one that
        // opened it.
        if (closed || stack.lifecycle != Lifecycle.OPEN || stack.open.get(stack.open.size() - 1) != this) {
            throw new IllegalStateException("Nested transactions open only from the innermost open transaction");
        }
        Transaction nested = new Transaction(stack, depth + 1);
        stack.open.add(nested);
        return nested;
    }

    /**
     * Takes the callback even when this transaction is already closed; Fabric throws in that case.
     */
    @Override
    public void addCloseCallback(CloseCallback callback) {
        closeCallbacks.add(callback);
    }

    @Override
    public void addOuterCloseCallback(OuterCloseCallback callback) {
        stack.outerCallbacks.add(callback);
    }

    public void abort() {
        close(Result.ABORTED);
    }

    public void commit() {
        close(Result.COMMITTED);
    }

    /** Aborts the transaction unless it was committed or aborted already. */
    @Override
    public void close() {
        if (!closed) {
            abort();
        }
    }

    private void close(Result result) {
        if (closed) {
            throw new IllegalStateException("Transaction is already closed");
        }
        if (stack.open.get(stack.open.size() - 1) != this) {
            throw new IllegalStateException("Only the innermost open transaction can be closed");
        }
        stack.lifecycle = Lifecycle.CLOSING;
        try {
            for (int i = closeCallbacks.size() - 1; i >= 0; i--) {
                closeCallbacks.get(i).onClose(this, result);
            }
        } finally {
            closed = true;
            stack.open.remove(stack.open.size() - 1);
            stack.lifecycle = depth == 0 ? Lifecycle.OUTER_CLOSING : Lifecycle.OPEN;
        }
        if (depth == 0) {
            try {
                for (int i = 0; i < stack.outerCallbacks.size(); i++) {
                    stack.outerCallbacks.get(i).afterOuterClose(result);
                }
            } finally {
                stack.outerCallbacks.clear();
                stack.lifecycle = Lifecycle.NONE;
            }
        }
    }
}
