// Stand-in for AE2: appeng.items.storage.ViewCellItem, which no registry serves. Only what the mod calls.
package appeng.items.storage;

import net.minecraft.world.item.Item;

/** A view cell (a terminal filter). */
public class ViewCellItem extends Item {
    public ViewCellItem(Properties properties) {
        super(properties);
    }
}
