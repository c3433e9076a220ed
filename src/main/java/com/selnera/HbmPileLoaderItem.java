/*
 * Block item for the pile loader that uses zero placement distance and draws its stack with the
 * loader's custom item renderer.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmPileLoaderItem extends HbmForwardPlacingBlockItem {
    public HbmPileLoaderItem(Block block, Item.Properties properties) { super(block, properties); }
    @Override protected int placementDistance() { return 0; }
    @Override public void initializeClient(Consumer<IClientItemExtensions> consumer) { consumer.accept(HbmPileLoaderItemRenderer.EXTENSIONS); }
}
