// Stand-in for AE2: appeng.api.stacks.KeyCounter, which no registry serves. Only what the mod calls.
package appeng.api.stacks;

import java.util.Iterator;

import it.unimi.dsi.fastutil.objects.Object2LongMap;
import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap;

/** Amounts by key; a key whose amount comes to zero is dropped. */
public final class KeyCounter implements Iterable<Object2LongMap.Entry<AEKey>>, com.selnera.integration.ae2.AE2StorageQueries.CounterMetadata {
    private final Object2LongOpenHashMap<AEKey> amounts;

    public KeyCounter() {
        this(16);
    }

    public KeyCounter(int expectedSize) {
        amounts = new Object2LongOpenHashMap<>(expectedSize);
    }

    public void add(AEKey key, long amount) {
        if (amounts.addTo(key, amount) + amount == 0) amounts.removeLong(key);
    }

    public void addAll(KeyCounter other) {
        for (Object2LongMap.Entry<AEKey> entry : other) add(entry.getKey(), entry.getLongValue());
    }

    public long get(AEKey key) {
        return amounts.getLong(key);
    }

    public boolean isEmpty() {
        return amounts.isEmpty();
    }

    public int size() {
        return amounts.size();
    }

    public void clear() {
        amounts.clear();
    }

    @Override
    public Iterator<Object2LongMap.Entry<AEKey>> iterator() {
        return amounts.object2LongEntrySet().iterator();
    }

    // The loaders' compile-time interface injection (CounterMetadata); the mod's mixin replaces these at run time.
    public com.selnera.integration.ae2.AE2StorageQueries.Origins hbm$listingOrigins() { throw new AbstractMethodError("KeyCounter.hbm$listingOrigins: supplied by the mod's mixin"); }
    public void hbm$listingOrigins(com.selnera.integration.ae2.AE2StorageQueries.Origins origins) { throw new AbstractMethodError("KeyCounter.hbm$listingOrigins: supplied by the mod's mixin"); }
}
