/*
 * Block item for the chimney that registers the chimney's custom item renderer on the client and
 * sets the forward-placing base's placement distance to 1.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmIndustrialChimneyItem extends HbmForwardPlacingBlockItem {
    public HbmIndustrialChimneyItem(Block block, Item.Properties properties) { super(block, properties); }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmIndustrialChimneyItemRenderer.EXTENSIONS);
    }

    @Override
    protected int placementDistance() { return 1; }
}
