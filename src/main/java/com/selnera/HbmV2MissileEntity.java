/*
 * Missile entity that waits on a launch pad until it is launched, then flies a scripted arc from
 * pad to target and explodes when it arrives. Pad, target and launch time are kept in synced
 * entity data, so the server and clients compute the same position each tick from game time rather
 * than from velocity. Before launch, the server drops the missile as an item once its pad block is
 * gone. After launch, tick moves and turns the missile and sends exhaust particles. At full
 * progress it explodes, and a nuclear item also contaminates the nearby ground.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class HbmV2MissileEntity extends ThrowableItemProjectile {
    /**
     * Ticks from launch to impact. Progress is elapsed game ticks divided by this, so every flight
     * lasts 110 ticks whatever the distance.
     */
    private static final int FLIGHT_TICKS = 110;
    private static final EntityDataAccessor<Long> DATA_PAD = SynchedEntityData.defineId(
        HbmV2MissileEntity.class, EntityDataSerializers.LONG);
    private static final EntityDataAccessor<Long> DATA_TARGET = SynchedEntityData.defineId(
        HbmV2MissileEntity.class, EntityDataSerializers.LONG);
    /**
     * Holds the game tick of the launch, or -1 while unlaunched. Clients derive isLaunched and
     * flight progress from this value.
     */
    private static final EntityDataAccessor<Long> DATA_LAUNCH_TIME = SynchedEntityData
        .defineId(HbmV2MissileEntity.class, EntityDataSerializers.LONG);

    /**
     * Server-side copies of pad and target, used for saving, launch effects and the launch
     * message. Tick and the public accessors read the synced values instead.
     */
    private BlockPos pad = BlockPos.ZERO;
    private BlockPos target = BlockPos.ZERO;
    /**
     * Elapsed ticks since launch. It is recomputed from game time every tick, so flight resumes
     * correctly from the launch time alone.
     */
    private int flightTick;
    /**
     * Blocks repeated launches and target changes. Launch never sets it on the client, so clients
     * rely on DATA_LAUNCH_TIME.
     */
    private boolean launched;

    public HbmV2MissileEntity(
        EntityType<? extends HbmV2MissileEntity> type,
        Level level
    ) {
        super(type, level);
        // All other constructors chain here, so every missile ignores gravity. Tick applies this
        // again each tick anyway.
        this.setNoGravity(true);
    }

    public HbmV2MissileEntity(Level level, BlockPos pad, BlockPos target) {
        // Loads the generic missile item when no item is given.
        this(level, pad, target, new ItemStack((ItemLike) HbmMissiles.GENERIC.get()));
    }

    public HbmV2MissileEntity(
        Level level,
        BlockPos pad,
        BlockPos target,
        ItemStack stack
    ) {
        this(HbmEntities.MISSILE_V2.get(), level);
        // Stored immutable so that later changes to a mutable position passed in cannot move the
        // pad or target.
        this.pad = pad.immutable();
        this.target = target.immutable();
        this.entityData.set(DATA_PAD, this.pad.asLong());
        this.entityData.set(DATA_TARGET, this.target.asLong());
        // Starts at the point tick uses as the flight start (pad centre, 0.25 above its base), so
        // the flight begins without a jump.
        this.setPos(pad.getX() + 0.5, pad.getY() + 0.25, pad.getZ() + 0.5);
        // Keeps a single missile item. This is the item the renderer draws and the item dropped if
        // the pad disappears.
        this.setItem(stack.copyWithCount(1));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_PAD, BlockPos.ZERO.asLong());
        builder.define(DATA_TARGET, BlockPos.ZERO.asLong());
        // -1 marks an unlaunched missile, which is what isLaunched checks against.
        builder.define(DATA_LAUNCH_TIME, -1L);
    }

    @Override
    protected Item getDefaultItem() {
        return HbmMissiles.GENERIC.get();
    }

    public boolean isNuclear() {
        // The loaded item decides the warhead. It switches explosion power, extra impact effects,
        // contamination and render scale.
        return this.getItem().is(HbmMissiles.NUCLEAR.get());
    }

    public boolean isLaunched() {
        // Any launch time of 0 or more counts as launched. This works on clients, where the
        // launched field stays false.
        return this.entityData.get(DATA_LAUNCH_TIME) >= 0L;
    }

    public BlockPos pad() {
        // Reads the synced value so clients see the pad the server set.
        return BlockPos.of(this.entityData.get(DATA_PAD));
    }

    public BlockPos target() {
        return BlockPos.of(this.entityData.get(DATA_TARGET));
    }

    public void setTarget(BlockPos target) {
        // Target changes are ignored once launched, so the flight path stays fixed.
        if (!launched) {
            this.target = target.immutable();
            this.entityData.set(DATA_TARGET, this.target.asLong());
        }
    }

    public void launch(Player player) {
        // Only the server launches, and only once. Calls on the client do nothing; clients learn
        // of the launch from the synced launch time.
        if (level().isClientSide || launched) {
            return;
        }
        launched = true;
        flightTick = 0;
        // Game time is stored rather than a counter, so the flight position can be recomputed from
        // elapsed time on any side and after a reload.
        entityData.set(DATA_LAUNCH_TIME, level().getGameTime());
        // Passing null as the player plays the sound to everyone nearby, including the launcher.
        level().playSound(
            null,
            blockPosition(),
            SoundEvents.FIRECHARGE_USE,
            SoundSource.BLOCKS,
            3.0F,
            0.55F
        );
        if (level() instanceof ServerLevel server) {
            launchEffects(server);
        }
        // A null player is allowed; the launch then simply shows no action-bar message.
        if (player != null) {
            player.displayClientMessage(
                Component.literal(
                    "V2 launched: " + target.getX() + ", " + target.getZ()
                ),
                true
            );
        }
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        // Right-clicking an unlaunched missile launches it. On the client, launch returns at once.
        if (!launched) {
            launch(player);
        }
        return InteractionResult.sidedSuccess(level().isClientSide);
    }

    @Override
    public void tick() {
        // Gravity and velocity are cleared before the projectile tick so its built-in movement
        // does nothing. The position is set only from the path computed below.
        setNoGravity(true);
        setDeltaMovement(Vec3.ZERO);
        // onHit is empty, so any collision found by the projectile tick has no effect.
        super.tick();
        ServerLevel server = level() instanceof ServerLevel runningServer ? runningServer : null;
        // On the server, an unlaunched missile only watches its pad and then stops. Clients, where
        // server is null, skip this and fall through to the launch-time check.
        if (server != null && !launched) {
            // Drop the missile as an item once its launch pad is gone
            if (!server.getBlockState(pad).is((Block) HbmBlocks.V2_LAUNCH_PAD.get())) {
                // Dropping a copy before discard keeps the loaded item, whether HE or nuclear.
                spawnAtLocation(getItem().copy());
                discard();
            }
            return;
        }
        // This is -1 until launch; on clients it is what keeps an unlaunched missile still.
        long launchTime = entityData.get(DATA_LAUNCH_TIME);
        if (launchTime < 0L) {
            return;
        }
        // Clamped at 0 so a launch time ahead of the current game time cannot give negative
        // progress. For example, launch at 1000 and current time 1055 give flightTick 55 and
        // progress 0.5.
        flightTick = (int) Math.max(0L, level().getGameTime() - launchTime);
        double progress = Math.min(1.0, flightTick / (double) FLIGHT_TICKS);
        BlockPos launchPad = pad();
        BlockPos destination = target();
        Vec3 start = new Vec3(
            launchPad.getX() + 0.5,
            launchPad.getY() + 0.25,
            launchPad.getZ() + 0.5
        );
        Vec3 end = new Vec3(
            destination.getX() + 0.5,
            destination.getY() + 1.0,
            destination.getZ() + 0.5
        );
        // Vertical climb first, then horizontal travel along a sine arc
        double horizontal = Math.max(
            0.0,
            Math.min(1.0, (progress - 0.18) / 0.82)
        );
        // For the first 18% of progress (about 20 ticks), horizontal stays 0, so the missile only
        // climbs; after that it rises linearly to 1. At tick 55, progress 0.5 gives horizontal
        // (0.5 - 0.18) / 0.82 ≈ 0.39.
        double x = start.x + (end.x - start.x) * horizontal;
        double z = start.z + (end.z - start.z) * horizontal;
        // Height blends linearly from start to end and adds a sine bump of up to 36 blocks. At
        // progress 0.5 the bump adds 36. At progress 1, sin(π) is 0, so the missile ends 1.0 above
        // the target block's base.
        double y = start.y + (end.y - start.y) * progress
            + Math.sin(Math.PI * progress) * 36.0;
        Vec3 next = new Vec3(x, y, z);
        // Motion is measured from the old position before setPos and is used only for pitch.
        Vec3 motion = next.subtract(position());
        setPos(next.x, next.y, next.z);
        // Yaw points along the pad-to-target line and stays fixed for the whole flight.
        setYRot((float) Math.toDegrees(Math.atan2(end.x - start.x, end.z - start.z)));
        // Pitch follows the per-tick motion and is negated because Minecraft pitch is positive
        // looking down. The 0.001 floor keeps the horizontal term positive during the vertical
        // climb, where pitch comes out near -90 degrees.
        setXRot(
            (float) -Math.toDegrees(
                Math.atan2(motion.y, Math.max(0.001, Math.hypot(motion.x, motion.z)))
            )
        );
        // Clients stop here after moving. Particles, the explosion and removal happen only on the
        // server.
        if (server == null) {
            return;
        }
        // Exhaust sits 0.65 below the missile position, and smoke a further 0.35 lower.
        double exhaustY = y - 0.65;
        showParticles(
            server,
            ParticleTypes.FLAME,
            x,
            exhaustY,
            z,
            18,
            0.18,
            0.28,
            0.18,
            0.06
        );
        showParticles(
            server,
            ParticleTypes.CAMPFIRE_COSY_SMOKE,
            x,
            exhaustY - 0.35,
            z,
            8,
            0.26,
            0.3,
            0.26,
            0.02
        );
        // Clouds puff at the pad for the first 22 ticks of flight.
        if (flightTick < 22) {
            showParticles(
                server,
                ParticleTypes.CLOUD,
                start.x,
                start.y,
                start.z,
                12,
                1.1,
                0.15,
                1.1,
                0.025
            );
        }
        // Progress is capped at 1.0 from tick 110 on, so impact happens on the first tick at or
        // past that point.
        if (progress >= 1.0) {
            boolean nuclear = isNuclear();
            impactEffects(server, x, y, z, nuclear);
            // Power is 18 for nuclear and 6 otherwise. The TNT interaction breaks blocks as a TNT
            // blast would, with the missile as the source.
            server.explode(
                this,
                x,
                y,
                z,
                nuclear ? 18.0F : 6.0F,
                Level.ExplosionInteraction.TNT
            );
            if (nuclear) {
                contaminate(server, x, y, z);
            }
            // Removed after impact so it cannot explode again on the next tick.
            discard();
        }
    }

    private void launchEffects(ServerLevel server) {
        // Reads the server-side pad field, which is valid here because launch only runs on the
        // server.
        double x = pad.getX() + 0.5;
        double y = pad.getY() + 0.3;
        double z = pad.getZ() + 0.5;
        showParticles(server, ParticleTypes.FLAME, x, y, z, 80, 0.45, 0.5, 0.45, 0.1);
        showParticles(server, ParticleTypes.CLOUD, x, y, z, 100, 1.4, 0.2, 1.4, 0.07);
        showParticles(
            server,
            ParticleTypes.CAMPFIRE_COSY_SMOKE,
            x,
            y,
            z,
            55,
            0.8,
            0.4,
            0.8,
            0.025
        );
    }

    /**
     * Visual effects only; the damage comes from the explosion in tick.
     */
    private static void impactEffects(
        ServerLevel server,
        double x,
        double y,
        double z,
        boolean nuclear
    ) {
        showParticles(
            server,
            ParticleTypes.EXPLOSION_EMITTER,
            x,
            y,
            z,
            3,
            1.2,
            1.0,
            1.2,
            0.0
        );
        showParticles(server, ParticleTypes.FLAME, x, y, z, 170, 2.5, 1.5, 2.5, 0.13);
        showParticles(server, ParticleTypes.CLOUD, x, y, z, 200, 3.0, 0.6, 3.0, 0.12);
        // Draws four rings of radius 2, 4, 6 and 8, each made of 24 cloud puffs 15 degrees apart,
        // as a ground shockwave.
        for (int ring = 2; ring <= 8; ring += 2) {
            for (int step = 0; step < 24; step++) {
                double angle = step * Math.PI * 2.0 / 24.0;
                showParticles(
                    server,
                    ParticleTypes.CLOUD,
                    x + Math.cos(angle) * ring,
                    y + 0.15,
                    z + Math.sin(angle) * ring,
                    2,
                    0.15,
                    0.1,
                    0.15,
                    0.03
                );
            }
        }
        if (nuclear) {
            showParticles(
                server,
                ParticleTypes.EXPLOSION_EMITTER,
                x,
                y + 2.0,
                z,
                12,
                4.0,
                3.0,
                4.0,
                0.0
            );
            showParticles(
                server,
                ParticleTypes.FLAME,
                x,
                y,
                z,
                350,
                5.0,
                2.0,
                5.0,
                0.16
            );
        }
        // Builds a smoke column of 18 layers for nuclear and 8 otherwise. Each layer is 0.75
        // higher and 0.16 wider than the last; for example, nuclear layer 10 sits 7.5 up with a
        // spread of 4.1.
        for (int height = 0; height < (nuclear ? 18 : 8); height++) {
            showParticles(
                server,
                ParticleTypes.CAMPFIRE_COSY_SMOKE,
                x,
                y + height * 0.75,
                z,
                nuclear ? 32 : 18,
                (nuclear ? 2.5 : 1.4) + height * 0.16,
                0.3,
                (nuclear ? 2.5 : 1.4) + height * 0.16,
                0.02
            );
        }
    }

    /**
     * Sends particles straight to each player within 512 blocks of the point, comparing squared
     * distances to avoid a square root. The true flag makes clients show them beyond the normal
     * particle range.
     */
    private static <T extends ParticleOptions> void showParticles(
        ServerLevel server,
        T particle,
        double x,
        double y,
        double z,
        int count,
        double spreadX,
        double spreadY,
        double spreadZ,
        double speed
    ) {
        for (ServerPlayer viewer : server.players()) {
            if (viewer.distanceToSqr(x, y, z) <= 512.0 * 512.0) {
                server.sendParticles(
                    viewer,
                    particle,
                    true,
                    x,
                    y,
                    z,
                    count,
                    spreadX,
                    spreadY,
                    spreadZ,
                    speed
                );
            }
        }
    }

    /**
     * Adds radiation on a 5 by 5 grid of points 16 blocks apart around the impact, then turns some
     * surface grass into waste earth.
     */
    private static void contaminate(
        ServerLevel server,
        double x,
        double y,
        double z
    ) {
        HbmWorldRadiation radiation = HbmWorldRadiation.get(server);
        int centerX = (int) Math.floor(x);
        int centerZ = (int) Math.floor(z);
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                // Dose falls by 150 per grid step of Manhattan distance: 700 at the centre, 550
                // one step out, 400 two steps out and 100 at the corners four steps out, with a
                // floor of 50.
                float dose = Math.max(50.0F, 700.0F - (Math.abs(dx) + Math.abs(dz)) * 150.0F);
                radiation.add(centerX + dx * 16, centerZ + dz * 16, dose);
            }
        }
        for (int i = 0; i < 90; i++) {
            // nextInt(25) - 12 gives offsets from -12 to 12, a 25 by 25 block square. The same
            // column can be picked more than once.
            int groundX = centerX + server.random.nextInt(25) - 12;
            int groundZ = centerZ + server.random.nextInt(25) - 12;
            // WORLD_SURFACE gives the height just above the top block, so subtracting 1 lands on
            // the surface block itself.
            int groundY = server.getHeight(
                Heightmap.Types.WORLD_SURFACE,
                groundX,
                groundZ
            )
                - 1;
            BlockPos ground = new BlockPos(groundX, groundY, groundZ);
            if (server.getBlockState(ground).is(Blocks.GRASS_BLOCK)) {
                // Flag 3 both updates neighbouring blocks and sends the change to clients.
                server.setBlock(
                    ground,
                    ((Block) HbmBlocks.WASTE_EARTH.get()).defaultBlockState(),
                    3
                );
            }
        }
    }

    /**
     * Left empty, so hitting blocks or entities neither stops nor detonates the missile. Impact is
     * decided by flight progress alone.
     */
    @Override
    protected void onHit(HitResult result) {
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Saves the server fields. Launch time is read from synced data, since no separate field
        // holds it.
        tag.putLong("Pad", pad.asLong());
        tag.putLong("Target", target.asLong());
        tag.putInt("FlightTick", flightTick);
        tag.putBoolean("Launched", launched);
        tag.putLong("LaunchTime", entityData.get(DATA_LAUNCH_TIME));
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        pad = BlockPos.of(tag.getLong("Pad"));
        target = BlockPos.of(tag.getLong("Target"));
        // Negative saved values are clamped to 0.
        flightTick = Math.max(0, tag.getInt("FlightTick"));
        launched = tag.getBoolean("Launched");
        // Pushes the loaded values into synced data so clients see the saved pad, target and
        // launch state.
        entityData.set(DATA_PAD, pad.asLong());
        entityData.set(DATA_TARGET, target.asLong());
        // A save without LaunchTime loads as unlaunched.
        entityData.set(
            DATA_LAUNCH_TIME,
            tag.contains("LaunchTime") ? tag.getLong("LaunchTime") : -1L
        );
        // Keeps gravity off after loading.
        this.setNoGravity(true);
    }
}
