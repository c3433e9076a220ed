// Stand-in for Minecraft: net.minecraft.world.level.ServerExplosion, which no registry serves. Only what the mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jspecify.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Casts rays from the centre over a 16x16x16 grid of directions, each losing power to the blocks
 * it crosses; the blocks reached are hit, entities in range are pushed and hurt.
 */
public class ServerExplosion implements Explosion {
    private final boolean fire;
    private final Explosion.BlockInteraction blockInteraction;
    private final ServerLevel level;
    private final Vec3 center;
    private final @Nullable Entity source;
    private final float radius;
    private final @Nullable DamageSource damageSource;
    private final ExplosionDamageCalculator damageCalculator;
    private final Map<Player, Vec3> hitPlayers = new HashMap<>();

    public ServerExplosion(ServerLevel level, @Nullable Entity source, @Nullable DamageSource damageSource,
            @Nullable ExplosionDamageCalculator damageCalculator, Vec3 center, float radius, boolean fire,
            Explosion.BlockInteraction blockInteraction) {
        this.level = level;
        this.source = source;
        this.radius = radius;
        this.center = center;
        this.fire = fire;
        this.blockInteraction = blockInteraction;
        this.damageSource = damageSource;
        this.damageCalculator = damageCalculator == null ? new ExplosionDamageCalculator() : damageCalculator;
    }

    private List<BlockPos> calculateExplodedPositions() {
        Set<BlockPos> set = new LinkedHashSet<>();
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 16; j++) {
                for (int k = 0; k < 16; k++) {
                    if (i != 0 && i != 15 && j != 0 && j != 15 && k != 0 && k != 15) continue;
                    double dx = i / 15.0 * 2.0 - 1.0, dy = j / 15.0 * 2.0 - 1.0, dz = k / 15.0 * 2.0 - 1.0;
                    double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    dx /= len;
                    dy /= len;
                    dz /= len;
                    float power = radius * (0.7F + level.getRandom().nextFloat() * 0.6F);
                    double x = center.x, y = center.y, z = center.z;
                    for (; power > 0.0F; power -= 0.22500001F) {
                        BlockPos pos = BlockPos.containing(x, y, z);
                        if (!level.isInsideBuildHeight(pos.getY())) break;
                        BlockState state = level.getBlockState(pos);
                        FluidState fluid = level.getFluidState(pos);
                        float resistance = damageCalculator.getBlockExplosionResistance(this, level, pos, state, fluid);
                        if (resistance > 0.0F) power -= (resistance + 0.3F) * 0.3F;
                        if (power > 0.0F && damageCalculator.shouldBlockExplode(this, level, pos, state, power)) set.add(pos);
                        x += dx * 0.3;
                        y += dy * 0.3;
                        z += dz * 0.3;
                    }
                }
            }
        }
        return new ArrayList<>(set);
    }

    private void hurtEntities() {
        float diameter = radius * 2.0F;
        AABB box = new AABB(center.x - diameter - 1, center.y - diameter - 1, center.z - diameter - 1,
                center.x + diameter + 1, center.y + diameter + 1, center.z + diameter + 1);
        // Unlike Minecraft, this stub skips no entity for ignoring explosions or for the
        // calculator's shouldDamageEntity, and blocks between the centre and an entity reduce
        // neither damage nor push.
        for (Entity entity : level.getEntities(source, box)) {
            double dist = Math.sqrt(entity.distanceToSqr(center)) / diameter;
            if (dist > 1.0) continue;
            Vec3 push = entity.position().subtract(center);
            double len = push.length();
            if (len == 0.0) continue;
            double impact = 1.0 - dist;
            entity.hurtServer(level, getDamageSource(), (float) ((impact * impact + impact) / 2.0 * 7.0 * diameter + 1.0));
            Vec3 knockback = push.scale(impact / len);
            entity.setDeltaMovement(entity.getDeltaMovement().add(knockback));
            // This stub records every player hit, while Minecraft leaves out spectators and flying
            // creative players.
            if (entity instanceof Player player) hitPlayers.put(player, knockback);
        }
    }

    /** Runs the blast and returns how many blocks it reached. */
    public int explode() {
        level.gameEvent(source, GameEvent.EXPLODE, center);
        List<BlockPos> positions = calculateExplodedPositions();
        hurtEntities();
        if (blockInteraction != Explosion.BlockInteraction.KEEP) {
            for (BlockPos pos : positions) {
                BlockState state = level.getBlockState(pos);
                // This stub pops each drop at once, while Minecraft first gathers and merges the
                // stacks and pops them afterwards.
                if (!state.isAir()) state.onExplosionHit(level, pos, this, (ItemStack stack, BlockPos at) -> Block.popResource(level, at, stack));
            }
        }
        if (fire) {
            for (BlockPos pos : positions) {
                if (level.getRandom().nextInt(3) == 0 && level.getBlockState(pos).isAir()
                        && level.getBlockState(pos.below()).isSolidRender()) level.setBlockAndUpdate(pos, Blocks.FIRE.defaultBlockState());
            }
        }
        return positions.size();
    }

    public DamageSource getDamageSource() { return damageSource != null ? damageSource : level.damageSources().explosion(source, getIndirectSourceEntity()); }

    public Map<Player, Vec3> getHitPlayers() { return hitPlayers; }

    @Override public ServerLevel level() { return level; }

    @Override public Explosion.BlockInteraction getBlockInteraction() { return blockInteraction; }

    @Override public @Nullable LivingEntity getIndirectSourceEntity() { return Explosion.getIndirectSourceEntity(source); }

    @Override public @Nullable Entity getDirectSourceEntity() { return source; }

    @Override public float radius() { return radius; }

    @Override public Vec3 center() { return center; }

    @Override public boolean canTriggerBlocks() { return blockInteraction == Explosion.BlockInteraction.TRIGGER_BLOCK; }

    @Override public boolean shouldAffectBlocklikeEntities() { return blockInteraction != Explosion.BlockInteraction.KEEP; }

    public boolean isSmall() { return radius < 2.0F || blockInteraction == Explosion.BlockInteraction.KEEP; }
}
