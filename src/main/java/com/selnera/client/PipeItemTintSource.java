/*
 * Supplies the tint for fluid pipe items by reading the stack's fluid-content data component and
 * handing its fluid type to FluidPipeTintData. One shared instance is used everywhere, and a unit
 * codec decodes back to that instance.
 */
package com.selnera.client;

import com.selnera.api.fluidmk2.FluidPipeTintData;
import com.selnera.inventory.fluid.FluidStackNTM;
import com.selnera.items.ModDataComponents;
import com.mojang.serialization.MapCodec;

import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Item-color source for fluid pipe items. Reads the carried fluid from the item's
 * {@link FluidStackNTM} component; pipes without a fluid are tinted grey.
 */
public final class PipeItemTintSource implements ItemTintSource {

    public static final PipeItemTintSource INSTANCE = new PipeItemTintSource();
    public static final MapCodec<PipeItemTintSource> MAP_CODEC = MapCodec.unit(INSTANCE);

    private PipeItemTintSource() {
    }

    @Override
    public int calculate(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity owner) {
        // A stack without the component gets 0xFF888888, an opaque mid grey; otherwise only the
        // fluid's type, not its amount, decides the color.
        FluidStackNTM content = stack.get(ModDataComponents.FLUID_CONTENT.get());
        return content == null ? 0xFF888888 : FluidPipeTintData.colorFor(content.type());
    }

    @Override
    public MapCodec<? extends ItemTintSource> type() {
        return MAP_CODEC;
    }
}
