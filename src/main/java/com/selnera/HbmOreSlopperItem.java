/*
 * Block item for the ore slopper: it gives the client its custom item renderer and reports a
 * placement distance of 3 to the forward-placing base class.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmOreSlopperItem extends HbmForwardPlacingBlockItem {
    public HbmOreSlopperItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmOreSlopperItemRenderer.EXTENSIONS);
    }

    @Override
    protected int placementDistance() {
        return 3;
    }
}
