/*
 * Block item for the supercomputer. It places through the forward-placing base with a placement
 * distance of 5 and supplies the supercomputer item renderer for drawing in hand or inventory.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmSupercomputerItem extends HbmForwardPlacingBlockItem {
    public HbmSupercomputerItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmSupercomputerItemRenderer.EXTENSIONS);
    }

    @Override
    protected int placementDistance() {
        // The strand caster item uses 0 here.
        return 5;
    }
}
