package com.selnera.particle.helper;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;

/** Server-side senders for the living-thing particle effects. */
public final class LivingEffects {

    private LivingEffects() {
    }

    /** Sweat particles on the entity, sent to players within {@code range}. */
    public static void sweat(LivingEntity entity, int count, Block block, double range) {
        // The receiving handler reads these keys, so "count", "block" and "entity" must stay in
        // step with it.
        CompoundTag data = new CompoundTag();
        data.putInt("count", count);
        // The block is sent as its numeric registry id, which only matches on a client with the
        // same block registry.
        data.putInt("block", BuiltInRegistries.BLOCK.getId(block));
        data.putInt("entity", entity.getId());
        HbmEffectNT.Sweat.send(entity.level(), entity.getX(), entity.getY(), entity.getZ(),
                data, range);
    }

    /** Vomit particles on the entity, sent to players within 25 blocks. */
    public static void vomit(LivingEntity entity, String mode, int count) {
        // Fixed 25-block radius, unlike sweat which takes the range from the caller.
        CompoundTag data = new CompoundTag();
        data.putString("mode", mode);
        data.putInt("count", count);
        data.putInt("entity", entity.getId());
        HbmEffectNT.Vomit.send(entity.level(), entity.getX(), entity.getY(), entity.getZ(),
                data, 25.0);
    }
}
