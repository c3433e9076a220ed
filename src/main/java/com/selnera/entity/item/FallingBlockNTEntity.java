/*
 * Falling block entity used both on its own through fall and as the real or client proxy form of
 * batch children. create builds one at rest, centred on its block with waterlogging cleared, and
 * resume rebuilds one mid-fall from packed height, velocity, fall distance and age.
 * syncVirtualVisual and advanceVirtualVisual move client proxies outside normal ticking, with the
 * same gravity and drag step the batch uses. On its first server tick the entity removes its
 * source block, or discards itself if that block no longer matches.
 */
package com.selnera.entity.item;

import com.selnera.blocks.machine.LightBeamSource;
import com.selnera.entity.ModEntities;
import com.mojang.logging.LogUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;

/** Extension point for NuclearTech-specific falling block behavior. */
public class FallingBlockNTEntity extends FallingBlockEntity {

    private static final Logger LOGGER = LogUtils.getLogger();

    public FallingBlockNTEntity(EntityType<? extends FallingBlockNTEntity> type, Level level) {
        super(type, level);
    }

    public static FallingBlockNTEntity fall(ServerLevel level, BlockPos pos, BlockState state) {
        var entity = create(level, pos, state);
        // Unlike batch children, this entity is added to the level straight away and keeps normal
        // item dropping.
        level.addFreshEntity(entity);
        return entity;
    }

    static FallingBlockNTEntity create(Level level, BlockPos pos, BlockState state) {
        var entity = new FallingBlockNTEntity(ModEntities.FALLING_BLOCK_NT.get(), level);
        // Waterlogging is cleared so the falling block carries no water with it.
        entity.blockState = state.hasProperty(BlockStateProperties.WATERLOGGED)
                ? state.setValue(BlockStateProperties.WATERLOGGED, false) : state;
        entity.blocksBuilding = true;
        entity.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        entity.setDeltaMovement(Vec3.ZERO);
        // Old positions match the spawn point, so the first frame does not interpolate from the
        // origin.
        entity.xo = entity.getX();
        entity.yo = entity.getY();
        entity.zo = entity.getZ();
        // The start position is where the first server tick looks for the source block.
        entity.setStartPos(pos);
        return entity;
    }

    /** Recreates an in-flight child from its stored height, velocity, fall distance and age. */
    static FallingBlockNTEntity resume(Level level, BlockPos source, BlockState state,
            double y, double velocity, double fallDistance, int age) {
        var entity = create(level, source, state);
        // Only the height comes from packed state; x and z stay at the source column's centre.
        entity.setPos(source.getX() + 0.5, y, source.getZ() + 0.5);
        entity.setDeltaMovement(0, velocity, 0);
        entity.xo = entity.getX();
        entity.yo = y;
        entity.zo = entity.getZ();
        // The age is written to both counters, so virtualAge reads it back and the first-tick
        // source removal does not run again for age above 0.
        entity.time = entity.tickCount = age;
        entity.fallDistance = fallDistance;
        // Resumed children never drop items.
        entity.dropItem = false;
        entity.setOldPosAndRot();
        return entity;
    }

    int virtualAge() {
        return time;
    }

    /**
     * Old position is stored before moving, so the proxy interpolates from where it was to the
     * snapshot height.
     */
    void syncVirtualVisual(double y, double velocity, int age) {
        setOldPosAndRot();
        setPos(getX(), y, getZ());
        setDeltaMovement(0, velocity, 0);
        time = tickCount = age;
    }

    /** Client proxies replay authoritative batch state instead of receiving a per-child packet. */
    void advanceVirtualVisual() {
        setOldPosAndRot();
        // Same step as the batch: from v=0 the proxy moves down 0.04 and velocity becomes 0.04
        // times 0.98f downward.
        double movement = getDeltaMovement().y - 0.04;
        setPos(getX(), getY() + movement, getZ());
        setDeltaMovement(0, movement * 0.98f, 0);
        time++;
        ++tickCount;
    }

    @Override
    public void tick() {
        // Air and light beam states are not real falling blocks.
        if (blockState.isAir() || blockState.getBlock() instanceof LightBeamSource) {
            discard();
            return;
        }
        // Only on the server and only at time 0: the source block is removed if it still holds
        // this block, otherwise the entity is discarded before moving.
        if (time == 0 && level() instanceof ServerLevel serverLevel) {
            var source = getStartPos();
            if (serverLevel.getBlockState(source).is(blockState.getBlock()))
                serverLevel.removeBlock(source, false);
            else {
                discard();
                return;
            }
        }
        super.tick();
    }
}
