/*
 * Block item for the reflector that places at zero forward distance and gives the client the
 * reflector's custom item renderer.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmRbmkReflectorItem extends HbmForwardPlacingBlockItem {
    public HbmRbmkReflectorItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    protected int placementDistance() {
        return 0;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // Supplies the renderer that draws the column in hand and in slots, which is built on
        // first use.
        consumer.accept(HbmRbmkReflectorItemRenderer.EXTENSIONS);
    }
}
