/*
 * Block item for the rock mill that places through the forward-placing base with a placement
 * distance of 2 and gives the client the rock-mill item renderer through its shared extensions
 * object.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmRockMillItem extends HbmForwardPlacingBlockItem {
    public HbmRockMillItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmRockMillItemRenderer.EXTENSIONS);
    }

    @Override
    protected int placementDistance() {
        return 2;
    }
}
