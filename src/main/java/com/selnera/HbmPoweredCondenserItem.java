/*
 * Block item for the condenser that gives its forward-placing base a placement distance of 3 and
 * hands the client the shared item renderer extension.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmPoweredCondenserItem extends HbmForwardPlacingBlockItem {
    public HbmPoweredCondenserItem(Block block, Item.Properties properties) { super(block, properties); }
    @Override protected int placementDistance() { return 3; }
    @Override public void initializeClient(Consumer<IClientItemExtensions> consumer) { consumer.accept(HbmPoweredCondenserItemRenderer.EXTENSIONS); }
}
