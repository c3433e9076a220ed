package com.selnera.explosion.vanillant.standard;

import com.google.common.base.Suppliers;
import com.selnera.explosion.vanillant.ComposableExplosion;
import com.selnera.explosion.vanillant.ExplosionBlockSelector;
import com.selnera.explosion.vanillant.interfaces.ExplosionBlockProcessor;
import com.selnera.util.RegistryUtil;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.Util;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Material erosion: erodible blocks hit by a blast are replaced by their product.
 *
 * <p>The ray selector additionally selects an erodible cell at which a ray runs
 * out of power; the processor replaces each hit erodible cell with its product
 * at a given chance, discarding its drops when it does.
 */
public final class Erosion {

    // Erodible blocks and their products, index-matched: concrete washes to gravel,
    // concrete bricks break, broken bricks wash to gravel.
    private static final Supplier<Erosion> CONCRETE = Suppliers.memoize(() -> {
        BlockState gravel = Blocks.GRAVEL.defaultBlockState();
        // Both arrays must keep the same length and order, since productOf pairs them by index.
        return new Erosion(
                new Block[]{ hbm("concrete"), hbm("concrete_smooth"),
                        hbm("brick_concrete"), hbm("brick_concrete_broken") },
                new BlockState[]{ gravel, gravel,
                        hbm("brick_concrete_broken").defaultBlockState(), gravel });
    });

    private final Block[] erodible;
    private final BlockState[] products;

    private Erosion(Block[] erodible, BlockState[] products) {
        this.erodible = erodible;
        this.products = products;
    }

    /** The concrete erosion table. */
    public static Erosion concrete() {
        return CONCRETE.get();
    }

    private static Block hbm(String name) {
        // Throws on first use if any listed block is not registered.
        return BuiltInRegistries.BLOCK.getOptional(RegistryUtil.id(name)).orElseThrow();
    }

    /** The erosion product for {@code state}, or null if it does not erode. */
    public @Nullable BlockState productOf(BlockState state) {
        Block block = state.getBlock();
        for (int i = 0; i < erodible.length; i++) {
            // Linear scan; fine for the four-entry table, first match wins.
            if (erodible[i] == block) return products[i];
        }
        return null;
    }

    /**
     * A directional ray selector over this material. Selection-only - pair it with
     * {@link #handler} for the product replacement.
     */
    public ExplosionBlockSelector rays(int resolution) {
        // Checks the resolution now, so a bad value fails when the selector is built.
        return new Rays(ExplosionRayDirections.checkResolution(resolution), this);
    }

    /**
     * Product-replace handling at {@code chance}: each hit erodible cell is replaced
     * by its product with that probability, without drops.
     */
    public ExplosionBlockProcessor handler(float chance) {
        return new Destruction(this, chance);
    }

    /** Ray selection that also takes the erodible cell where a ray runs out of power. */
    private record Rays(int resolution, Erosion erosion) implements ExplosionBlockSelector {

        private static final float FADE = 0.22500001F;

        @Override
        public Set<BlockPos> select(ComposableExplosion blast, ServerLevel level,
                                    double x, double y, double z, float size) {
            Set<BlockPos> cells = new ObjectOpenHashSet<>();
            double[] steps = ExplosionRayDirections.steps(resolution);
            RandomSource random = level.getRandom();
            boolean gated = blast.getDirectSourceEntity() != null;

            for (int ray = 0; ray < steps.length; ray += 3) {
                double sx = steps[ray];
                double sy = steps[ray + 1];
                double sz = steps[ray + 2];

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

                    if (pos == null || bx != cx || by != cy || bz != cz) {
                        cx = bx; cy = by; cz = bz;
                        pos = new BlockPos(bx, by, bz);
                        if (!level.isInWorldBounds(pos)) break;

                        state = level.getBlockState(pos);
                        // Every cell is open here; liquids are never treated as transparent by
                        // this selector.
                        open = true;
                        resists = ComposableExplosion.resists(state);
                        if (resists) {
                            loss = (blast.resistance(level, pos, state) + 0.3F) * 0.3F;
                        }
                    }
                    if (resists) power -= loss;

                    // Checked before the normal selection, so a cell where power runs out is not
                    // selected unless it erodes.
                    if (power <= 0.0F) {
                        // Terminal cell: selected only if erodible.
                        if (erosion.productOf(state) != null) {
                            // The erodible terminal cell is taken without the source entity's
                            // destruction check.
                            cells.add(pos);
                        }
                        break;
                    }
                    // No power check is needed here since the branch above already left on power
                    // at or below zero.
                    if (open && (!gated || blast.shouldExplodeBlock(level, pos, state, power))) {
                        cells.add(pos);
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

    /** Destroys the selected cells, replacing erodible ones with their product at the given chance. */
    private record Destruction(Erosion erosion, float chance) implements ExplosionBlockProcessor {

        @Override
        public void process(ComposableExplosion blast, ServerLevel level,
                            double x, double y, double z, Set<BlockPos> cells) {
            ObjectArrayList<BlockPos> order = new ObjectArrayList<>(cells);
            RandomSource random = level.getRandom();
            Util.shuffle(order, random);
            CellDestruction.Drops drops = new CellDestruction.Drops();

            int n = order.size();
            for (int i = 0; i < n; i++) {
                BlockPos pos = order.get(i);
                BlockState state = level.getBlockState(pos);
                if (state.isAir()) {
                    cells.remove(pos);
                    continue;
                }
                // An eroding cell drops nothing and is replaced by its product.
                BlockState product = erosion.productOf(state);
                // The chance roll happens only for erodible cells; 0 never erodes, 1 or more
                // always does.
                boolean erodes = product != null && random.nextFloat() < chance;
                // The block still gets its explosion hit even when eroding, but its drops are
                // discarded.
                state.onExplosionHit(level, pos, blast, erodes ? CellDestruction.DISCARD : drops);
                if (erodes) {
                    // Runs after the hit so the product overwrites whatever the hit left in the
                    // cell.
                    level.setBlock(pos, product, Block.UPDATE_ALL);
                }
            }

            // Non-eroding cells' drops are merged and popped together after the pass.
            drops.pop(level);
        }
    }
}
