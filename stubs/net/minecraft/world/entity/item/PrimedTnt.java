// Stand-in for Minecraft: net.minecraft.world.entity.item.PrimedTnt, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.item;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import org.jspecify.annotations.Nullable;

/** Lit TNT: falls, and explodes with power 4 when its fuse runs out. */
public class PrimedTnt extends Entity {
    private int fuse = 80;
    private @Nullable LivingEntity owner;
    private net.minecraft.world.level.block.state.BlockState blockState = net.minecraft.world.level.block.Blocks.TNT.defaultBlockState();

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) {
        super(type, level);
        this.blocksBuilding = true;
    }

    public PrimedTnt(Level level, double x, double y, double z, @Nullable LivingEntity owner) {
        this(EntityType.TNT, level);
        setPos(x, y, z);
        double a = level.getRandom().nextDouble() * (Math.PI * 2);
        setDeltaMovement(-Math.sin(a) * 0.02, 0.2, -Math.cos(a) * 0.02);
        setOldPosAndRot();
        this.owner = owner;
    }

    public int getFuse() { return fuse; }
    public void setFuse(int fuse) { this.fuse = fuse; }
    public @Nullable LivingEntity getOwner() { return owner; }
    public net.minecraft.world.level.block.state.BlockState getBlockState() { return blockState; }
    public void setBlockState(net.minecraft.world.level.block.state.BlockState blockState) { this.blockState = blockState; }
    @Override protected double getDefaultGravity() { return 0.04; }
    @Override public boolean isPickable() { return !isRemoved(); }

    @Override
    public void tick() {
        applyGravity();
        move(MoverType.SELF, getDeltaMovement());
        setDeltaMovement(getDeltaMovement().scale(0.98));
        if (onGround()) setDeltaMovement(getDeltaMovement().multiply(0.7, -0.5, 0.7));
        if (--fuse <= 0) {
            discard();
            // Power is fixed at 4 here. Minecraft reads it from a saved explosion power value. It
            // also pushes the entity with flowing fluid and shows smoke on clients while the fuse
            // burns.
            if (level() instanceof ServerLevel server) server.explode(this, getX(), getY(0.0625), getZ(), 4.0F, Level.ExplosionInteraction.TNT);
        }
    }

    @Override public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }
    /**
     * Fuse and block state are plain fields here with no synched data, so a client copy keeps its
     * defaults. Minecraft syncs both to clients.
     */
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    /**
     * The owner is not saved here, unlike Minecraft, which stores a reference to it.
     */
    @Override protected void addAdditionalSaveData(ValueOutput output) {
        output.putShort("fuse", (short) fuse);
        output.store("block_state", net.minecraft.world.level.block.state.BlockState.CODEC, blockState);
    }
    @Override protected void readAdditionalSaveData(ValueInput input) {
        fuse = input.getShortOr("fuse", (short) 80);
        blockState = input.read("block_state", net.minecraft.world.level.block.state.BlockState.CODEC).orElse(net.minecraft.world.level.block.Blocks.TNT.defaultBlockState());
    }
}
