/*
 * Defines the hooks a hazard type implements, each given the hazard level: an effect on a living
 * entity for a stack, an effect on a dropped item entity, and tooltip lines built from the stack
 * and its modifier list. The player passed for tooltips may be null.
 */
package com.selnera.hazard.type;

import com.selnera.hazard.modifier.IHazardModifier;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public interface HazardKind {
    void onUpdate(LivingEntity entity, float level, ItemStack stack);

    void onDropped(ItemEntity item, float level);

    void appendTooltip(@Nullable Player player, List<Component> tooltip, float level, ItemStack stack,
                       List<IHazardModifier> modifiers);
}
