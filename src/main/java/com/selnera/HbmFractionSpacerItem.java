/*
 * Block item for the fraction spacer that, on the client, hands out the shared item-renderer
 * extension so the item is drawn from the spacer model, and reports a forward placement distance
 * of 1.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmFractionSpacerItem extends HbmForwardPlacingBlockItem {
    public HbmFractionSpacerItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmFractionSpacerItemRenderer.EXTENSIONS);
    }

    @Override
    protected int placementDistance() {
        return 1;
    }
}
