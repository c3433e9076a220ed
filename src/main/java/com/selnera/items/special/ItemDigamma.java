package com.selnera.items.special;

import com.selnera.util.ContaminationUtil;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;

/** An item of digamma: dropped, it gives digamma to all that live close by. */
public class ItemDigamma extends ItemCustomLore {

    /** The reach of a dropped digamma item and the digamma it gives each tick. */
    private static final double RANGE = 5D, DOSE = 0.001D;

    public ItemDigamma(Properties properties) {
        super(properties);
    }

    public static void tickDropped(ItemEntity entity) {
        if (!(entity.getItem().getItem() instanceof ItemDigamma) || entity.level().isClientSide()) return;
        for (LivingEntity living : entity.level().getEntitiesOfClass(LivingEntity.class, new AABB(entity.blockPosition()).inflate(RANGE))) {
            ContaminationUtil.contaminate(living, ContaminationUtil.HazardType.DIGAMMA, ContaminationUtil.ContaminationType.CREATIVE,
                    DOSE * entity.getItem().getCount());
        }
    }
}
