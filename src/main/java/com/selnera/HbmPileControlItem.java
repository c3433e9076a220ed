/*
 * Block item for the pile control block: it reports a placement distance of 0 to the
 * forward-placing base class and gives the client its custom item renderer.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmPileControlItem extends HbmForwardPlacingBlockItem {
    public HbmPileControlItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    protected int placementDistance() {
        return 0;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmPileControlItemRenderer.EXTENSIONS);
    }
}
