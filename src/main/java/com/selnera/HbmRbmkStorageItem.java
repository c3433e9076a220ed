/*
 * Block item for the storage column that places at distance 0 through the forward-placing base and
 * gives the client the custom item renderer.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmRbmkStorageItem extends HbmForwardPlacingBlockItem {
    public HbmRbmkStorageItem(Block block, Item.Properties properties) { super(block, properties); }
    @Override protected int placementDistance() { return 0; }
    @Override public void initializeClient(Consumer<IClientItemExtensions> consumer) { consumer.accept(HbmRbmkStorageItemRenderer.EXTENSIONS); }
}
