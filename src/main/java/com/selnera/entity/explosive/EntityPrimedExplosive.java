/*
 * Simulates a primed explosive that falls under gravity, bounces on the ground and counts down a
 * fuse each tick. When the fuse runs out, or on a collision if that is enabled, it removes itself,
 * and on the server it asks its source block to make the blast. The block is not stored directly:
 * a numeric kind and an armed flag live in synched entity data and are rebuilt into a block state
 * when needed. The fuse is kept in a field for the server and copied into synched data for
 * clients. The owner is held only as a UUID and looked up on demand.
 */
package com.selnera.entity.explosive;

import com.selnera.blocks.ModExplosivesBlocks;
import com.selnera.blocks.ModFluidNetBlocks;
import com.selnera.blocks.bomb.BlockC4;
import com.selnera.blocks.bomb.BlockDynamite;
import com.selnera.blocks.bomb.BlockFissureBomb;
import com.selnera.blocks.bomb.BlockSemtex;
import com.selnera.blocks.bomb.BlockTNT;
import com.selnera.blocks.bomb.BlockTNTBase;
import com.selnera.blocks.bomb.ModBombBlocks;
import com.selnera.blocks.generic.RedBarrel;
import com.selnera.blocks.generic.YellowBarrel;

import dev.golem.core.data.CompatEntity;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.data.SynchedData;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import org.jspecify.annotations.Nullable;

/**
 * Free-falling primed explosive. A single entity serves every explosive block:
 * it carries the kind and armed state of the block it was primed from, and
 * {@link #detonate()} hands the blast over to that block's
 * {@link BlockTNTBase#detonate} implementation.
 */
public class EntityPrimedExplosive extends CompatEntity {

