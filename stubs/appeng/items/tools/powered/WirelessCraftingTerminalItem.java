// Stand-in for AE2: appeng.items.tools.powered.WirelessCraftingTerminalItem, which no registry serves. Only what the mod calls.
package appeng.items.tools.powered;

/** A wireless terminal with a crafting grid. */
public class WirelessCraftingTerminalItem extends WirelessTerminalItem {
    public WirelessCraftingTerminalItem(Properties properties) {
        super(properties);
    }
}
