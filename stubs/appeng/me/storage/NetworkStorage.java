// Stand-in for AE2: appeng.me.storage.NetworkStorage, which no registry serves. Only what the mod calls.
package appeng.me.storage;

import java.util.ArrayList;
import java.util.List;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.MEStorage;

/** A network's storage: the storages mounted in it, tried in the order they were mounted. */
public class NetworkStorage implements MEStorage {
    private final List<MEStorage> mounts = new ArrayList<>();
    private boolean mountsInUse;

    /**
     * Mounts take no priority here: they are tried in mount order, while AE2 sorts a network's
     * storages by priority.
     */
    public void mount(MEStorage storage) {
        mounts.add(storage);
    }

    @Override
    public long insert(AEKey what, long amount, Actionable mode, IActionSource source) {
        long inserted = 0;
        mountsInUse = true;
        try {
            for (MEStorage mount : mounts) if (inserted < amount) inserted += mount.insert(what, amount - inserted, mode, source);
        } finally {
            mountsInUse = false;
        }
        return inserted;
    }

    @Override
    public long extract(AEKey what, long amount, Actionable mode, IActionSource source) {
        long extracted = 0;
        mountsInUse = true;
        try {
            for (MEStorage mount : mounts) if (extracted < amount) extracted += mount.extract(what, amount - extracted, mode, source);
        } finally {
            mountsInUse = false;
        }
        return extracted;
    }

    @Override
    public void getAvailableStacks(KeyCounter out) {
        mountsInUse = true;
        try {
            for (MEStorage mount : mounts) mount.getAvailableStacks(out);
        } finally {
            mountsInUse = false;
        }
    }
}
