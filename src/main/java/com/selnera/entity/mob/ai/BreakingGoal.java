/*
 * Makes a mob dig through blocks once its navigation has finished short of its target. canUse
 * needs a stalled path and a breakable block found by probe. tick then counts digTick on the
 * marked block, showing crack stages and playing hit sounds until progress reaches 1. At that
 * point the block is destroyed (server side, if Platform allows) and a new path to the target is
 * requested. Clearing marked after a break, on an unbreakable block, or when the block leaves
 * reach makes canContinueToUse fail, and stop then removes the crack overlay.
 */
package com.selnera.entity.mob.ai;

import com.selnera.platform.Platform;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Lets a mob whose path to its target has run out break the blocks straight ahead of it.
 */
public class BreakingGoal extends Goal {

    /**
     * Ray length in blocks, applied by scaling the unit look vector.
     */
    private static final double PROBE_LENGTH = 2.0;
    /**
     * A 4-block reach kept squared so it can be compared with eyeDistanceSqr without a square
     * root.
     */
    private static final double REACH_SQR = 4.0 * 4.0;
    private static final int PROBE_INTERVAL = 10;
    private static final int CHIP_INTERVAL = 5;

    private final Mob digger;
    private @Nullable LivingEntity target;
    private @Nullable BlockPos marked;
    /**
     * Ticks spent on the current block. It restarts at 0 when the block breaks, turns to air,
     * another block is marked or the goal stops.
     */
    private int digTick;
    /**
     * Cross-section cell the next probe ray starts from; it persists across calls, wraps at the
     * cell count and goes back to 0 after a hit.
     */
    private int probeCell;

    public BreakingGoal(Mob digger) {
        this.digger = digger;
    }

    @Override
    public boolean canUse() {
        target = digger.getTarget();
        if (!stuckOn(target)) return false;
        marked = probe();
        return marked != null;
    }

    private boolean stuckOn(@Nullable LivingEntity goal) {
        if (goal == null || !digger.getNavigation().isDone()) return false;
        // Only dig once navigation has stopped, the target is grounded or out of sight,
        // and it is still more than a block away.
        boolean digWorthwhile = goal.onGround() || !digger.hasLineOfSight(goal);
        return digWorthwhile && digger.distanceTo(goal) > 1.0;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        return marked != null && digger.isAlive() && eyeDistanceSqr(marked) <= REACH_SQR;
    }

    /**
     * Measured from the block's minimum corner, not its center, to the mob's eye position.
     */
    private double eyeDistanceSqr(BlockPos pos) {
        double dx = pos.getX() - digger.getX();
        double dy = pos.getY() - (digger.getY() + digger.getEyeHeight());
        double dz = pos.getZ() - digger.getZ();
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public void tick() {
        // Re-probes every 10 ticks of the mob's own tick count; a different block restarts
        // digTick, while a miss keeps the current mark.
        if (digger.tickCount % PROBE_INTERVAL == 0) {
            var found = probe();
            if (found != null && !found.equals(marked)) {
                marked = found;
                digTick = 0;
            }
        }
        Level level = digger.level();
        BlockState state = marked == null ? null : level.getBlockState(marked);
        if (state == null || state.isAir()) {
            digTick = 0;
            return;
        }

        digTick++;
        float hardness = state.getDestroySpeed(level, marked);
        if (hardness < 0) { // unbreakable block
            marked = null;
            return;
        }

        // The cast applies before the division, so this is integer division: hardness 6 gives
        // toughness 2, progress rises 0.025 per tick, and the block breaks at digTick 40.
        int toughness = (int) hardness / 3;
        float progress = digTick * 0.05F / toughness;
        if (progress >= 1.0F) {
            // The block is destroyed only on the server and only when Platform allows it, but
            // progress is reset and the mark cleared either way.
            if (level instanceof ServerLevel server && Platform.canEntityDestroyBlock(server, marked, state, digger)) {
                level.destroyBlock(marked, false);
            }
            digTick = 0;
            // re-path toward the target now that the block is gone
            if (target != null) {
                PathNavigation navigation = digger.getNavigation();
                navigation.moveTo(navigation.createPath(target, 0), 1.0);
            }
            marked = null;
        } else if (digTick % CHIP_INTERVAL == 0) {
            SoundType sound = state.getSoundType();
            level.playSound(null, digger.getX(), digger.getY(), digger.getZ(),
                    sound.getStepSound(), digger.getSoundSource(), sound.getVolume() + 1.0F, sound.getPitch());
            digger.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT, false);
            level.destroyBlockProgress(digger.getId(), marked, (int) (progress * 10.0F));
        }
    }

    @Override
    public void stop() {
        // A stage of -1 removes this mob's crack overlay.
        if (marked != null) digger.level().destroyBlockProgress(digger.getId(), marked, -1);
        digTick = 0;
        marked = null;
    }

    /**
     * Casts one ray per call along the look direction, starting from successive cells of
     * the body's cross-section, and returns the first breakable block hit.
     */
    private @Nullable BlockPos probe() {
        // The body is split into whole-block cells, using the ceiled width on each side and the
        // ceiled height in layers. With width 2 and height 2 there are 8 cells and half is 1, so
        // cell 5 starts the ray at offset x 0, y 1, z -1. A mob 0.6 wide and 1.95 tall has 2
        // cells, stacked at y 0 and y 1.
        int width = Mth.ceil(digger.getBbWidth());
        int layer = width * width;
        int cells = layer * Mth.ceil(digger.getBbHeight());
        int half = width / 2;
        int cell = probeCell;
        Vec3 from = digger.position().add(cell % width - half, cell / layer, (cell % layer) / width - half);
        Vec3 heading = digger.getLookAngle().scale(PROBE_LENGTH);
        BlockHitResult hit = digger.level().clip(new ClipContext(from, from.add(heading),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, digger));
        // Only a block with a non-negative destroy speed counts; an unbreakable hit lets the scan
        // move on to the next cell.
        if (hit.getType() == HitResult.Type.BLOCK && breakable(hit.getBlockPos())) {
            probeCell = 0;
            return hit.getBlockPos();
        }
        probeCell = (cell + 1) % cells;
        return null;
    }

    private boolean breakable(BlockPos pos) {
        return digger.level().getBlockState(pos).getDestroySpeed(digger.level(), pos) >= 0;
    }
}
