/*
 * Contract for a hazard's three hooks: effects on a carrying living entity, effects on a dropped
 * item entity, and tooltip lines, each in a payload-less and a payload-aware form. Implementers
 * must supply the payload-less methods, and the payload-aware defaults drop the payload and
 * forward to them.
 */
package com.selnera.hazard.type;

import com.selnera.config.RadiationConfig;
import com.selnera.hazard.modifier.IHazardModifier;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public interface IHazardType {

    /**
     * Copied into a constant, so it keeps the value RadiationConfig.hazardRate had when copied;
     * later changes to the config field do not reach it.
     */
    public static final int hazardRate = RadiationConfig.hazardRate;

    void onUpdate(LivingEntity target, double level, ItemStack stack);

    void updateEntity(ItemEntity item, double level);

    void addHazardInformation(Player player, List<Component> list, double level, ItemStack stack, List<IHazardModifier> modifiers);

    /**
     * Payload-aware hooks. Implementations without payloads inherit a payload-less fallback.
     */
    default void onUpdate(LivingEntity target, double level, ItemStack stack, @Nullable Object payload) { onUpdate(target, level, stack); }
    default void updateEntity(ItemEntity item, double level, @Nullable Object payload) { updateEntity(item, level); }
    default void addHazardInformation(Player player, List<Component> list, double level, ItemStack stack, List<IHazardModifier> modifiers, @Nullable Object payload) { addHazardInformation(player, list, level, stack, modifiers); }
}
