/*
 * Collects the entities along a projectile's segment, nearest first, and passes one hit through
 * the impact event. entities relies on the vanilla many-entity query, where spectral projectiles
 * get a zero margin. entitiesUnobstructed clips entity boxes itself without any terrain check.
 * Both sort by squared distance from start. impact returns null when the event cancels the hit or
 * the projectile is no longer alive.
 */
package com.selnera.entity.projectile;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileDeflection;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.EventHooks;

import org.jspecify.annotations.Nullable;

/**
 * Helpers for collecting every entity along a projectile's path, sorted by distance from the start.
 */
public final class ProjectilePath {

    public static List<EntityHitResult> entities(Projectile projectile, Vec3 start, Vec3 end,
            Predicate<Entity> canHitEntity, boolean spectral) {
        return entities(projectile, start, end, canHitEntity, spectral ? 0f : ProjectileUtil.computeMargin(projectile));
    }

    public static List<EntityHitResult> entities(Projectile projectile, Vec3 start, Vec3 end,
            Predicate<Entity> canHitEntity, float margin) {
        // Candidates come from the projectile box swept from start to end and grown by one block
        // on every side.
        AABB searchBox = projectile.getBoundingBox()
                .expandTowards(end.subtract(start))
                .inflate(1.0);
        // The result is copied into an ArrayList so it can be sorted in place.
        List<EntityHitResult> hits = new ArrayList<>(ProjectileUtil.getManyEntityHitResult(
                projectile.level(), projectile, start, end, searchBox,
                canHitEntity, margin, ClipContext.Block.COLLIDER, false, true));
        // Squared distance keeps the same order as distance: hits 2 and 3 blocks away compare as 4
        // and 9.
        hits.sort(Comparator.comparingDouble(hit -> start.distanceToSqr(hit.getLocation())));
        return hits;
    }

    public static List<EntityHitResult> entitiesUnobstructed(Projectile projectile, Vec3 start, Vec3 end,
            Predicate<Entity> canHitEntity, float margin) {
        AABB searchBox = projectile.getBoundingBox().expandTowards(end.subtract(start)).inflate(1.0);
        List<EntityHitResult> hits = new ArrayList<>();
        for (Entity target : projectile.level().getEntities(projectile, searchBox, canHitEntity)) {
            // A target counts only if the segment starts in or crosses its box grown by margin; the
            // hit point is the start or that crossing.
            AABB box = target.getBoundingBox().inflate(margin);
            // A target whose box already holds start is hit at start, at distance zero, so it
            // sorts first.
            Optional<Vec3> clip = box.contains(start) ? Optional.of(start) : box.clip(start, end);
            if (clip.isPresent()) hits.add(new EntityHitResult(target, clip.get()));
        }
        hits.sort(Comparator.comparingDouble(hit -> start.distanceToSqr(hit.getLocation())));
        return hits;
    }

    public static @Nullable ProjectileDeflection impact(Projectile projectile, HitResult hit) {
        // Null tells the caller no hit was handled, either because a listener cancelled it or
        // because the projectile is dead.
        if (EventHooks.onProjectileImpact(projectile, hit)) return null;
        if (!projectile.isAlive()) return null;
        return projectile.hitTargetOrDeflectSelf(hit);
    }

    private ProjectilePath() {}
}
