/*
 * Block item for the rotary furnace that reuses HbmForwardPlacingBlockItem with a placement
 * distance of 2. It hands the client HbmRotaryFurnaceItemRenderer's extensions, so the item is
 * drawn with that renderer.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmRotaryFurnaceItem extends HbmForwardPlacingBlockItem {
    public HbmRotaryFurnaceItem(Block block, Item.Properties properties) { super(block, properties); }

    @Override protected int placementDistance() { return 2; }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmRotaryFurnaceItemRenderer.EXTENSIONS);
    }
}
