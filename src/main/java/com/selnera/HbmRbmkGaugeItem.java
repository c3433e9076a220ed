/*
 * A block item for the gauge that places it at forward distance 0 and, on the client, supplies the
 * gauge's custom item renderer.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmRbmkGaugeItem extends HbmForwardPlacingBlockItem {
    public HbmRbmkGaugeItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    protected int placementDistance() {
        return 0;
    }

    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmRbmkGaugeItemRenderer.EXTENSIONS);
    }
}
