// Stand-in for CC: Tweaked: dan200.computercraft.api.peripheral.IPeripheral, which no registry serves. Only what the mod calls.
package dan200.computercraft.api.peripheral;

import java.util.Set;

/** A block a computer can attach to and call methods on. */
public interface IPeripheral {
    String getType();

    default Set<String> getAdditionalTypes() {
        return Set.of();
    }

    default Object getTarget() {
        return null;
    }

    boolean equals(IPeripheral other);
}
