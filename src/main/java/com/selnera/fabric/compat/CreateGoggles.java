package com.selnera.fabric.compat;

import com.selnera.handler.ArmorModHandler;
import com.zurrtum.create.AllItems;
import com.zurrtum.create.content.equipment.goggles.GogglesItem;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/** Hooks Create's goggles into the armor mod system. */
public final class CreateGoggles {

    private static final int SOCKETS = 129;

    private CreateGoggles() {}

    public static void register() {
        // The goggles take a head-slot mod with the socket value SOCKETS.
        ArmorModHandler.registerForeignMod(AllItems.GOGGLES, SOCKETS, EquipmentSlot.HEAD);

        // Goggles fitted as a mod on the helmet count as worn.
        GogglesItem.addIsWearingPredicate(player -> {
            ItemStack helmet = player.getItemBySlot(EquipmentSlot.HEAD);
            return ArmorModHandler.modItem(helmet, 0) == AllItems.GOGGLES
                    || ArmorModHandler.modItem(helmet, 7) == AllItems.GOGGLES;
        });
    }
}
