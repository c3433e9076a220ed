/*
 * Block item for the heater that places itself through HbmForwardPlacingBlockItem with a placement
 * distance of zero, and draws itself through HbmRbmkHeaterItemRenderer's client extensions.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmRbmkHeaterItem extends HbmForwardPlacingBlockItem {
    public HbmRbmkHeaterItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    protected int placementDistance() {
        return 0;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmRbmkHeaterItemRenderer.EXTENSIONS);
    }
}
