// Stand-in for AE2: appeng.api.inventories.ISegmentedInventory, which no registry serves. Only what the mod calls.
package appeng.api.inventories;

import net.minecraft.resources.Identifier;

/** A host with several named inventories. */
public interface ISegmentedInventory {
    /** The cell slot of a cell workbench. */
    Identifier CELLS = Identifier.fromNamespaceAndPath("ae2", "cells");

    /** The inventory of that name, or null. */
    InternalInventory getSubInventory(Identifier id);
}
