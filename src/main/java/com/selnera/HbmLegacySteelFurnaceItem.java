/*
 * Block item for the steel furnace that is drawn through the steel furnace item renderer and
 * reports a placement distance of 1 to its forward-placing base class.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmLegacySteelFurnaceItem extends HbmForwardPlacingBlockItem {
    public HbmLegacySteelFurnaceItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmLegacySteelFurnaceItemRenderer.EXTENSIONS);
    }

    @Override
    protected int placementDistance() {
        return 1;
    }
}
