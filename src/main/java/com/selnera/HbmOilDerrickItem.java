/*
 * Item form of the oil derrick. On the client it supplies the item renderer's extensions, and it
 * gives its forward-placing parent a placement distance of 1.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmOilDerrickItem extends HbmForwardPlacingBlockItem {
    public HbmOilDerrickItem(Block block, Item.Properties properties) { super(block, properties); }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmOilDerrickItemRenderer.EXTENSIONS);
    }

    @Override
    protected int placementDistance() {
        return 1;
    }
}
