// Stand-in for AE2: appeng.items.tools.powered.PortableCellItem, which no registry serves. Only what the mod calls.
package appeng.items.tools.powered;

import net.minecraft.world.item.Item;

/** A portable cell. */
public class PortableCellItem extends Item {
    public PortableCellItem(Properties properties) {
        super(properties);
    }
}