    /**
     * Copy of the countdown that clients read in getFuse, because only the server updates the
     * plain field.
     */
    private static final EntityDataAccessor<Integer> FUSE = SynchedEntityData.defineId(EntityPrimedExplosive.class, EntityDataSerializers.INT);
    /**
     * Numeric id that getExplosiveState maps back to a block; 0 and any unmapped value give plain
     * TNT.
     */
    private static final EntityDataAccessor<Integer> KIND = SynchedEntityData.defineId(EntityPrimedExplosive.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> ARMED = SynchedEntityData.defineId(EntityPrimedExplosive.class, EntityDataSerializers.BOOLEAN);

    /**
     * Server-side countdown in ticks; the default 80 is four seconds at the usual 20 ticks per
     * second.
     */
    private int fuse = 80;

    private @Nullable UUID ownerId;

    /** When true, detonates on the first block collision instead of waiting for the fuse. */
    public boolean detonateOnCollision;

    /**
     * Registry constructor; the positioned constructor below chains to it.
     */
    public EntityPrimedExplosive(EntityType<?> type, Level level) {
        super(type, level);
        this.blocksBuilding = true;
    }

    /** Spawns a primed explosive at the given position with a small random sideways kick, taking its kind from the given block state. */
    public EntityPrimedExplosive(Level level, double x, double y, double z, @Nullable LivingEntity owner, BlockState explosiveState) {
        this(ModExplosiveEntities.PRIMED_EXPLOSIVE.get(), level);
        setPos(x, y, z);
        // Picks a random direction around the full circle, so the sideways kick is 0.02 in that
        // direction, with 0.2 upward.
        double angle = level.getRandom().nextDouble() * ((float) Math.PI * 2.0F);
        setDeltaMovement(-Math.sin(angle) * 0.02, 0.2F, -Math.cos(angle) * 0.02);
        // Matching the previous position to the spawn point stops the first frame from
        // interpolating from the origin.
        this.xo = x;
        this.yo = y;
        this.zo = z;
        this.ownerId = owner == null ? null : owner.getUUID();
        setExplosiveState(explosiveState);
    }

    @Override
    protected void defineData(SynchedData data) {
        // These defaults match the field's 80 ticks and kind 0, so an entity with no state set
        // acts as unarmed TNT.
        data.define(FUSE, 80);
        data.define(KIND, 0);
        data.define(ARMED, false);
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    public boolean isIgnoringBlockTriggers() {
        return true;
    }

    protected MovementEmission getMovementEmission() {
        return MovementEmission.NONE;
    }

    @Override
    public void tick() {
        compatHandlePortal();

        if (!this.isNoGravity()) {
            // Gravity comes before the move and drag after it: from rest, vertical speed becomes
            // -0.04 and then -0.0392.
            setDeltaMovement(getDeltaMovement().add(0.0, -0.04, 0.0));
        }

        move(MoverType.SELF, getDeltaMovement());
        setDeltaMovement(getDeltaMovement().scale(0.98));

        if (onGround()) {
            // Ground contact slows horizontal motion by 30% and reflects vertical motion at half
            // strength, so a downward speed of -0.4 becomes 0.2.
            setDeltaMovement(getDeltaMovement().multiply(0.7, -0.5, 0.7));
        }

        // Read after move, which sets these flags for this tick only.
        boolean collided = horizontalCollision || verticalCollision;
        int nextFuse = getFuse() - 1;
        setFuse(nextFuse);

        if (nextFuse <= 0 || (detonateOnCollision && collided)) {
            // The entity is discarded on both sides, but only the server calls detonate.
            discard();
            if (!level().isClientSide()) {
                detonate();
            }
        } else {
            // Fluid pushing and smoke apply only while the explosive is still alive.
            compatUpdateInWaterStateAndDoFluidPushing();

            if (level().isClientSide()) {
                level().addParticle(ParticleTypes.SMOKE, getX(), getY() + 0.5, getZ(), 0.0, 0.0, 0.0);
            }
        }
    }

    /** Delegates the blast to the explosive block this entity was primed from. */
    private void detonate() {
        BlockState state = getExplosiveState();
        if (state.getBlock() instanceof BlockTNTBase explosive) {
            // Passes itself as the source, so the block can read this entity's position, owner and
            // state.
            explosive.detonate(level(), getX(), getY(), getZ(), this);
        }
    }

    public int getFuse() {
        // Clients only see the synched copy; the server uses the field that setFuse keeps in step.
        return level().isClientSide() ? entityData.get(FUSE) : fuse;
    }

    public void setFuse(int fuse) {
        this.fuse = fuse;
        entityData.set(FUSE, fuse);
    }

    public void setExplosiveState(BlockState state) {
        // A state from any other kind of block leaves kind and armed unchanged.
        if (state.getBlock() instanceof BlockTNTBase explosive) {
            entityData.set(KIND, explosive.kindId());
            entityData.set(ARMED, state.getValue(BlockTNTBase.ARMED));
        }
    }

    public BlockState getExplosiveState() {
        // Example: kind 22 gives the yellow barrel; ids 5 to 19 and anything else unmapped fall
        // back to TNT.
        BlockTNTBase block = switch (entityData.get(KIND)) {
            case 1 -> ModBombBlocks.dynamite.get();
            case 2 -> ModBombBlocks.semtex.get();
            case 3 -> ModBombBlocks.c4.get();
            case 4 -> ModExplosivesBlocks.fissure_bomb.get();
            case 20 -> ModFluidNetBlocks.red_barrel.get();
            case 21 -> ModFluidNetBlocks.pink_barrel.get();
            case 22 -> ModFluidNetBlocks.yellow_barrel.get();
            case 23 -> ModFluidNetBlocks.vitrified_barrel.get();
            case 24 -> ModFluidNetBlocks.lox_barrel.get();
            case 25 -> ModFluidNetBlocks.taint_barrel.get();
            default -> ModBombBlocks.tnt.get();
        };
        return block.defaultBlockState().setValue(BlockTNTBase.ARMED, entityData.get(ARMED));
    }

    /** Resolves the owner by UUID; on the client, nearby living entities are searched instead. */
    public @Nullable LivingEntity getOwnerEntity() {
        if (ownerId == null) {
            return null;
        }
        if (level() instanceof ServerLevel serverLevel) {
            Entity entity = serverLevel.getEntity(ownerId);
            return entity instanceof LivingEntity living ? living : null;
        }
        // Clients search a box grown by 256 blocks in every direction and return the first UUID
        // match, or null if the owner is out of range.
        for (LivingEntity candidate : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(256.0))) {
            if (ownerId.equals(candidate.getUUID())) {
                return candidate;
            }
        }
        return null;
    }

    public @Nullable UUID getOwnerId() {
        return ownerId;
    }

    /**
     * The fuse comes from the server field; kind and armed come from synched data.
     */
    protected void saveData(DataOut output) {
        output.putInt("fuse", fuse);
        output.putInt("kind", entityData.get(KIND));
        output.putBoolean("armed", entityData.get(ARMED));
        output.putBoolean("detonateOnCollision", detonateOnCollision);
        if (ownerId != null) {
            output.store("owner", UUIDUtil.CODEC, ownerId);
        }
    }

    protected void loadData(DataIn input) {
        // setFuse restores both fuse copies; missing keys give 80 ticks, TNT, unarmed, no
        // collision trigger and no owner.
        setFuse(input.getIntOr("fuse", 80));
        entityData.set(KIND, input.getIntOr("kind", 0));
        entityData.set(ARMED, input.getBooleanOr("armed", false));
        detonateOnCollision = input.getBooleanOr("detonateOnCollision", false);
        ownerId = input.read("owner", UUIDUtil.CODEC).orElse(null);
    }
}
