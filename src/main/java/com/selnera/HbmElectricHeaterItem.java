package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/**
 * Block item for the electric heater that plugs in its own item renderer and places the machine
 * one block out.
 */
public final class HbmElectricHeaterItem extends HbmForwardPlacingBlockItem {
    public HbmElectricHeaterItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmElectricHeaterItemRenderer.EXTENSIONS);
    }

    @Override
    protected int placementDistance() {
        return 1;
    }
}
