// Stand-in for Sophisticated Storage/Backpacks: net.p3pp3rf1y.sophisticatedcore.upgrades.infinity.InfinityInventoryPart, which no registry serves. Only what the mod calls.
package net.p3pp3rf1y.sophisticatedcore.upgrades.infinity;

import net.p3pp3rf1y.sophisticatedcore.inventory.IInventoryPartHandler;

/** A part whose slots never run out (the infinity upgrade). */
public class InfinityInventoryPart implements IInventoryPartHandler {
    public static final String NAME = "infinity";
}
