/*
 * Item form of the diesel generator, which keeps HbmForwardPlacingBlockItem's placement with a
 * distance of 0 and draws itself on the client through HbmDieselGeneratorItemRenderer's shared
 * extensions.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmDieselGeneratorItem extends HbmForwardPlacingBlockItem {
    public HbmDieselGeneratorItem(Block block, Item.Properties properties) { super(block, properties); }
    @Override protected int placementDistance() { return 0; }
    @Override public void initializeClient(Consumer<IClientItemExtensions> consumer) { consumer.accept(HbmDieselGeneratorItemRenderer.EXTENSIONS); }
}
