package com.selnera.handler;

import com.selnera.interfaces.IClimbable;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Registry of loaded climbables, so climb checks don't need to scan the world. Climbables
 * register and unregister themselves; removed block entities are skipped in case a stale
 * reference lingers.
 */
public final class ClimbableRegistry {

    private ClimbableRegistry() {}

    /**
     * Concurrent set, so registering and unregistering from other threads does not break iteration
     * in isEntityOnAny.
     */
    private static final Set<IClimbable> ALL = ConcurrentHashMap.newKeySet();

    public static void register(IClimbable c) { ALL.add(c); }

    public static void unregister(IClimbable c) { ALL.remove(c); }

    /** Whether {@code entity} is inside the climb area of any climbable in {@code level}. */
    public static boolean isEntityOnAny(Level level, LivingEntity entity) {
        if (ALL.isEmpty()) { return false; }
        for (IClimbable c : ALL) {
            // A removed block entity that never unregistered is ignored instead of letting the
            // entity climb.
            if (c instanceof BlockEntity be && be.isRemoved()) { continue; }
            // Climbables in other levels are skipped by identity comparison.
            if (c.world() != level) { continue; }
            if (c.isEntityInClimbAABB(entity)) { return true; }
        }
        return false;
    }
}
