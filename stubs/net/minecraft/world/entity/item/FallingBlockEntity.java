// Stand-in for Minecraft: net.minecraft.world.entity.item.FallingBlockEntity, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Fallable;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/** A falling block: falls, and sets itself down where it lands (or drops as an item if it can't). */
public class FallingBlockEntity extends Entity {
    protected BlockState blockState = Blocks.SAND.defaultBlockState();
    public int time;
    public boolean dropItem = true;
    /** The block entity data put back into the block where it lands, if any. */
    public CompoundTag blockData;
    private boolean cancelDrop;
    private boolean hurtEntities;
    private int fallDamageMax = 40;
    private float fallDamagePerDistance;
    private BlockPos startPos = BlockPos.ZERO;

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) { super(type, level); }

    /** Replaces the block at {@code pos} by a falling copy of {@code state}. */
    public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity entity = new FallingBlockEntity(EntityType.FALLING_BLOCK, level);
        entity.blockState = state;
        entity.blocksBuilding = true;
        entity.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        entity.setDeltaMovement(Vec3.ZERO);
        entity.setOldPosAndRot();
        entity.setStartPos(entity.blockPosition());
        level.setBlock(pos, state.getFluidState().createLegacyBlock(), 3);
        level.addFreshEntity(entity);
        return entity;
    }

    public BlockState getBlockState() { return blockState; }
    public BlockPos getStartPos() { return startPos; }
    public void setStartPos(BlockPos pos) { this.startPos = pos; }
    public void setHurtsEntities(float perDistance, int max) { hurtEntities = true; fallDamagePerDistance = perDistance; fallDamageMax = max; }
    public void disableDrop() { cancelDrop = true; }
    public void callOnBrokenAfterFall(Block block, BlockPos pos) { if (block instanceof Fallable fallable) fallable.onBrokenAfterFall(level(), pos, this); }
    @Override protected double getDefaultGravity() { return 0.04; }
    @Override public boolean isPickable() { return !isRemoved(); }

    @Override
    public void tick() {
        if (blockState.isAir()) { discard(); return; }
        time++;
        applyGravity();
        move(MoverType.SELF, getDeltaMovement());
        setDeltaMovement(getDeltaMovement().scale(0.98));
        if (!(level() instanceof ServerLevel server)) return;
        BlockPos pos = blockPosition();
        if (onGround()) {
            discard();
            // Lands with no canSurvive check and never copies blockData into a block entity or
            // calls Fallable.onLand, all of which Minecraft's FallingBlockEntity does.
            if (!cancelDrop && level().getBlockState(pos).canBeReplaced() && level().setBlock(pos, blockState, 3)) return;
            // Drops with no doEntityDrops game rule check and no callOnBrokenAfterFall, unlike
            // Minecraft.
            if (dropItem && !cancelDrop) spawnAtLocation(server, blockState.getBlock());
        } else if (time > 100 && (pos.getY() <= level().getMinY() || pos.getY() > level().getMaxY()) || time > 600) {
            if (dropItem) spawnAtLocation(server, blockState.getBlock());
            discard();
        }
    }

    @Override
    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
        super.checkFallDamage(y, onGround, state, pos);
        if (!onGround || !hurtEntities || !(level() instanceof ServerLevel server)) return;
        int distance = (int) Math.ceil(fallDistance - 1.0);
        if (distance <= 0) return;
        // No rounding down: 3 blocks at 1.5 per block gives 4.5 here, where Minecraft floors it to
        // 4.
        float damage = Math.min(distance * fallDamagePerDistance, fallDamageMax);
        // Hits every live entity in the box, creative players too, and never chips an anvil,
        // whereas Minecraft skips creative and spectator players and may damage an anvil.
        for (Entity e : level().getEntities(this, getBoundingBox(), Entity::isAlive)) e.hurtServer(server, damageSources().fallingBlock(this), damage);
    }

    @Override public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    /**
     * cancelDrop is neither saved nor read here, so a reloaded block can drop again, while
     * Minecraft stores it as CancelDrop.
     */
    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.store("BlockState", BlockState.CODEC, blockState);
        output.putInt("Time", time);
        output.putBoolean("DropItem", dropItem);
        output.putBoolean("HurtEntities", hurtEntities);
        output.putFloat("FallHurtAmount", fallDamagePerDistance);
        output.putInt("FallHurtMax", fallDamageMax);
        output.storeNullable("TileEntityData", CompoundTag.CODEC, blockData);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        blockState = input.read("BlockState", BlockState.CODEC).orElse(Blocks.SAND.defaultBlockState());
        time = input.getIntOr("Time", 0);
        dropItem = input.getBooleanOr("DropItem", true);
        hurtEntities = input.getBooleanOr("HurtEntities", false);
        fallDamagePerDistance = input.getFloatOr("FallHurtAmount", 0.0F);
        fallDamageMax = input.getIntOr("FallHurtMax", 40);
        blockData = input.read("TileEntityData", CompoundTag.CODEC).orElse(null);
    }
}
