/*
 * Block item for the fraction tower that gives the client its custom item renderer and gives
 * HbmForwardPlacingBlockItem a placement distance of 1.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmFractionTowerItem extends HbmForwardPlacingBlockItem {
    public HbmFractionTowerItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // EXTENSIONS builds its renderer lazily, so this call creates no renderer yet.
        consumer.accept(HbmFractionTowerItemRenderer.EXTENSIONS);
    }

    @Override
    protected int placementDistance() {
        return 1;
    }
}
