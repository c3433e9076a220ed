/*
 * Places the console block with a placement distance of 1 for its parent's placement logic, and
 * gives the client the shared extension that draws the held item with the console model.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmRbmkConsoleItem extends HbmForwardPlacingBlockItem {
    public HbmRbmkConsoleItem(final Block block, final Item.Properties properties) {
        super(block, properties);
    }

    @Override
    protected int placementDistance() {
        return 1;
    }

    @Override
    public void initializeClient(final Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmRbmkConsoleItemRenderer.EXTENSIONS);
    }
}
