// Stand-in for AE2: appeng.items.tools.powered.WirelessTerminalItem, which no registry serves. Only what the mod calls.
package appeng.items.tools.powered;

import net.minecraft.world.item.Item;

/** A wireless terminal. */
public class WirelessTerminalItem extends Item {
    public WirelessTerminalItem(Properties properties) {
        super(properties);
    }
}
