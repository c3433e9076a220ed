/*
 * Block item for the wood burner that places through HbmForwardPlacingBlockItem one block away and
 * draws its in-hand and inventory model through HbmWoodBurnerItemRenderer's client extension.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmWoodBurnerItem extends HbmForwardPlacingBlockItem {
    public HbmWoodBurnerItem(Block block, Item.Properties properties) { super(block, properties); }

    @Override protected int placementDistance() { return 1; }

    @Override public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmWoodBurnerItemRenderer.EXTENSIONS);
    }
}
