/*
 * Supplies an item tint read from the stack's bedrock ore grade and forced fully opaque; one
 * shared stateless instance serves every stack.
 */
package com.selnera.client;

import com.selnera.items.special.BedrockOreNewItem;
import com.mojang.serialization.MapCodec;

import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.ARGB;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Colours a bedrock-ore item by its grade's tint.
 */
public final class BedrockOreTintSource implements ItemTintSource {

    public static final BedrockOreTintSource INSTANCE = new BedrockOreTintSource();
    /**
     * MapCodec.unit decodes to the shared instance and encodes no fields, so the item model needs
     * no extra data.
     */
    public static final MapCodec<BedrockOreTintSource> MAP_CODEC = MapCodec.unit(INSTANCE);

    private BedrockOreTintSource() {}

    @Override
    public int calculate(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity owner) {
        // ARGB.opaque forces the alpha byte to full, so any alpha bits in the grade's tint are
        // replaced.
        return ARGB.opaque(BedrockOreNewItem.ore(stack).grade().tint);
    }

    @Override
    public MapCodec<? extends ItemTintSource> type() {
        return MAP_CODEC;
    }
}
