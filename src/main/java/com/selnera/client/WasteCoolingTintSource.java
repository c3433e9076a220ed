/*
 * Tint source that gives depleted fuel stacks reported hot by ItemDepletedFuel a fixed opaque
 * tint. Every other stack gets plain opaque white. The level and the owner are ignored.
 */
package com.selnera.client;

import com.selnera.items.machine.ItemDepletedFuel;
import com.mojang.serialization.MapCodec;

import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Tints depleted fuel stacks while they are still hot.
 */
public final class WasteCoolingTintSource implements ItemTintSource {
    public static final WasteCoolingTintSource INSTANCE = new WasteCoolingTintSource();
    /**
     * The source has no fields, so this unit codec encodes nothing and always decodes to the
     * shared INSTANCE.
     */
    public static final MapCodec<WasteCoolingTintSource> MAP_CODEC = MapCodec.unit(INSTANCE);

    private WasteCoolingTintSource() {}

    @Override
    public int calculate(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity owner) {
        return stack.getItem() instanceof ItemDepletedFuel && ItemDepletedFuel.isHot(stack)
                ? 0xFFFFBFA5 : 0xFFFFFFFF;
    }

    @Override
    public MapCodec<? extends ItemTintSource> type() {
        // Ties this tint source to its codec so it can be serialized.
        return MAP_CODEC;
    }
}
