package com.selnera.items.special;

import com.selnera.handler.radiation.RadiationSystemNT;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;

/** The opened demon core: critical, it fills the air around it with radiation wherever it lies. */
public class ItemDemonCore extends ItemCustomLore {

    /** The radiation a dropped core adds to its surroundings each tick, and the level it stops at. */
    private static final double RADS = 5D, CAP = 1_000D;

    public ItemDemonCore(Properties properties) {
        super(properties);
    }

    public static void tickDropped(ItemEntity entity) {
        if (!(entity.getItem().getItem() instanceof ItemDemonCore) || !(entity.level() instanceof ServerLevel level)) return;
        RadiationSystemNT.incrementRad(level, BlockPos.containing(entity.getX(), entity.getY(), entity.getZ()), RADS * entity.getItem().getCount(), CAP);
    }
}
