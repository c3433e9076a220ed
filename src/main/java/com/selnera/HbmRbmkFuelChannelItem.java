/*
 * Block item for the fuel channel that asks its forward-placing base for a placement distance of
 * 0, and gives the client a 3D item renderer through the NeoForge client-extension callback.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/** A fuel-channel block item whose inventory preview uses the 3D item renderer. */
public final class HbmRbmkFuelChannelItem extends HbmForwardPlacingBlockItem {

    public HbmRbmkFuelChannelItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    protected int placementDistance() {
        return 0;
    }

    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmRbmkFuelChannelItemRenderer.EXTENSIONS);
    }
}
