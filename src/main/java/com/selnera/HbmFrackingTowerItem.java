/*
 * Block item for the fracking tower that, on the client, hands out the shared item-renderer
 * extension so the item is drawn from the tower model, and reports a forward placement distance of
 * 4.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmFrackingTowerItem extends HbmForwardPlacingBlockItem {
    public HbmFrackingTowerItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmFrackingTowerItemRenderer.EXTENSIONS);
    }

    @Override
    protected int placementDistance() {
        return 4;
    }
}
