/*
 * Block item that places the mixer through the forward-placing base at a placement distance of
 * zero and supplies the mixer's item renderer extensions on the client.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/** Block item that places the mixer. */
public final class HbmMixerItem extends HbmForwardPlacingBlockItem {
    public HbmMixerItem(Block block, Item.Properties properties) { super(block, properties); }

    @Override public void initializeClient(Consumer<IClientItemExtensions> consumer) { consumer.accept(HbmMixerItemRenderer.EXTENSIONS); }

    @Override protected int placementDistance() { return 0; }
}
