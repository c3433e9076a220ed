/*
 * Runs craters as per-level saved jobs: start records a Job, plays an explosion sound and spawns a
 * cloud entity, and the level tick then advances one job per tick in round-robin order. Each job
 * walks block columns in a square spiral from the center, clearing blocks (or, for solinium,
 * transforming them) inside a sphere of its radius within a 6 ms budget. While a job is active
 * each tick also hurts nearby entities or sends a solinium radiation pulse, and plays thunder.
 * Jobs are written to NBT, so an unfinished crater resumes after a reload.
 */
package com.selnera;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

@EventBusSubscriber(
    modid = "hbm")
public final class HbmFleijaBlast extends SavedData {
        private static final String NAME = "hbm_fleija_blasts";
        /**
         * Blocks in this tag survive the normal blast; solinium jobs hand every position to
         * transformBlock instead.
         */
        static final TagKey<Block> IMMUNE =
                        TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("hbm", "fleija_immune"));
        private final List<Job> jobs = new ArrayList<>();
        /**
         * Round-robin cursor into jobs; it is not saved, so after a load it starts at 0.
         */
        private int nextJob;

        /**
         * Returns the level's existing data, reading it through load or creating an empty instance
         * on first use.
         */
        private static HbmFleijaBlast get(final ServerLevel level) {
                return level.getDataStorage().computeIfAbsent(
                                new SavedData.Factory<>(HbmFleijaBlast::new,
                                                HbmFleijaBlast::load),
                                NAME);
        }

        public static void start(final ServerLevel level, final BlockPos center, final int rawRadius) {
                start(level, center, rawRadius, false);
        }

        static void startSolinium(final ServerLevel level, final BlockPos center, final int rawRadius) {
                start(level, center, rawRadius, true);
        }

        private static void start(final ServerLevel level, final BlockPos center,
                        final int rawRadius, final boolean solinium) {
                // The Job clamps the radius, and the cloud entity is given that clamped value
                // rather than rawRadius.
                final Job job = new Job(center, rawRadius, solinium);
                final HbmFleijaBlast data = get(level);
                data.jobs.add(job);
                data.setDirty();
                level.playSound(null, center, SoundEvents.GENERIC_EXPLODE.value(),
                                SoundSource.BLOCKS, 1F, 0.9F + level.random.nextFloat() * 0.1F);
                level.addFreshEntity(solinium ? new HbmSoliniumCloudEntity(level, center, job.radius)
                                : new HbmFleijaCloudEntity(level, center, job.radius));
        }

        @SubscribeEvent
        public static void tick(final LevelTickEvent.Post event) {
                if (!(event.getLevel() instanceof ServerLevel level)) return;
                final HbmFleijaBlast data = get(level);
                if (data.jobs.isEmpty()) return;
                // floorMod keeps the cursor in range after removals: with 3 jobs, finishing job 2
                // leaves the cursor at 2 and the list at size 2, so the next tick picks job 0.
                final int index = Math.floorMod(data.nextJob, data.jobs.size());
                final Job job = data.jobs.get(index);
                // Block work for this tick stops about 6 ms after this point, whatever the job's
                // column cap.
                job.tick(level, System.nanoTime() + 6_000_000L);
                // Entity damage or the pulse repeats on every tick the job is active, not once per
                // blast.
                if (job.solinium) HbmSoliniumBlast.radiationPulse(level, job.center, job.radius);
                else damage(level, job.center, job.radius);
                level.playSound(null, job.center, SoundEvents.LIGHTNING_BOLT_THUNDER,
                                SoundSource.BLOCKS, 10_000F, 0.8F + level.random.nextFloat() * 0.2F);
                if (job.complete()) {
                        // After removal the following job has shifted into this slot, so the
                        // cursor stays put instead of advancing.
                        data.jobs.remove(index);
                        data.nextJob = index;
                } else {
                        data.nextJob = (index + 1) % data.jobs.size();
                }
                data.setDirty();
        }

        /**
         * Hurts live entities within twice the radius of the center, except ocelots, grenades,
         * fleija clouds and creative or spectator players. The box query is a cube, so the
         * distance check trims it to a sphere. Damage falls linearly from 250 at the center to 0
         * at the edge: radius 10 gives range 20, and an entity 5 blocks away takes 250 × 15 / 20 =
         * 187.5.
         */
        static void damage(final ServerLevel level, final BlockPos center, final int radius) {
                final Vec3 origin = center.getCenter();
                final double range = radius * 2.0D;
                for (final Entity entity : level.getEntities(null, new AABB(origin, origin).inflate(range))) {
                        final double distance = entity.position().distanceTo(origin);
                        if (distance > range || !entity.isAlive()
                                        || entity.getType() == EntityType.OCELOT
                                        || entity instanceof HbmGrenadeEntity
                                        || entity instanceof HbmFleijaCloudEntity
                                        || entity instanceof Player player
                                        && (player.isCreative() || player.isSpectator())) continue;
                        final BlockHitResult hit = level.clip(new ClipContext(origin, entity.getEyePosition(),
                                        ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE,
                                        entity));
                        // Any block collider on the line from the center to the eyes shields the
                        // entity completely.
                        if (hit.getType() != HitResult.Type.MISS) continue;
                        // Clearing the hurt cooldown lets the per-tick calls land every tick
                        // instead of being absorbed.
                        entity.invulnerableTime = 0;
                        final boolean hurt = entity.hurt(level.damageSources().explosion(null, null),
                                        (float) (250D * (range - distance) / range));
                        // Fire is set even when hurt returned false; only the push depends on the
                        // damage landing.
                        entity.igniteForSeconds(5F);
                        if (hurt) {
                                final Vec3 push = entity.getEyePosition().subtract(origin).normalize().scale(0.2D);
                                entity.push(push.x, push.y, push.z);
                        }
                }
        }

        static HbmFleijaBlast load(final CompoundTag tag, final HolderLookup.Provider registries) {
                final HbmFleijaBlast data = new HbmFleijaBlast();
                // Type 10 is the compound tag id, so only compound entries are read.
                final ListTag list = tag.getList("Jobs", 10);
                for (int i = 0; i < list.size(); i++) data.jobs.add(Job.load(list.getCompound(i)));
                return data;
        }

        @Override
        public CompoundTag save(final CompoundTag tag, final HolderLookup.Provider registries) {
                final ListTag list = new ListTag();
                for (final Job job : this.jobs) list.add(job.save());
                tag.put("Jobs", list);
                return tag;
        }

        /**
         * One crater in progress: n counts spiral steps, x and z are the column offset being
         * carved, y is the next block to process going down and bottom is the exclusive lower
         * limit of the column. speed caps columns per tick and starts at 1024.
         */
        static final class Job {
                private final BlockPos center;
                private final int radius;
                private final int radiusSquared;
                private final boolean solinium;
                private int n = 1;
                private int x;
                private int z;
                private int speed = 1024;
                private boolean columnStarted;
                private int y;
                private int bottom;

                Job(final BlockPos center, final int rawRadius) {
                        this(center, rawRadius, false);
                }

                /**
                 * Radius is clamped to 1..500, so radiusSquared is at most 250000 and 4 ×
                 * radiusSquared stays well inside int.
                 */
                Job(final BlockPos center, final int rawRadius, final boolean solinium) {
                        this.center = center.immutable();
                        this.radius = Math.clamp(rawRadius, 1, 500);
                        this.radiusSquared = this.radius * this.radius;
                        this.solinium = solinium;
                }

                void tick(final ServerLevel level, final long deadline) {
                        // The column cap rises by one each tick up to a million; the 8192
                        // iterations per call and the deadline also end the loop, and every
                        // skipped column or processed block counts as an iteration.
                        this.speed = Math.min(this.speed + 1, 1_000_000);
                        int columns = 0;
                        int work = 0;
                        while (!complete() && columns < this.speed && work++ < 8192
                                        && System.nanoTime() < deadline) {
                                // A new job starts at offset (0,0) with n = 1, so the center
                                // column is carved before the spiral's first step moves to (1,0).
                                if (!this.columnStarted) {
                                        // Radius squared minus the squared horizontal distance;
                                        // columns on or outside the circle have nothing to carve.
                                        final int dist = this.radiusSquared - this.x * this.x
                                                        - this.z * this.z;
                                        if (dist <= 0) {
                                                advanceColumn();
                                                columns++;
                                                continue;
                                        }
                                        // Half-height of the sphere at this column: radius 10 at
                                        // offset (6,0) gives dist 64 and height 8, so the column
                                        // spans center Y ± 8.
                                        final int height = (int) Math.sqrt(dist);
                                        this.y = Math.min(this.center.getY() + height,
                                                        level.getMaxBuildHeight() - 1);
                                        final int blockX = this.center.getX() + this.x;
                                        final int blockZ = this.center.getZ() + this.z;
                                        final int surface = level
                                                        .getChunk(blockX >> 4, blockZ >> 4)
                                                        .getHeight(Heightmap.Types.WORLD_SURFACE,
                                                                        blockX & 15, blockZ & 15);
                                        this.y = Math.min(this.y, surface);
                                        // Solinium jobs lower the limit by one so the lowest world
                                        // layer is included; normal jobs stop one block above it.
                                        this.bottom = Math.max(this.center.getY() - height,
                                                        level.getMinBuildHeight()
                                                                        - (this.solinium ? 1 : 0));
                                        this.columnStarted = true;
                                }
                                // bottom itself is never processed: center Y 64 and height 8 carve
                                // from 72, or the surface if lower, down to 57.
                                if (this.y <= this.bottom) {
                                        advanceColumn();
                                        columns++;
                                        continue;
                                }
                                final BlockPos pos = new BlockPos(this.center.getX() + this.x,
                                                this.y--, this.center.getZ() + this.z);
                                final BlockState state = level.getBlockState(pos);
                                if (this.solinium) {
                                        HbmSoliniumBlast.transformBlock(level, pos, state);
                                } else if (!state.isAir() && !state.is(HbmFleijaBlast.IMMUNE)) {
                                        // Flag 3 updates neighbors and sends the change to
                                        // clients.
                                        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
                                }
                        }
                }

                // Walks columns in a square spiral outward from the center.
                private void advanceColumn() {
                        // shell is the ring where max(|x|,|z|) equals it, leg picks one of its
                        // four sides and element the place along it; n = 1..8 give ring 1 as
                        // (1,0), (1,1), (0,1), (-1,1), (-1,0), (-1,-1), (0,-1), (1,-1), and n = 9
                        // begins ring 2 at (2,-1).
                        final int shell = (int) Math.floor((Math.sqrt(this.n) + 1D) / 2D);
                        final int shell2 = shell * 2;
                        final int leg = (this.n - (shell2 - 1) * (shell2 - 1)) / shell2;
                        final int element = this.n - (shell2 - 1) * (shell2 - 1) - shell2 * leg
                                        - shell + 1;
                        this.x = leg == 0 ? shell : leg == 1 ? -element : leg == 2 ? -shell : element;
                        this.z = leg == 0 ? element : leg == 1 ? shell : leg == 2 ? -element : -shell;
                        this.n++;
                        this.columnStarted = false;
                }

                boolean complete() {
                        // Ring r - 1 ends at step (2r - 1)² - 1, below 4r², so every column inside
                        // the circle is reached before the job completes.
                        return this.n > this.radiusSquared * 4;
                }

                CompoundTag save() {
                        final CompoundTag tag = new CompoundTag();
                        tag.putLong("Center", this.center.asLong());
                        tag.putInt("Radius", this.radius);
                        tag.putBoolean("Solinium", this.solinium);
                        tag.putInt("N", this.n);
                        tag.putInt("X", this.x);
                        tag.putInt("Z", this.z);
                        tag.putInt("Speed", this.speed);
                        tag.putBoolean("ColumnStarted", this.columnStarted);
                        tag.putInt("Y", this.y);
                        tag.putInt("Bottom", this.bottom);
                        return tag;
                }

                static Job load(final CompoundTag tag) {
                        final Job job = new Job(BlockPos.of(tag.getLong("Center")),
                                        tag.getInt("Radius"), tag.getBoolean("Solinium"));
                        // Saved values are clamped into ranges the radius allows, so a damaged tag
                        // cannot push the spiral or column cursor far out of bounds; N = 4 ×
                        // radiusSquared + 1 simply marks the job complete.
                        job.n = Math.clamp(tag.getInt("N"), 1, job.radiusSquared * 4 + 1);
                        job.x = Math.clamp(tag.getInt("X"), -job.radius, job.radius);
                        job.z = Math.clamp(tag.getInt("Z"), -job.radius, job.radius);
                        job.speed = Math.clamp(tag.getInt("Speed"), 1, 1_000_000);
                        job.columnStarted = tag.getBoolean("ColumnStarted");
                        job.y = Math.clamp(tag.getInt("Y"), job.center.getY() - job.radius,
                                        job.center.getY() + job.radius);
                        job.bottom = Math.clamp(tag.getInt("Bottom"), job.center.getY() - job.radius,
                                        job.center.getY() + job.radius);
                        return job;
                }
        }
}
