/*
 * Battery or capacitor item that forwards capacity, charge rate and discharge rate to
 * HbmEnergyCellItem with a fixed false flag, and installs the shared OBJ item renderer on the
 * client.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmBatteryPackItem extends HbmEnergyCellItem {
    public HbmBatteryPackItem(Item.Properties properties, long capacity, long chargeRate, long dischargeRate) {
        super(properties, capacity, chargeRate, dischargeRate, false);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmBatteryPackItemRenderer.EXTENSIONS);
    }
}
