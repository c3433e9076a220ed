package com.selnera.client;

import com.selnera.items.machine.ItemCassette;
import com.mojang.serialization.MapCodec;

import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.ARGB;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Tints a music cassette by its type's colour; a type without a colour is tinted white (0xFFFFFF).
 */
public final class CassetteColorTintSource implements ItemTintSource {

    /**
     * Stateless, so one shared instance serves every stack, and the unit codec always decodes to
     * it.
     */
    public static final CassetteColorTintSource INSTANCE = new CassetteColorTintSource();
    public static final MapCodec<CassetteColorTintSource> MAP_CODEC = MapCodec.unit(INSTANCE);

    private CassetteColorTintSource() {}

    @Override
    public int calculate(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity owner) {
        int colour = ItemCassette.getType(stack).getColor();
        // Whatever alpha the colour carries, ARGB.opaque makes the tint fully opaque.
        return ARGB.opaque(colour < 0 ? 0xFFFFFF : colour); // a negative colour means white
    }

    @Override
    public MapCodec<? extends ItemTintSource> type() {
        return MAP_CODEC;
    }
}
