/*
 * Defines the closed set of warhead behaviours a missile variant can carry. Each is a record whose
 * fields are its tuning and whose detonate method reads the missile's level and position, then
 * triggers blasts, fires, spawned entities, placed blocks, sounds and effects there. Sequence runs
 * several payloads in turn against the same missile, so compound warheads are built by nesting
 * records rather than adding types. Record fields are fixed at construction, which lets one
 * payload instance serve every missile of a variant. Ignition casts the level to ServerLevel, so
 * any payload containing it expects to detonate server-side.
 */
package com.selnera.entity.missile;

import com.selnera.blocks.ModBlocks;
import com.selnera.data.ExplosionData;
import com.selnera.entity.ModEntities;
import com.selnera.entity.effect.EntityNukeTorex;
import com.selnera.entity.logic.EMPEntity;
import com.selnera.entity.logic.NukeExplosionMK5Entity;
import com.selnera.explosion.BlastDebris;
import com.selnera.explosion.BlastSmoke;
import com.selnera.explosion.CompositeExplosion;
import com.selnera.explosion.ExplosionChaos;
import com.selnera.explosion.vanillant.ComposableExplosion;
import com.selnera.explosion.vanillant.standard.AttenuatedRayBlockSelector;
import com.selnera.explosion.vanillant.standard.BlockMutatorFire;
import com.selnera.explosion.vanillant.standard.CellDestruction;
import com.selnera.explosion.vanillant.standard.Erosion;
import com.selnera.explosion.vanillant.standard.MultiPointExplosionEntityProcessor;
import com.selnera.explosion.vanillant.standard.SinglePointExplosionEntityProcessor;
import com.selnera.particle.helper.ExplosionCreator;
import com.selnera.sound.ModSounds;
import com.selnera.sound.WorldSounds;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Everything a warhead does when it goes off.
 */
