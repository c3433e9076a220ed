/*
 * Carries a custom nuke charge down as a server-moved entity with its own simple motion instead of
 * engine gravity and collision. Each server tick it moves, slows sideways, speeds up downward and
 * tips its nose down. When the position it reaches is not air, it starts the blast and removes
 * itself. Facing is synced to the client for rendering, and both charge and facing are saved to
 * NBT.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class HbmFallingCustomNukeEntity extends Entity {
    private static final EntityDataAccessor<Integer> FACING = SynchedEntityData.defineId(HbmFallingCustomNukeEntity.class, EntityDataSerializers.INT);
    /**
     * Loaded or client-built entities start with a charge read from an empty tag, so charge is
     * never null.
     */
    private HbmCustomNukeCharge.Charge charge = HbmCustomNukeCharge.Charge.load(new CompoundTag());

    public HbmFallingCustomNukeEntity(EntityType<? extends HbmFallingCustomNukeEntity> type, Level level) {
        super(type, level);
        // Motion comes entirely from tick, so engine physics and gravity are switched off.
        noPhysics = true;
        setNoGravity(true);
    }

    public HbmFallingCustomNukeEntity(ServerLevel level, BlockPos pos, HbmCustomNukeCharge.Charge charge, Direction facing) {
        this(HbmEntities.FALLING_CUSTOM_NUKE.get(), level);
        // Charges loaded from NBT skip this check, which is why tick checks supported() again on
        // impact.
        if (!charge.supported()) throw new IllegalArgumentException("Unsupported falling custom nuke");
        this.charge = charge;
        entityData.set(FACING, facing.get2DDataValue());
        setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(FACING, Direction.SOUTH.get2DDataValue());
    }

    public Direction facing() {
        return Direction.from2DDataValue(entityData.get(FACING));
    }

    public HbmCustomNukeCharge.Charge charge() {
        return charge;
    }

    @Override
    public void tick() {
        super.tick();
        // Only the server moves the entity; clients get its position through sync.
        if (!(level() instanceof ServerLevel server)) return;
        Vec3 motion = getDeltaMovement();
        setPos(position().add(motion));
        // Gravity adds 0.05 per tick up to 1 block per tick downward, and sideways speed loses 1%
        // per tick. From rest it reaches -1.0 after 20 ticks.
        setDeltaMovement(motion.x * 0.99, Math.max(-1.0, motion.y - 0.05), motion.z * 0.99);
        // The previous pitch is kept so the renderer can interpolate between ticks.
        xRotO = getXRot();
        // Pitch drops 2 degrees per tick while above -75, so from 0 it stops at -76 after 38
        // ticks.
        if (getXRot() > -75.0F) setXRot(getXRot() - 2.0F);
        // Removed without a blast once it falls 64 blocks below the world's lowest build height.
        if (getY() < level().getMinBuildHeight() - 64.0) {
            discard();
            return;
        }
        if (!level().getBlockState(blockPosition()).isAir()) {
            if (charge.supported()) HbmCustomNukeBlast.start(server, blockPosition(), charge);
            discard();
        }
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // A squared-distance limit of 25,000 allows rendering out to about 158 blocks.
        return distance < 25_000.0;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.put("Charge", charge.save());
        tag.putInt("Facing", entityData.get(FACING));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        charge = HbmCustomNukeCharge.Charge.load(tag.getCompound("Charge"));
        // floorMod keeps the stored facing within 0 to 3; for example -1 becomes 3.
        entityData.set(FACING, Math.floorMod(tag.getInt("Facing"), 4));
    }
}
