// Stand-in for AE2: appeng.parts.reporting.CraftingTerminalPart, which no registry serves. Only what the mod calls.
package appeng.parts.reporting;

import appeng.api.inventories.ISegmentedInventory;
import appeng.api.inventories.InternalInventory;
import appeng.util.inv.AppEngInternalInventory;

import net.minecraft.resources.Identifier;

/** A terminal with a crafting grid. */
public class CraftingTerminalPart extends AbstractTerminalPart implements ISegmentedInventory {
    public static final Identifier INV_CRAFTING = Identifier.fromNamespaceAndPath("ae2", "crafting_terminal");

    private final AppEngInternalInventory craftingGrid = new AppEngInternalInventory(9);

    @Override
    public InternalInventory getSubInventory(Identifier id) {
        return INV_CRAFTING.equals(id) ? craftingGrid : null;
    }
}
