// Stand-in for Sophisticated Storage/Backpacks: net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem, which no registry serves. Only what the mod calls.
package net.p3pp3rf1y.sophisticatedbackpacks.backpack;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

/** A backpack, which can be placed as a block. */
public class BackpackItem extends BlockItem {
    public BackpackItem(Block block, Properties properties) {
        super(block, properties);
    }
}
