/*
 * Powered full-set armor whose helmet punishes wearing the set when it passes the charge-ignoring
 * set check but fails hasFSBArmor. The parent tick always runs first. Then, only on the server and
 * only for the bj_helmet item, the helmet is moved out of the head slot and the player takes 1000
 * lunar damage.
 */
package com.selnera.items.armor;

import com.selnera.items.ModArmorItems;
import com.selnera.items.gear.ArmorFSB;
import com.selnera.items.gear.ArmorFSBPowered;
import com.selnera.lib.ModDamageSources;

import dev.golem.core.world.ArmorSlot;
import dev.golem.core.world.Compat;
import dev.golem.core.world.GolemArmorMaterial;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ArmorBJ extends ArmorFSBPowered {
    public ArmorBJ(GolemArmorMaterial mat, ArmorSlot slot, Item.Properties prop, long baseCapacity, long maxInput, long shelfLife, long charge) {
        super(mat, slot, prop, baseCapacity, maxInput, shelfLife, charge);
    }

    @Override
    public void armorTick(Level level, Player player, ItemStack stack) {
        super.armorTick(level, player, stack);

        // Fires only for the helmet item itself, and only when the charge-ignoring set check
        // passes while the full check fails.
        if (this == ModArmorItems.bj_helmet.get() && ArmorFSB.hasFSBArmorIgnoreCharge(player) && !ArmorFSB.hasFSBArmor(player)) {
            if (level instanceof ServerLevel serverLevel) {
                ItemStack helmet = player.getItemBySlot(EquipmentSlot.HEAD);
                // Nothing is removed or dealt if the head slot is already empty.
                if (helmet.isEmpty()) return;
                // If the inventory cannot take the helmet, it is dropped so that clearing the slot
                // below does not delete it.
                if (!player.getInventory().add(helmet)) {
                    player.drop(helmet, false);
                }
                player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
                // The damage comes after the slot is cleared, so the helmet is already off the
                // player when the hit lands.
                Compat.hurt(player, serverLevel, ModDamageSources.lunar(serverLevel), 1000);
            }
        }
    }
}
