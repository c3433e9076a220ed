/*
 * Powered full-set armor whose chest plate runs the set-wide effects each tick, after the parent
 * tick. Other pieces only clear a leftover sprint modifier once the plate is gone. With the full
 * set, the plate adds speed while the player sprints, and it handles air, night vision and
 * swimming thrust in water. Out of water it removes night vision unless a helmet mod keeps it.
 */
package com.selnera.items.armor;

import com.selnera.handler.ArmorModHandler;
import com.selnera.items.ModArmorSetItems;
import com.selnera.items.gear.ArmorFSBPowered;

import dev.golem.core.world.ArmorSlot;
import dev.golem.core.world.Effects;
import dev.golem.core.world.GolemArmorMaterial;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ArmorEnvsuit extends ArmorFSBPowered {
    /**
     * Key of the sprint speed modifier; every set and remove call below uses this name.
     */
    private static final String SPEED_STUPID_NAME = "hbm:envsuit_squirrel_speed";

    public ArmorEnvsuit(GolemArmorMaterial mat, ArmorSlot slot, Item.Properties prop, long baseCapacity, long maxInput, long shelfLife, long charge) {
		super(mat, slot, prop, baseCapacity, maxInput, shelfLife, charge);
	}

    @Override
    public void armorTick(Level level, Player player, ItemStack stack) {
        super.armorTick(level, player, stack);

        // Only the plate instance applies effects, so they run from one piece rather than from
        // every worn one.
        if (this != ModArmorSetItems.envsuit_plate.get()) {
            AttributeInstance attr = player.getAttribute(Attributes.MOVEMENT_SPEED);
            // The plate's own branch cannot clear the modifier once the plate is off, so the other
            // pieces remove it.
            if (player.getItemBySlot(EquipmentSlot.CHEST).getItem() != ModArmorSetItems.envsuit_plate.get()
                    && dev.golem.core.world.Attributes.has(attr, SPEED_STUPID_NAME))
                dev.golem.core.world.Attributes.removeTransient(attr, SPEED_STUPID_NAME);
            return;
        }

        AttributeInstance speed = player.getAttribute(Attributes.MOVEMENT_SPEED);
        boolean full = hasFSBArmor(player);
        // A flat +0.1 is added only while the full set is worn and the player sprints; otherwise
        // it is removed.
        if (full && player.isSprinting()) {
            dev.golem.core.world.Attributes.setTransient(speed, SPEED_STUPID_NAME, 0.1, dev.golem.core.world.Attributes.Op.ADD);
        } else {
            if (dev.golem.core.world.Attributes.has(speed, SPEED_STUPID_NAME))
                dev.golem.core.world.Attributes.removeTransient(speed, SPEED_STUPID_NAME);
        }

        // Everything below requires the complete set.
        if (!full) return;

        if (player.isInWater()) {
            if (!level.isClientSide()) {
                // Server only: air is reset to 300 and a 300-tick night vision is reapplied every
                // tick, so neither runs out while submerged.
                player.setAirSupply(300);
                player.addEffect(Effects.instance(MobEffects.NIGHT_VISION, 300, 0));
            }
            // zza is the forward input, so full forward input of 1.0 adds 0.1 times the look
            // vector per tick, and backward input pushes opposite the look.
            double mo = 0.1 * player.zza;
            Vec3 vec = player.getLookAngle().scale(mo);
            player.setDeltaMovement(player.getDeltaMovement().add(vec));
        } else {
            boolean canRemoveNightVision = true;
            ItemStack helmet = player.getItemBySlot(EquipmentSlot.HEAD);
            // Only mod slot 0 of the helmet is checked; a night vision mod there stops the effect
            // from being stripped.
            ItemStack helmetMod = ArmorModHandler.pryMod(helmet, 0);
            if (!helmetMod.isEmpty() && helmetMod.getItem() instanceof ItemModNightVision) {
                canRemoveNightVision = false;
            }
            if (!level.isClientSide() && canRemoveNightVision) {
                player.removeEffect(MobEffects.NIGHT_VISION);
            }
        }
    }

}
