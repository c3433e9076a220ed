package com.selnera.explosion.vanillant.standard;

import com.selnera.explosion.vanillant.ComposableExplosion;
import com.selnera.explosion.vanillant.ExplosionBlockSelector;

import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Directional ray selection: rays are cast from the centre, each marching
 * outward shedding {@link #FADE} power per step and losing more past blocks of
 * resistance. The initial power of each ray is jittered by {@code ×[0.7,1.3]}.
 * With {@code liquidsTransparent}, liquids neither slow the ray nor get selected.
 *
 * <p>The destruction gate is {@link ComposableExplosion#shouldExplodeBlock},
 * consulted only when the blast has a source entity. A ray leaving the world
 * bounds stops.
 */
public record AttenuatedRayBlockSelector(int resolution, boolean liquidsTransparent)
        implements ExplosionBlockSelector {

    /**
     * Power lost per step even through air; a size 4 ray at full jitter travels about 4 / 0.225,
     * roughly 17 steps, in open air.
     */
    private static final float FADE = 0.22500001F;

    public AttenuatedRayBlockSelector {
        // Rejects unsupported resolutions at construction rather than at the first blast.
        ExplosionRayDirections.checkResolution(resolution);
    }

    public AttenuatedRayBlockSelector(int resolution) {
        this(resolution, false);
    }

    public AttenuatedRayBlockSelector() {
        this(16, false);
    }

    @Override
    public Set<BlockPos> select(ComposableExplosion blast, ServerLevel level, double x, double y, double z, float size) {
        Set<BlockPos> cells = new ObjectOpenHashSet<>();
        double[] steps = ExplosionRayDirections.steps(resolution);
        RandomSource random = level.getRandom();
        // The per-block destruction check is only consulted when the blast has a source entity.
        boolean gated = blast.getDirectSourceEntity() != null;

        for (int ray = 0; ray < steps.length; ray += 3) {
            double sx = steps[ray];
            double sy = steps[ray + 1];
            double sz = steps[ray + 2];

            // Jitter range 0.7 to 1.3: size 4 gives initial power between 2.8 and 5.2.
            float power = size * (0.7F + random.nextFloat() * 0.6F);
            double px = x;
            double py = y;
            double pz = z;
            int cx = 0;
            int cy = 0;
            int cz = 0;
            BlockPos pos = null;
            BlockState state = null;
            boolean resists = false;
            boolean open = false;
            float loss = 0.0F;

            while (power > 0.0F) {
                int bx = Mth.floor(px);
                int by = Mth.floor(py);
                int bz = Mth.floor(pz);

                // The block is looked up only when the ray enters a new cell, because several
                // steps can fall in one cell.
                if (pos == null || bx != cx || by != cy || bz != cz) {
                    cx = bx; cy = by; cz = bz;
                    pos = new BlockPos(bx, by, bz);
                    // Stops the ray at the world's vertical limits before any block state is read.
                    if (!level.isInWorldBounds(pos)) break;

                    state = level.getBlockState(pos);
                    // With transparent liquids a liquid cell is neither selected nor slows the
                    // ray.
                    open = !liquidsTransparent || !state.liquid();
                    resists = open && ComposableExplosion.resists(state);
                    if (resists) {
                        float resistance = liquidsTransparent
                                ? blast.blockResistance(level, pos, state)
                                : blast.resistance(level, pos, state);
                        // Resistance 0 costs 0.09 per step, resistance 6 costs 1.89 per step.
                        loss = (resistance + 0.3F) * 0.3F;
                    }
                }
                // Loss is charged on every step inside the cell, so thick or slow passage through
                // a block costs more.
                if (resists) power -= loss;

                if (open && power > 0.0F && (!gated || blast.shouldExplodeBlock(level, pos, state, power))) {
                    cells.add(pos);
                    // A cell is added at most once per ray even though the ray may take several
                    // steps inside it.
                    open = false;
                }

                power -= FADE;
                px += sx;
                py += sy;
                pz += sz;
            }
        }

        return cells;
    }
}
