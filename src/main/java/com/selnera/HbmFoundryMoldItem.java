package com.selnera;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** Places a foundry mold at the clicked block. */
public final class HbmFoundryMoldItem extends HbmForwardPlacingBlockItem {
    public HbmFoundryMoldItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    protected int placementDistance() { return 0; }
}
