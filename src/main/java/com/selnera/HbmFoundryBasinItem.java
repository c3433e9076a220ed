package com.selnera;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** Places a foundry basin at the clicked block. */
public final class HbmFoundryBasinItem extends HbmForwardPlacingBlockItem {
    public HbmFoundryBasinItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    protected int placementDistance() { return 0; }
}
