// Stand-in for Fabric: net.fabricmc.fabric.api.transfer.v1.storage.Storage, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.transfer.v1.storage;

import java.util.Iterator;

import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

/** Resources that can be inserted and extracted under a transaction, and seen as views. */
public interface Storage<T> extends Iterable<StorageView<T>> {
    @SuppressWarnings("unchecked")
    static <T> Class<Storage<T>> asClass() {
        return (Class<Storage<T>>) (Object) Storage.class;
    }

    default boolean supportsInsertion() {
        return true;
    }

    /** Inserts up to {@code maxAmount}; returns how much was inserted. */
    long insert(T resource, long maxAmount, TransactionContext transaction);

    default boolean supportsExtraction() {
        return true;
    }

    /** Extracts up to {@code maxAmount}; returns how much was extracted. */
    long extract(T resource, long maxAmount, TransactionContext transaction);

    @Override
    Iterator<StorageView<T>> iterator();
}
