// Stand-in for AE2: appeng.api.storage.MEStorage, which no registry serves. Only what the mod calls.
package appeng.api.storage;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;

/** Storage the network can insert into, extract from and list. */
public interface MEStorage {
    /** How much of the amount was (or would be) taken in. */
    default long insert(AEKey what, long amount, Actionable mode, IActionSource source) {
        return 0;
    }

    /** How much of the amount was (or would be) handed out. */
    default long extract(AEKey what, long amount, Actionable mode, IActionSource source) {
        return 0;
    }

    /** Adds what is stored to the counter. */
    default void getAvailableStacks(KeyCounter out) {}

    default KeyCounter getAvailableStacks() {
        KeyCounter out = new KeyCounter();
        getAvailableStacks(out);
        return out;
    }

    /** About how many different keys are stored. */
    default int getEstimatedStackCount() {
        return getAvailableStacks().size();
    }
}
