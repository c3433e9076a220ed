// Stand-in for NeoForge: net.neoforged.neoforge.transfer.ResourceHandlerUtil, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.transfer;

import java.util.function.Predicate;

import net.neoforged.neoforge.transfer.resource.Resource;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jspecify.annotations.Nullable;

public final class ResourceHandlerUtil {
    private ResourceHandlerUtil() {}

    /**
     * Moves up to {@code amount} of the resources accepted by {@code filter} from {@code from} to
     * {@code to}, index by index, each step all-or-nothing; returns the amount moved. A null
     * transaction moves under root transactions.
     */
    public static <T extends Resource> int move(ResourceHandler<T> from, ResourceHandler<T> to, Predicate<T> filter,
            int amount, @Nullable TransactionContext transaction) {
        int moved = 0;
        for (int index = 0; index < from.size() && moved < amount; index++) {
            T resource = from.getResource(index);
            if (resource.isEmpty() || !filter.test(resource)) {
                continue;
            }
            int accepted;
            try (Transaction probe = Transaction.open(transaction)) {
                accepted = to.insert(resource, from.extract(index, resource, amount - moved, probe), probe);
            }
            if (accepted <= 0) {
                continue;
            }
            try (Transaction step = Transaction.open(transaction)) {
                int extracted = from.extract(index, resource, accepted, step);
                if (extracted == accepted && to.insert(resource, extracted, step) == extracted) {
                    step.commit();
                    moved += extracted;
                }
            }
        }
        return moved;
    }
}
