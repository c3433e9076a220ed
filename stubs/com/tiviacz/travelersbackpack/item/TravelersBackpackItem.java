// Stand-in for Traveler's Backpack: com.tiviacz.travelersbackpack.item.TravelersBackpackItem, which no registry serves. Only what the mod calls.
package com.tiviacz.travelersbackpack.item;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

/** The backpack item, which places as a block. */
public class TravelersBackpackItem extends BlockItem {
    public TravelersBackpackItem(Block block, Properties properties) {
        super(block, properties);
    }
}
