/*
 * Block item for the fluid tank; it uses a custom item renderer and a forward placement distance.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmMachineFluidTankItem extends HbmForwardPlacingBlockItem {
    public HbmMachineFluidTankItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmMachineFluidTankItemRenderer.EXTENSIONS);
    }

    /**
     * The value 2 is given to HbmForwardPlacingBlockItem, which uses it when choosing where the
     * tank goes.
     */
    @Override
    protected int placementDistance() { return 2; }
}
