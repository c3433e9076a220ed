// Stand-in for NeoForge: net.neoforged.neoforge.transfer.transaction.TransactionContext, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.transfer.transaction;

/** A transaction that journals can record their state in; see {@link Transaction}. */
public interface TransactionContext {
    /** 0 for the root transaction, 1 for its first nested transaction, and so on. */
    int depth();
}