public sealed interface MissilePayload
        permits MissilePayload.HighExplosive,
                MissilePayload.Detonation,
                MissilePayload.Submunitions,
                MissilePayload.Ignition,
                MissilePayload.Bunker,
                MissilePayload.Pulse,
                MissilePayload.Nuclear,
                MissilePayload.Volcano,
                MissilePayload.Drill,
                MissilePayload.Shuttle,
                MissilePayload.Sequence {

    /** Fires the warhead. */
    void detonate(Missile missile);

    /**
     * A slightly randomised, lowered pitch for a blast sound.
     */
    private static float explosionPitch(Level level) {
        // nextFloat is in [0,1), so the difference is in (-1,1) and the base pitch lies in
        // (0.8,1.2) before the 0.7 scale, giving about 0.56 to 0.84; e.g. draws 0.9 and 0.4 give
        // (1 + 0.5 * 0.2) * 0.7 = 0.77.
        RandomSource random = level.getRandom();
        return (1.0F + (random.nextFloat() - random.nextFloat()) * 0.2F) * 0.7F;
    }

    /**
     * A plain warhead: ray-traced blast damage and a cloud of smoke.
     */
    record HighExplosive(float strength, int resolution, boolean incendiary, Smoke smoke) implements MissilePayload {
        @Override
        public void detonate(Missile missile) {
            Level level = missile.level();
            double x = missile.getX();
            double y = missile.getY();
            double z = missile.getZ();

            // Created fresh on each call, so adding the fire mutator below for an incendiary
            // warhead only affects this one blast's block processing.
            CellDestruction cells = CellDestruction.noDrops();
            if (incendiary) {
                cells.transform(new BlockMutatorFire());
            }

            // Blocks are picked by the attenuated ray selector at the record's resolution and
            // passed through cells, while entities go to a multi-point processor; smoke is
            // composed afterwards at the same unshifted position.
            new ComposableExplosion(level, x, y, z, strength)
                    .blockSelector(new AttenuatedRayBlockSelector(resolution))
                    .blockProcessor(cells)
                    .entityProcessor(new MultiPointExplosionEntityProcessor(7.5d).range(2.0f))
                    .explode();

            smoke.compose(level, x, y, z);
        }
    }

    /** A single vanilla detonation. */
    record Detonation(float strength, boolean breaksBlocks) implements MissilePayload {
        @Override
        public void detonate(Missile missile) {
            // BLOCK lets the vanilla explosion break terrain, while NONE keeps the damage and
            // effects with no block loss; the missile is passed as the explosion's source entity.
            missile.level().explode(
                    missile,
                    missile.getX(), missile.getY(), missile.getZ(),
                    strength,
                    breaksBlocks ? Level.ExplosionInteraction.BLOCK : Level.ExplosionInteraction.NONE
            );
        }
    }

    /**
     * A cluster bomb.
     */
    record Submunitions(int count) implements MissilePayload {
        /**
         * PI/4 radians (45 degrees), passed as both spread arguments to cluster alongside the
         * missile's yaw and pitch.
         */
        private static final float SPREAD = (float) (Math.PI / 4);

        @Override
        public void detonate(Missile missile) {
            ExplosionChaos.cluster(missile.level(), missile.getX(), missile.getY(), missile.getZ(),
                    count, missile.getYRot(), missile.getXRot(), SPREAD, SPREAD, 1.0f);
        }
    }

    /**
     * Sets fires: burnable blocks only, or everything.
     */
    record Ignition(boolean everything, int radius, boolean rounded) implements MissilePayload {
        /**
         * With rounded, adds 0.5 in float and then truncates toward zero: 12.6 gives (int) 13.1 =
         * 13, and -2.7 gives (int) -2.2 = -2. Without rounded, 12.6 simply truncates to 12.
         */
        public static int centre(double coordinate, boolean rounded) {
            return rounded ? (int) ((float) coordinate + 0.5F) : (int) coordinate;
        }

        @Override
        public void detonate(Missile missile) {
            // Unchecked cast: on a client level this throws ClassCastException, so this payload
            // must only detonate on the server.
            ServerLevel level = (ServerLevel) missile.level();
            int x = centre(missile.getX(), rounded);
            int y = centre(missile.getY(), rounded);
            int z = centre(missile.getZ(), rounded);

            // Both branches use the same integer centre and radius; everything picks the variant
            // that lights all blocks over the one limited to flammable ones.
            if (everything) {
                ExplosionChaos.igniteAllBlocks(level, x, y, z, radius);
            } else {
                ExplosionChaos.igniteFlammableBlocks(level, x, y, z, radius);
            }
        }
    }

    /**
     * A bunker buster: vanilla explosions stacked straight down, then smoke, shrapnel and rubble.
     */
    record Bunker(int depth, float strength, int debris) implements MissilePayload {
        @Override
        public void detonate(Missile missile) {
            Level level = missile.level();
            double x = missile.getX();
            double y = missile.getY();
            double z = missile.getZ();

            // One full-strength, block-breaking blast per block downward: depth 15 fires at y,
            // y-1, and so on down to y-14. A depth of zero or less fires none, yet the smoke and
            // debris below still run.
            for (int i = 0; i < depth; i++) {
                level.explode(missile, x, y - (double) i, z, strength, Level.ExplosionInteraction.BLOCK);
            }

            // A single debris count sizes the smoke cloud, shrapnel and rubble alike, all at the
            // impact point rather than at the bottom of the shaft.
            BlastSmoke.cloud(level, x, y, z, debris);
            BlastDebris.shrapnel(level, x, y, z, debris);
            BlastDebris.rubble(level, x, y, z, debris);
        }
    }

    /**
     * An EMP: spawns an {@link EMPEntity} where the missile hit.
     */
    record Pulse() implements MissilePayload {
        @Override
        public void detonate(Missile missile) {
            Level level = missile.level();
            // The pulse's behaviour lives in the spawned entity; this only positions it at the
            // missile and adds it to the level.
            EMPEntity pulse = new EMPEntity(ModEntities.EMP_LOGIC.get(), level);
            pulse.setPos(missile.getX(), missile.getY(), missile.getZ());
            level.addFreshEntity(pulse);
        }
    }

    /**
     * A nuclear blast sized from the configured missile radius, with optional extra fallout.
     */
    record Nuclear(int radiusFactor, int fallout) implements MissilePayload {
        @Override
        public void detonate(Missile missile) {
            Level level = missile.level();
            double x = missile.getX();
            double y = missile.getY();
            double z = missile.getZ();
            // The configured radius is truncated to int before scaling, e.g. a setting of 100 with
            // radiusFactor 2 gives 200.
            int radius = ExplosionData.MISSILE_RADIUS.get().intValue() * radiusFactor;

            NukeExplosionMK5Entity blast = NukeExplosionMK5Entity.statFac(level, radius, x, y, z);
            // Only a positive fallout calls moreFallout; zero or negative leaves the blast's own
            // default.
            if (fallout > 0) blast.moreFallout(fallout);

            level.addFreshEntity(blast);
            // The second entity gets the same centre and radius as the blast, so its size follows
            // radiusFactor too.
            level.addFreshEntity(EntityNukeTorex.statFac(level, x, y, z, radius));
        }
    }

    /**
     * Blasts the site, then plants a volcano core in a cube of lava.
     */
    record Volcano() implements MissilePayload {
        @Override
        public void detonate(Missile missile) {
            Level level = missile.level();
            // The composite blast runs first in this call, and the blocks below are set after it,
            // so this blast step does not clear them.
            CompositeExplosion.detonate(level, missile.getX(), missile.getY(), missile.getZ(), 10.0f, 7);

            // A 3x3x3 cube of lava, with the core at its centre.
            BlockPos centre = missile.blockPosition();
            // Flag 3 both triggers block updates and sends the change to clients. All 27 cells get
            // lava, then the centre is overwritten, leaving 26 lava blocks around the core.
            BlockState lava = ModBlocks.VOLCANIC_LAVA_BLOCK.get().defaultBlockState();
            for (int dx = -1; dx <= 1; dx++)
                for (int dy = -1; dy <= 1; dy++)
                    for (int dz = -1; dz <= 1; dz++)
                        level.setBlock(centre.offset(dx, dy, dz), lava, 3);
            // Must stay after the loop, since the loop also writes lava into the centre cell.
            level.setBlock(centre, ModBlocks.VOLCANO_CORE.get().defaultBlockState(), 3);
        }
    }

    /**
     * Digs straight down with the shared {@link Erosion} recipe.
     */
    record Drill(int depth) implements MissilePayload {
        /**
         * Each layer uses this same strength, whatever the depth.
         */
        private static final float STRENGTH = 10.0f;

        @Override
        public void detonate(Missile missile) {
            Level level = missile.level();
            double x = missile.getX();
            double y = missile.getY();
            double z = missile.getZ();
            // One Erosion is shared by every layer, though rays(16) and handler(0.6f) are called
            // afresh for each explosion.
            Erosion erosion = Erosion.concrete();
            for (int i = 0; i < depth; i++) {
                // Layer i is centred i blocks lower, so depth 30 spans y down to y-29. The missile
                // is the source, and each layer plays its own explosion sound at volume 4 with a
                // freshly randomised pitch at the position the effects callback receives.
                new ComposableExplosion(level, x, y - (double) i, z, STRENGTH, missile)
                        .blockSelector(erosion.rays(16))
                        .blockProcessor(erosion.handler(0.6f))
                        .entityProcessor(new SinglePointExplosionEntityProcessor())
                        .effects((explosion, at, bx, by, bz, strength) -> at.playSound(
                                null, bx, by, bz,
                                SoundEvents.GENERIC_EXPLODE, SoundSource.BLOCKS,
                                4.0f, explosionPitch(at)))
                        .explode();
            }
            // These finishing effects use fixed sizes at the impact point and do not scale with
            // depth.
            BlastSmoke.cloud(level, x, y, z, 25);
            BlastDebris.shrapnel(level, x, y, z, 12);
            BlastDebris.jolt(level, x, y, z, 10.0, 50, 1.0);
        }
    }

    /**
     * The shuttle: a decaying blast, a mushroom cloud and its own explosion sound.
     */
    record Shuttle() implements MissilePayload {
        @Override
        public void detonate(Missile missile) {
            Level level = missile.level();
            double x = missile.getX();
            double y = missile.getY();
            double z = missile.getZ();

            // Centred half a block up on every axis from the missile, with 64 rays at strength 20
            // and decay handling of blocks; the effect sits a full block up.
            new ComposableExplosion(level, x + 0.5d, y + 0.5d, z + 0.5d, 20.0f)
                    .blockSelector(new AttenuatedRayBlockSelector(64))
                    .blockProcessor(CellDestruction.decay())
                    .entityProcessor(new SinglePointExplosionEntityProcessor())
                    .explode();
            ExplosionCreator.composeEffectRBMKMush(level, x + 0.5d, y + 1.0d, z + 0.5d, 10.0f);

            // The sound uses the unshifted missile position, the PLAYERS category, volume 4 and
            // the randomised pitch.
            WorldSounds.explosion(level, null, x, y, z, ModSounds.ROBIN_EXPLOSION.get(), SoundSource.PLAYERS,
                    4.0f, explosionPitch(level));
        }
    }

    /**
     * Runs its steps in order.
     */
    record Sequence(List<MissilePayload> steps) implements MissilePayload {
        /**
         * List.of copies the array into an unmodifiable list and throws NullPointerException if
         * any step is null.
         */
        public Sequence(MissilePayload... steps) {
            this(List.of(steps));
        }

        @Override
        public void detonate(Missile missile) {
            // Steps run in list order against the same missile, so each sees the world the earlier
            // ones left; an empty list does nothing, and an exception in one step skips the rest.
            for (MissilePayload step : steps) {
                step.detonate(missile);
            }
        }
    }

    /**
     * How much smoke a warhead throws up.
     */
    enum Smoke {
        SMALL, STANDARD, LARGE;

        /**
         * Each constant maps to one ExplosionCreator effect at the given position, and a new
         * constant needs its own case here.
         */
        void compose(Level level, double x, double y, double z) {
            switch (this) {
                case SMALL -> ExplosionCreator.composeEffectSmall(level, x, y, z);
                case STANDARD -> ExplosionCreator.composeEffectStandard(level, x, y, z);
                case LARGE -> ExplosionCreator.composeEffectLarge(level, x, y, z);
            }
        }
    }
}
