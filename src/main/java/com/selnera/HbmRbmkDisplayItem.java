/*
 * An item that places an RBMK display block, reusing its parent's forward-placing behaviour with a
 * placement distance of zero.
 */
package com.selnera;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class HbmRbmkDisplayItem extends HbmForwardPlacingBlockItem {
    public HbmRbmkDisplayItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    protected int placementDistance() {
        return 0;
    }
}
