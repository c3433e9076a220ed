// Stand-in for Minecraft: net.minecraft.world.entity.projectile.ProjectileUtil, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.projectile;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public final class ProjectileUtil {
    private static final float DEFAULT_ENTITY_HIT_RESULT_MARGIN = 0.3F;

    private ProjectileUtil() {}

    /** A young projectile's hit margin grows from 0 to 0.3 over its first ticks. */
    public static float computeMargin(Entity projectile) { return Math.max(0.0F, Math.min(DEFAULT_ENTITY_HIT_RESULT_MARGIN, (projectile.tickCount - 2) / 20.0F)); }

    /** The first block or entity on the entity's move this tick. */
    public static HitResult getHitResultOnMoveVector(Entity entity, Predicate<Entity> filter) {
        Vec3 motion = entity.getDeltaMovement(), from = entity.position(), to = from.add(motion);
        Level level = entity.level();
        HitResult hit = level.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
        if (hit.getType() != HitResult.Type.MISS) to = hit.getLocation();
        HitResult entityHit = getEntityHitResult(level, entity, from, to, entity.getBoundingBox().expandTowards(motion).inflate(1.0), filter, computeMargin(entity));
        return entityHit != null ? entityHit : hit;
    }

    public static @Nullable EntityHitResult getEntityHitResult(Level level, Entity projectile, Vec3 from, Vec3 to, AABB area, Predicate<Entity> filter) {
        return getEntityHitResult(level, projectile, from, to, area, filter, DEFAULT_ENTITY_HIT_RESULT_MARGIN);
    }

    /** The entity nearest to {@code from} whose box (grown by {@code margin}) the segment crosses. */
    public static @Nullable EntityHitResult getEntityHitResult(Level level, Entity projectile, Vec3 from, Vec3 to, AABB area, Predicate<Entity> filter, float margin) {
        double best = Double.MAX_VALUE;
        EntityHitResult result = null;
        for (Entity target : level.getEntities(projectile, area, filter)) {
            Optional<Vec3> clip = target.getBoundingBox().inflate(margin).clip(from, to);
            // This stub only checks the clip result, unlike Minecraft, which also counts a target
            // whose grown box already contains from as a hit at distance zero.
            if (clip.isEmpty()) continue;
            double d = from.distanceToSqr(clip.get());
            if (d < best) { best = d; result = new EntityHitResult(target, clip.get()); }
        }
        return result;
    }

    /** Every entity the segment crosses; with {@code checkBlocks} only those no block stands in front of. */
    public static List<EntityHitResult> getManyEntityHitResult(Level level, Entity projectile, Vec3 from, Vec3 to, AABB area, Predicate<Entity> filter,
                                                               float margin, ClipContext.Block blockMode, boolean includeFluids, boolean checkBlocks) {
        List<EntityHitResult> hits = new ArrayList<>();
        for (Entity target : level.getEntities(projectile, area, filter)) {
            Optional<Vec3> clip = target.getBoundingBox().inflate(margin).clip(from, to);
            if (clip.isEmpty()) continue;
            if (checkBlocks && level.clip(new ClipContext(from, clip.get(), blockMode, includeFluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, projectile)).getType() != HitResult.Type.MISS) continue;
            hits.add(new EntityHitResult(target, clip.get()));
        }
        return hits;
    }
}
