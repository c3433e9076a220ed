// Stand-in for Sophisticated Storage/Backpacks: net.p3pp3rf1y.sophisticatedstorage.item.StorageBlockItem, which no registry serves. Only what the mod calls.
package net.p3pp3rf1y.sophisticatedstorage.item;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

/** A storage block's item (barrel, chest, ...), which may carry its contents. */
public class StorageBlockItem extends BlockItem {
    public StorageBlockItem(Block block, Properties properties) {
        super(block, properties);
    }
}
