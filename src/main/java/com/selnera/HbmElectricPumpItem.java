/*
 * Block item for the pump that hands its stack rendering to HbmElectricPumpItemRenderer's shared
 * extension and gives HbmForwardPlacingBlockItem a placement distance of 1.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmElectricPumpItem extends HbmForwardPlacingBlockItem {
    public HbmElectricPumpItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmElectricPumpItemRenderer.EXTENSIONS);
    }

    @Override
    protected int placementDistance() {
        return 1;
    }
}
