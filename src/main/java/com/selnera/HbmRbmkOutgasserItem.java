/*
 * Block item for the outgasser that overrides HbmForwardPlacingBlockItem's placement distance with
 * zero and hands the client the shared extensions object from HbmRbmkOutgasserItemRenderer to draw
 * the item.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmRbmkOutgasserItem extends HbmForwardPlacingBlockItem {
    public HbmRbmkOutgasserItem(final Block block, final Item.Properties properties) {
        super(block, properties);
    }

    @Override
    protected int placementDistance() {
        return 0;
    }

    @Override
    public void initializeClient(final Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmRbmkOutgasserItemRenderer.EXTENSIONS);
    }
}
