/*
 * Places the key pad block with a placement distance of 0 and hands the client the shared key pad
 * item renderer extension, which draws held and inventory stacks.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmRbmkKeyPadItem extends HbmForwardPlacingBlockItem {
    public HbmRbmkKeyPadItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    protected int placementDistance() {
        return 0;
    }

    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmRbmkKeyPadItemRenderer.EXTENSIONS);
    }
}
