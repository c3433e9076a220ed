/*
 * Block item for the liquefactor. It gives the client the liquefactor's custom item renderer and
 * tells its forward-placing base to use a distance of 1.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmLiquefactorItem extends HbmForwardPlacingBlockItem {
    public HbmLiquefactorItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmLiquefactorItemRenderer.EXTENSIONS);
    }

    @Override
    protected int placementDistance() {
        return 1;
    }
}
