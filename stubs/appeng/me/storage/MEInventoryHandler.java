// Stand-in for AE2: appeng.me.storage.MEInventoryHandler, which no registry serves. Only what the mod calls.
package appeng.me.storage;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.MEStorage;

/** Wraps a storage as the network sees it (AE2 filters and prioritises here). */
public class MEInventoryHandler implements MEStorage {
    private final MEStorage delegate;

    public MEInventoryHandler(MEStorage delegate) {
        this.delegate = delegate;
    }

    @Override
    public long insert(AEKey what, long amount, Actionable mode, IActionSource source) {
        return delegate.insert(what, amount, mode, source);
    }

    @Override
    public long extract(AEKey what, long amount, Actionable mode, IActionSource source) {
        return delegate.extract(what, amount, mode, source);
    }

    @Override
    public void getAvailableStacks(KeyCounter out) {
        for (var entry : delegate.getAvailableStacks()) out.add(entry.getKey(), entry.getLongValue());
    }
}
