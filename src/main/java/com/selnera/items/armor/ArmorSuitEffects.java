package com.selnera.items.armor;

import com.selnera.handler.ArmorModHandler;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * What a player's worn suit does for flight: the jetpack on the chest (worn, or installed as the
 * chest's mod in slot 1) and the wings.
 */
public final class ArmorSuitEffects {

    /** The kinds of jetpack; a positive look thrust pushes along the view direction. */
    public enum Jetpack {
        FLY(0), BRAKE(0), VECTOR(1), BOOST(1), BJ(0), DNS(0);

        public final double lookThrust;

        Jetpack(double lookThrust) {
            this.lookThrust = lookThrust;
        }
    }

    private ArmorSuitEffects() {
    }

    /** The jetpack the player wears, or null. */
    public static @Nullable Jetpack jetpackKind(Player player) {
        ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
        if (chest.isEmpty()) return null;
        Jetpack worn = kindOf(chest);
        return worn != null ? worn : kindOf(ArmorModHandler.pryMod(chest, 1));
    }

    /** The kind of wings worn in the chest slot, or null. */
    public static WingsMurk.@Nullable Kind wingsKind(Player player) {
        return player.getItemBySlot(EquipmentSlot.CHEST).getItem() instanceof WingsMurk wings ? wings.kind() : null;
    }

    private static @Nullable Jetpack kindOf(ItemStack stack) {
        if (stack.isEmpty()) return null;
        return switch (BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath()) {
            case "jetpack_fly" -> Jetpack.FLY;
            case "jetpack_break" -> Jetpack.BRAKE;
            case "jetpack_vector" -> Jetpack.VECTOR;
            case "jetpack_boost" -> Jetpack.BOOST;
            case "bj_plate_jetpack" -> Jetpack.BJ;
            case "dns_plate" -> Jetpack.DNS;
            default -> null;
        };
    }
}
