/*
 * Supplies the tower's block item, attaching its custom item renderer on the client and passing 1
 * as the placement distance to the forward-placing base item.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmDeuteriumTowerItem extends HbmForwardPlacingBlockItem {
    public HbmDeuteriumTowerItem(Block block, Item.Properties properties) { super(block, properties); }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmDeuteriumTowerItemRenderer.EXTENSIONS);
    }

    @Override
    protected int placementDistance() { return 1; }
}
