// Stand-in for NeoForge: net.neoforged.neoforge.transfer.access.ItemAccess, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.transfer.access;

import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/** Where an item whose capability is queried lives, so the capability can change it. */
public interface ItemAccess {
    ItemResource getResource();

    int getAmount();

    int insert(ItemResource resource, int amount, TransactionContext transaction);

    int extract(ItemResource resource, int amount, TransactionContext transaction);

    /** Swaps {@code amount} of the current item for {@code resource}; all or nothing. */
    default int exchange(ItemResource resource, int amount, TransactionContext transaction) {
        try (Transaction swap = Transaction.open(transaction)) {
            if (extract(getResource(), amount, swap) == amount && insert(resource, amount, swap) == amount) {
                swap.commit();
                return amount;
            }
            return 0;
        }
    }

    /** The item at {@code index} of {@code handler}; insertion overflows into the handler's other indices. */
    static ItemAccess forHandlerIndex(ResourceHandler<ItemResource> handler, int index) {
        return new ItemAccess() {
            @Override
            public ItemResource getResource() {
                return handler.getResource(index);
            }

            @Override
            public int getAmount() {
                return handler.getAmountAsInt(index);
            }

            @Override
            public int insert(ItemResource resource, int amount, TransactionContext transaction) {
                if (resource.isEmpty() || amount <= 0) {
                    return 0;
                }
                int inserted = handler.insert(index, resource, amount, transaction);
                return inserted < amount ? inserted + handler.insert(resource, amount - inserted, transaction) : inserted;
            }

            @Override
            public int extract(ItemResource resource, int amount, TransactionContext transaction) {
                return resource.isEmpty() || amount <= 0 ? 0 : handler.extract(index, resource, amount, transaction);
            }
        };
    }
}
