package com.selnera.blockentity.machine;

import com.selnera.entity.mob.TeslaCrabEntity;
import com.selnera.lib.ModDamageTypes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * A tesla discharge: every living thing within reach of the discharge point is shocked, except the
 * source itself and other tesla crabs.
 */
public final class TeslaDischarge {

    /** Damage dealt by one discharge. */
    public static final float DAMAGE = 3.0F;

    private TeslaDischarge() {}

    /**
     * Shocks the entities within {@code radius} of the point and returns where each arc ends: the
     * middle of every entity struck, in the order they were found.
     */
    public static List<Vec3> discharge(ServerLevel level, double x, double y, double z, double radius, @Nullable Entity source) {
        Vec3 centre = new Vec3(x, y, z);
        List<Vec3> struck = new ArrayList<>();
        DamageSource damage = level.damageSources().source(ModDamageTypes.ELECTRICITY);
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, new AABB(centre, centre).inflate(radius))) {
            if (target == source || target instanceof TeslaCrabEntity || !target.isAlive()) continue;
            Vec3 middle = target.position().add(0, target.getBbHeight() / 2.0D, 0);
            if (middle.distanceTo(centre) > radius) continue;
            target.hurtServer(level, damage, DAMAGE);
            struck.add(middle);
        }
        return struck;
    }
}
