/*
 * Block item for the chungus machine that hands the client a custom item renderer and reports a
 * placement distance of 7 to its forward-placing base class.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmChungusItem extends HbmForwardPlacingBlockItem {
    public HbmChungusItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The item is drawn with the machine's model through a custom renderer.
        consumer.accept(HbmChungusItemRenderer.EXTENSIONS);
    }

    @Override
    protected int placementDistance() {
        return 7;
    }
}
