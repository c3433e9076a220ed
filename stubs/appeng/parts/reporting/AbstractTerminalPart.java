// Stand-in for AE2: appeng.parts.reporting.AbstractTerminalPart, which no registry serves. Only what the mod calls.
package appeng.parts.reporting;

import appeng.api.inventories.InternalInventory;
import appeng.api.parts.IPart;
import appeng.util.inv.AppEngInternalInventory;

/** A terminal on a cable; it has view cell slots. */
public abstract class AbstractTerminalPart implements IPart {
    private final AppEngInternalInventory viewCell = new AppEngInternalInventory(5);

    public InternalInventory getViewCellStorage() {
        return viewCell;
    }
}
