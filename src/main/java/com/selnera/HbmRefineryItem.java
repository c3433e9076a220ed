/*
 * Block item for the refinery. It supplies the client with its custom item renderer and overrides
 * the placement distance hook of HbmForwardPlacingBlockItem with 1.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmRefineryItem extends HbmForwardPlacingBlockItem {
    public HbmRefineryItem(Block block, Item.Properties properties) { super(block, properties); }

    @Override public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmRefineryItemRenderer.EXTENSIONS);
    }

    @Override protected int placementDistance() {
        return 1;
    }
}
