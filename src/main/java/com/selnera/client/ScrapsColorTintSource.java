/*
 * Colors scrap items by the material they carry: calculate asks ScrapsItem for the stack's
 * material and returns its molten color made fully opaque, or white when there is none. A single
 * instance is shared, and its unit codec stores no fields.
 */
package com.selnera.client;

import com.selnera.inventory.material.Material;
import com.selnera.items.machine.ScrapsItem;
import com.mojang.serialization.MapCodec;

import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.ARGB;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Scraps coloring: tints the item with its material's molten color, or leaves it untinted
 * when the stack has no material.
 */
public final class ScrapsColorTintSource implements ItemTintSource {

    public static final ScrapsColorTintSource INSTANCE = new ScrapsColorTintSource();
    public static final MapCodec<ScrapsColorTintSource> MAP_CODEC = MapCodec.unit(INSTANCE);

    private ScrapsColorTintSource() {
    }

    @Override
    public int calculate(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity owner) {
        Material material = ScrapsItem.material(stack);
        // 0xFFFFFFFF is opaque white, which leaves the texture unchanged. ARGB.opaque forces the
        // alpha byte to 0xFF, so a molten color stored without alpha still draws visibly.
        return material == null ? 0xFFFFFFFF : ARGB.opaque(material.moltenColor());
    }

    @Override
    public MapCodec<? extends ItemTintSource> type() {
        return MAP_CODEC;
    }
}
