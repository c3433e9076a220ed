// Stand-in for AE2: appeng.items.storage.BasicStorageCell, which no registry serves. Only what the mod calls.
package appeng.items.storage;

import net.minecraft.world.item.Item;

/** A storage cell. */
public class BasicStorageCell extends Item {
    public BasicStorageCell(Properties properties) {
        super(properties);
    }
}
