// Stand-in for Fabric: net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.transfer.v1.transaction;

/** An open transaction, as seen by the storages that change state under it. */
public interface TransactionContext {
    /** 0 for the outer transaction, 1 for its first nested transaction, and so on. */
    int nestingDepth();

    /** The open transaction at {@code nestingDepth}, this one or one of its parents. */
    TransactionContext getOpenTransaction(int nestingDepth);

    Transaction openNested();

    /** Runs {@code callback} when this transaction closes; callbacks run in reverse order of adding. */
    void addCloseCallback(CloseCallback callback);

    /** Runs {@code callback} after the outer transaction has closed. */
    void addOuterCloseCallback(OuterCloseCallback callback);

    enum Result {
        ABORTED,
        COMMITTED;

        public boolean wasAborted() {
            return this == ABORTED;
        }

        public boolean wasCommitted() {
            return this == COMMITTED;
        }
    }

    @FunctionalInterface
    interface CloseCallback {
        void onClose(TransactionContext transaction, Result result);
    }

    @FunctionalInterface
    interface OuterCloseCallback {
        void afterOuterClose(Result result);
    }
}
