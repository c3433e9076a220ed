// Stand-in for Fabric: net.fabricmc.fabric.api.transfer.v1.storage.base.CombinedStorage, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.transfer.v1.storage.base;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

/** Several storages seen as one; operations go through the parts in order. */
public class CombinedStorage<T, S extends Storage<T>> implements Storage<T> {
    public List<S> parts;

    public CombinedStorage(List<S> parts) {
        this.parts = parts;
    }

    @Override
    public long insert(T resource, long maxAmount, TransactionContext transaction) {
        long amount = 0;
        for (S part : parts) {
            amount += part.insert(resource, maxAmount - amount, transaction);
            if (amount == maxAmount) break;
        }
        return amount;
    }

    @Override
    public long extract(T resource, long maxAmount, TransactionContext transaction) {
        long amount = 0;
        for (S part : parts) {
            amount += part.extract(resource, maxAmount - amount, transaction);
            if (amount == maxAmount) break;
        }
        return amount;
    }

    @Override
    public Iterator<StorageView<T>> iterator() {
        // This stub copies every part's views into a list before returning, so views a part adds
        // later are not seen; Fabric's own iterator walks the parts lazily.
        List<StorageView<T>> views = new ArrayList<>();
        for (S part : parts) {
            part.forEach(views::add);
        }
        return views.iterator();
    }
}
