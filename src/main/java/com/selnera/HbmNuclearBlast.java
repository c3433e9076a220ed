/*
 * Keeps a saved queue of blast jobs for each server level and advances one job per level tick,
 * rotating through the queue. Starting a job immediately hurts nearby entities and, if the job is
 * radioactive, adds chunk radiation. Each job then goes through three phases: it casts rays over a
 * sphere to find how far each ray cuts, clears blocks along those rays, and finally scatters
 * fallout. A job runs one phase per tick within a 6 ms budget, and its progress is saved so it
 * resumes after a reload.
 */
package com.selnera;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/** Persistent ray-casting blast processed within a per-tick time budget. */
@EventBusSubscriber(modid = "hbm")
public final class HbmNuclearBlast extends SavedData {
    private static final String NAME = "hbm_nuclear_blasts";
    /**
     * Caps the radius both when a job starts and when it is loaded, since the ray count grows with
     * the square of the radius.
     */
    private static final int MAX_RADIUS = 500;
    private final List<Job> jobs = new ArrayList<>();
    /**
     * Round-robin cursor into jobs. It is not saved and can point past the end after a removal, so
     * tick reduces it with floorMod before use.
     */
    private int nextJob;

    private static HbmNuclearBlast get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(new SavedData.Factory<>(HbmNuclearBlast::new, HbmNuclearBlast::load), NAME);
    }

    public static void start(ServerLevel level, BlockPos center, int radius) {
        start(level, new Job(center.immutable(), Math.clamp(radius, 1, MAX_RADIUS)));
    }

    /**
     * Fallout range is 2.5 times the clamped radius plus addedFallout clamped to 0..100, so radius
     * 40 with 10 added gives 110. Non-radioactive jobs get range 0 and have no fallout phase.
     */
    static void startCustom(ServerLevel level, BlockPos center, int radius, boolean radioactive, int addedFallout) {
        start(level, new Job(center.immutable(), Math.clamp(radius, 1, MAX_RADIUS), radioactive, radioactive ? (int)(Math.clamp(radius, 1, MAX_RADIUS) * 2.5) + Math.clamp(addedFallout, 0, 100) : 0));
    }

    /**
     * Entity damage and radiation happen once, here, while block destruction and fallout wait for
     * later ticks. setDirty puts the new job into the next save.
     */
    private static void start(ServerLevel level, Job job) {
        BlockPos center = job.center;
        HbmNuclearBlast data = get(level);
        data.jobs.add(job);
        data.setDirty();
        level.playSound(null, center, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 8f, 0.55f);
        level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, center.getX() + 0.5, center.getY() + 0.5, center.getZ() + 0.5, 8, 3, 3, 3, 0);
        damage(level, job);
        if (job.radioactive) contaminate(level, job);
    }

    /**
     * Several blasts share one budget because only one job advances per tick. Removing a finished
     * job shifts the next job into its index, so the cursor stays put. With three jobs and the
     * last one finishing, the cursor becomes 2 and floorMod wraps it to 0 on the next tick.
     */
    @SubscribeEvent
    public static void tick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        HbmNuclearBlast data = get(level);
        if (data.jobs.isEmpty()) return;
        int index = Math.floorMod(data.nextJob, data.jobs.size());
        Job job = data.jobs.get(index);
        job.tick(level);
        if (job.complete()) {
            data.jobs.remove(index);
            data.nextJob = index;
        } else {
            data.nextJob = (index + 1) % data.jobs.size();
        }
        data.setDirty();
    }

    /**
     * Damage falls linearly from 250 at the centre to 0 at twice the radius. For radius 10 the
     * range is 20, so an entity 5 blocks away takes 250 × 0.75 = 187.5. The cube query is trimmed
     * to the sphere of that range, and each entity is also set alight and pushed 0.2 away from the
     * centre.
     */
    private static void damage(ServerLevel level, Job job) {
        double x = job.center.getX() + 0.5, y = job.center.getY() + 0.5, z = job.center.getZ() + 0.5, range = job.radius * 2.0;
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, new AABB(x-range,y-range,z-range,x+range,y+range,z+range))) {
            double distance = entity.position().distanceTo(new Vec3(x,y,z));
            if (distance >= range) continue;
            float amount = (float)(250.0 * (1.0 - distance / range));
            entity.hurt(level.damageSources().explosion(null, null), amount);
            entity.igniteForSeconds(5f);
            Vec3 push = entity.position().subtract(x,y,z).normalize().scale(0.2);
            entity.push(push.x, push.y, push.z);
        }
    }

    /**
     * Takes one sample per chunk offset inside a disc of max(2, radius / 16) chunks. Dividing by
     * chunks + 1 keeps the rim value positive. Radius 40 gives 2 chunks: 700 at the centre and 700
     * × (1 − 2/3) ≈ 233 two chunks out.
     */
    private static void contaminate(ServerLevel level, Job job) {
        HbmWorldRadiation radiation = HbmWorldRadiation.get(level);
        int chunks = Math.max(2, job.radius / 16);
        for (int cx=-chunks; cx<=chunks; cx++) for (int cz=-chunks; cz<=chunks; cz++) {
            double distance = Math.hypot(cx,cz);
            if (distance > chunks) continue;
            radiation.add(job.center.getX()+cx*16, job.center.getZ()+cz*16, (float)(700.0 * (1.0 - distance / (chunks + 1.0))));
        }
    }

    /**
     * nextInt(2r + 1) − r spreads columns over −r..r on each axis. falloutRange is at least 1
     * whenever this runs, since only radioactive jobs have fallout attempts, which keeps nextInt's
     * bound positive. Grass at the surface becomes waste earth, and one attempt in four also
     * places a fallout block in the air above.
     */
    private static void falloutStep(ServerLevel level, Job job) {
        int x = job.center.getX() + level.random.nextInt(job.falloutRange * 2 + 1) - job.falloutRange;
        int z = job.center.getZ() + level.random.nextInt(job.falloutRange * 2 + 1) - job.falloutRange;
        int y = level.getChunk(x >> 4, z >> 4).getHeight(Heightmap.Types.WORLD_SURFACE, x & 15, z & 15);
        BlockPos ground = new BlockPos(x, y, z);
        if (level.isOutsideBuildHeight(ground)) return;
        if (level.getBlockState(ground).is(Blocks.GRASS_BLOCK)) level.setBlock(ground, HbmBlocks.WASTE_EARTH.get().defaultBlockState(), 3);
        if (level.random.nextInt(4) == 0 && level.getBlockState(ground.above()).isAir()) level.setBlock(ground.above(), HbmBlocks.BLOCK_FALLOUT.get().defaultBlockState(), 3);
    }

    static HbmNuclearBlast load(CompoundTag tag, HolderLookup.Provider registries) {
        HbmNuclearBlast data = new HbmNuclearBlast();
        ListTag list = tag.getList("Jobs", 10);
        for (int i=0; i<list.size(); i++) data.jobs.add(Job.load(list.getCompound(i)));
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (Job job : jobs) list.add(job.save());
        tag.put("Jobs", list);
        return tag;
    }

    private static final class Job {
        private final BlockPos center;
        private final int radius;
        private final boolean radioactive;
        private final int falloutRange;
        /**
         * strength is each ray's starting budget. There are about 2.5π × strength² rays, so radius
         * 10 gives strength 20 and 3141 rays.
         */
        private final int strength;
        private final int rayCount;
        /**
         * Packed positions of each ray's last surviving block. Only the first tipCount entries are
         * used, and the array doubles when it is full.
         */
        private long[] tips = new long[8192];
        private int tipCount;
        /**
         * nextRay is 1-based, and rayCount + 1 means the ray phase is done. The initial theta = π
         * points straight down, which matches y = −1 for the first ray.
         */
        private int nextRay = 1;
        private int tipIndex;
        private int falloutIndex;
        private double theta = Math.PI;
        private double longitude;

        private Job(BlockPos center, int radius) { this(center, radius, true, radius); }

        private Job(BlockPos center, int radius, boolean radioactive, int falloutRange) {
            this.center = center; this.radius = radius; this.radioactive = radioactive; this.falloutRange = radioactive ? Math.clamp(falloutRange, 1, 1500) : 0;
            this.strength = radius * 2;
            // At least 2 rays, so collectTip's division by rayCount − 1 is never a division by
            // zero.
            this.rayCount = Math.max(2, (int)(Math.PI * 2.5 * strength * strength));
        }

        /**
         * Runs a single phase per tick, even if that phase ends partway through the budget. Each
         * loop stops at 6 ms or at its cap of 5000 rays or 1000 tips; the fallout phase is limited
         * by time only.
         */
        private void tick(ServerLevel level) {
            final long deadline = System.nanoTime() + 6_000_000L;
            if (nextRay <= rayCount) {
                int processed = 0;
                while (nextRay <= rayCount && processed++ < 5000 && System.nanoTime() < deadline) collectTip(level);
            } else if (tipIndex < tipCount) {
                int processed = 0;
                while (tipIndex < tipCount && processed++ < 1000 && System.nanoTime() < deadline) {
                    destroyRay(level, BlockPos.of(tips[tipIndex++]));
                }
            } else {
                while (falloutIndex < falloutAttempts() && System.nanoTime() < deadline) {
                    falloutStep(level, this);
                    falloutIndex++;
                }
            }
            if (level.getGameTime() % 10 == 0) {
                double x = center.getX() + .5, y = center.getY() + .5, z = center.getZ() + .5;
                level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, x, y + Math.min(radius, 20), z,
                        80, Math.min(radius / 5.0, 12.0), 5.0, Math.min(radius / 5.0, 12.0), 0.025);
            }
        }

        /**
         * Each non-fluid block costs its resistance raised to an exponent that rises from 0.5 at
         * the centre towards 4 near the radius. Stone, with resistance 6, costs about 2.45 next to
         * the centre and approaches 1296 far out. The tip is the last non-air block reached with
         * budget left, and fluids cost nothing.
         */
        private void collectTip(ServerLevel level) {
            double dx = Math.sin(theta) * Math.cos(longitude), dz = Math.sin(theta) * Math.sin(longitude), dy = Math.cos(theta);
            float remaining = strength;
            BlockPos last = null;
            for (int i=0; i<radius && remaining>0f; i++) {
                BlockPos pos = BlockPos.containing(center.getX() + dx*i, center.getY() + dy*i, center.getZ() + dz*i);
                if (level.isOutsideBuildHeight(pos)) break;
                BlockState state = level.getBlockState(pos);
                if (state.getFluidState().isEmpty()) {
                    // Sandstone counts as stone and obsidian as three times stone, whatever their
                    // own resistance.
                    float resistance = state.isAir() ? 0f
                            : state.is(Blocks.SANDSTONE) ? Blocks.STONE.defaultBlockState().getBlock().getExplosionResistance()
                            : state.is(Blocks.OBSIDIAN) ? Blocks.STONE.defaultBlockState().getBlock().getExplosionResistance() * 3f
                            : state.getBlock().getExplosionResistance();
                    double exponent = 7.5 - 7.0 * (1.0 - i / (double) strength);
                    remaining -= (float)Math.pow(resistance, exponent);
                }
                if (remaining > 0f && !state.isAir()) last = pos;
            }
            if (last != null) {
                if (tipCount == tips.length) tips = Arrays.copyOf(tips, tips.length * 2);
                tips[tipCount++] = last.asLong();
            }
            // Lays the rays out on a spiral. y steps evenly from −1 to 1 across all rays, and the
            // longitude advances by 3.6 / √rayCount divided by the ring's horizontal radius, so
            // neighbouring rays stay evenly spaced. The 1e-9 floor avoids a division by zero at
            // the poles.
            if (++nextRay <= rayCount) {
                double y = -1.0 + 2.0*(nextRay-1.0)/(rayCount-1.0);
                theta = Math.acos(y);
                double horizontal = Math.sqrt(Math.max(1e-9, 1.0-y*y));
                longitude = (longitude + 3.6 / Math.sqrt(rayCount) / horizontal) % (Math.PI*2.0);
            }
        }

        /**
         * Clears non-air blocks in unit steps from the centre out to the tip. A tip offset of (3,
         * 4, 0) has distance 5, so steps 0 to 5 are cleared. UPDATE_CLIENTS sends the changes to
         * clients without neighbour updates.
         */
        private void destroyRay(ServerLevel level, BlockPos tip) {
            Vec3 delta = new Vec3(tip.getX()-center.getX(), tip.getY()-center.getY(), tip.getZ()-center.getZ());
            double distance = delta.length();
            if (distance < 1.0) return;
            Vec3 direction = delta.scale(1.0/distance);
            for (int i=0; i<=distance; i++) {
                BlockPos pos = BlockPos.containing(center.getX()+direction.x*i, center.getY()+direction.y*i, center.getZ()+direction.z*i);
                if (level.isOutsideBuildHeight(pos)) break;
                if (!level.getBlockState(pos).isAir()) level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }

        /**
         * Four attempts per block of radius, capped at 800, and zero when the job is not
         * radioactive.
         */
        private int falloutAttempts() { return radioactive ? Math.min(800, radius * 4) : 0; }

        private boolean complete() { return nextRay > rayCount && tipIndex >= tipCount && falloutIndex >= falloutAttempts(); }

        /**
         * strength and rayCount are rebuilt from the radius by the constructor, so they are not
         * stored, and tips is trimmed to the used count.
         */
        private CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.putLong("Center", center.asLong());
            tag.putInt("Radius", radius);
            tag.putBoolean("Radioactive", radioactive);
            tag.putInt("FalloutRange", falloutRange);
            tag.putInt("NextRay", nextRay);
            tag.putInt("TipIndex", tipIndex);
            tag.putInt("FalloutIndex", falloutIndex);
            tag.putDouble("Theta", theta);
            tag.putDouble("Longitude", longitude);
            tag.putLongArray("Tips", Arrays.copyOf(tips, tipCount));
            return tag;
        }

        /**
         * If Radioactive or FalloutRange is missing, the plain-job defaults apply. Saved cursors
         * are clamped to what the rebuilt job allows, and tips keeps a capacity of at least 8192.
         */
        private static Job load(CompoundTag tag) {
            int radius = Math.clamp(tag.getInt("Radius"), 1, MAX_RADIUS);
            Job job = new Job(BlockPos.of(tag.getLong("Center")), radius,
                    !tag.contains("Radioactive") || tag.getBoolean("Radioactive"),
                    tag.contains("FalloutRange") ? tag.getInt("FalloutRange") : radius);
            job.nextRay = Math.clamp(tag.getInt("NextRay"), 1, job.rayCount + 1);
            job.theta = tag.getDouble("Theta");
            job.longitude = tag.getDouble("Longitude");
            long[] loaded = tag.getLongArray("Tips");
            job.tips = Arrays.copyOf(loaded, Math.max(8192, loaded.length));
            job.tipCount = loaded.length;
            job.tipIndex = Math.clamp(tag.getInt("TipIndex"), 0, job.tipCount);
            job.falloutIndex = Math.clamp(tag.getInt("FalloutIndex"), 0, job.falloutAttempts());
            return job;
        }
    }
}
