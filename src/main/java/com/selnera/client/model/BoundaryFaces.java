/*
 * Rewraps block models so that quads lying flat on a block face move from the unculled list into
 * that face's culled list. cull(model) picks a path: diode models prepare themselves,
 * single-variant models have their one part reclassified up front, and any other model is wrapped
 * in Contextual, which classifies parts per placement and caches results for SimpleModelWrapper
 * parts. cull(part) tests each unculled quad with boundary(quad) and keeps the part's existing
 * culled quads as they are.
 */
package com.selnera.client.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.block.dispatch.SingleVariant;
import net.minecraft.client.resources.model.SimpleModelWrapper;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.util.TriState;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3fc;
import org.jspecify.annotations.Nullable;

/**
 * Classify quads whose vertices touch their face boundary.
 */
final class BoundaryFaces {

    private BoundaryFaces() {
    }

    /**
     * The exact class check means subclasses of SingleVariant are not unwrapped here but take the
     * Contextual path.
     */
    static BlockStateModel cull(final BlockStateModel model) {
        if (model instanceof DiodeModel.Baked diode) {
            diode.prepareBoundaryFaces();
            return diode;
        }
        if (model.getClass() != SingleVariant.class) {
            return new Contextual(model);
        }

        final var parts = new ArrayList<BlockStateModelPart>(1);
        // The seed is fixed because the part is collected only once, at wrap time; only the first
        // collected part is rewrapped.
        model.collectParts(RandomSource.create(0L), parts);
        return new SingleVariant(cull(parts.getFirst()));
    }

    static BlockStateModelPart cull(final BlockStateModelPart part) {
        final List<BakedQuad> unculled = part.getQuads(null);
        // Finds the first boundary quad; if there is none, the original part is returned untouched
        // and no new collection is built.
        int first = 0;
        while (first < unculled.size() && boundary(unculled.get(first)) == null) {
            first++;
        }
        if (first == unculled.size()) return part;

        final var builder = new QuadCollection.Builder();
        for (int i = 0; i < unculled.size(); i++) {
            final BakedQuad quad = unculled.get(i);
            // Quads before index first already failed the test, so boundary is not computed for
            // them again.
            final Direction face = i < first ? null : boundary(quad);
            if (face == null) {
                builder.addUnculledFace(quad);
            } else {
                builder.addCulledFace(face, quad);
            }
        }
        // Quads the part already culled keep their direction.
        for (final Direction direction : Direction.VALUES) {
            for (final BakedQuad quad : part.getQuads(direction)) {
                builder.addCulledFace(direction, quad);
            }
        }

        final var quads = builder.build();
        // A SimpleModelWrapper is rebuilt with the part's ambient occlusion flag and particle
        // material; any other part type is wrapped so that its remaining properties still come
        // from the source.
        return part instanceof SimpleModelWrapper
                ? new SimpleModelWrapper(quads, part.useAmbientOcclusion(), part.particleMaterial())
                : new ClassifiedPart(quads, part);
    }

    /**
     * A quad counts as a boundary quad only if all four vertices lie inside the unit cube and all
     * four sit on the face plane of its own direction. For example, an UP quad with y = 1 at every
     * vertex yields UP, while one at y = 0.9375 yields null.
     */
    private static @Nullable Direction boundary(final BakedQuad quad) {
        for (int v = 0; v < 4; ++v) {
            final Vector3fc point = quad.position(v);
            // negated comparisons so that NaN coordinates are rejected too
            if (!(point.x() >= 0f) || !(point.x() <= 1f)
                    || !(point.y() >= 0f) || !(point.y() <= 1f)
                    || !(point.z() >= 0f) || !(point.z() <= 1f)) {
                return null;
            }
        }
        // The axis ordinal (X=0, Y=1, Z=2) is used as the component index into each vertex
        // position.
        final int axis = quad.direction().getAxis().ordinal();
        return boundary(quad.direction(), quad.position0().get(axis), quad.position1().get(axis),
                quad.position2().get(axis), quad.position3().get(axis));
    }

    /**
     * Serves the reclassified quads and delegates every other property to the part it came from.
     */
    private record ClassifiedPart(QuadCollection quads, BlockStateModelPart source) implements BlockStateModelPart {

        @Override
        public List<BakedQuad> getQuads(final @Nullable Direction side) {
            return quads.getQuads(side);
        }

        @Override
        public boolean useAmbientOcclusion() {
            return source.useAmbientOcclusion();
        }

        @Override
        public TriState ambientOcclusion() {
            return source.ambientOcclusion();
        }

        @Override
        public Material.Baked particleMaterial() {
            return source.particleMaterial();
        }

        @Override
        public int materialFlags() {
            return source.materialFlags();
        }
    }

    /**
     * Wraps models whose parts may vary with the placement, so classification happens each time
     * parts are collected for a position.
     */
    private static final class Contextual implements BlockStateModel {

        private final BlockStateModel complete;
        // copy-on-write pairs of (source part, classified part); once full, slots are reused round-robin
        private volatile BlockStateModelPart[] classified = new BlockStateModelPart[0];
        /**
         * Round-robin counter for replacing cache pairs; it is read and advanced only inside the
         * synchronized block.
         */
        private int next;

        /**
         * Parts are matched by identity. Other part types are reclassified on every call without
         * caching. cull runs outside the lock, so two threads may classify the same part; the
         * recheck under the lock returns the pair that was stored first.
         */
        private BlockStateModelPart classify(final BlockStateModelPart part) {
            if (!(part instanceof SimpleModelWrapper)) return cull(part);

            var cache = classified;
            for (int i = 0; i < cache.length; i += 2) {
                if (cache[i] == part) return cache[i + 1];
            }

            final var result = cull(part);
            synchronized (this) {
                cache = classified;
                for (int i = 0; i < cache.length; i += 2) {
                    if (cache[i] == part) return cache[i + 1];
                }
                final int slot;
                // The array grows by one pair until it holds 32 entries (16 pairs). After that a
                // slot is overwritten: with next = 17, 17 & 15 = 1 gives slot 2.
                if (cache.length < 32) {
                    slot = cache.length;
                    // Readers hold the old array without locking, so a modified copy is published
                    // instead of writing into it.
                    cache = Arrays.copyOf(cache, cache.length + 2);
                } else {
                    slot = (next++ & 15) * 2;
                    cache = cache.clone();
                }
                cache[slot] = part;
                cache[slot + 1] = result;
                classified = cache;
                return result;
            }
        }

        private Contextual(final BlockStateModel complete) {
            this.complete = complete;
        }

        @Override
        public void collectParts(final RandomSource random, final List<BlockStateModelPart> output) {
            // The placement-free path passes parts through without classification.
            complete.collectParts(random, output);
        }

        @Override
        public void collectParts(
                final BlockAndTintGetter level,
                final BlockPos pos,
                final BlockState state,
                final RandomSource random,
                final List<BlockStateModelPart> output
        ) {
            // Parts are gathered into a separate list so that output receives only the classified
            // versions.
            final var parts = new ArrayList<BlockStateModelPart>();
            complete.collectParts(level, pos, state, random, parts);
            for (final var part : parts) {
                output.add(classify(part));
            }
        }

        @Override
        public Object createGeometryKey(
                final BlockAndTintGetter level, final BlockPos pos, final BlockState state, final RandomSource random
        ) {
            return complete.createGeometryKey(level, pos, state, random);
        }

        @Override
        public Material.Baked particleMaterial() {
            return complete.particleMaterial();
        }

        @Override
        public int materialFlags() {
            return complete.materialFlags();
        }
    }

    /**
     * The face plane is at 1 for a positive axis direction and at 0 for a negative one, and every
     * coordinate must match it exactly. For example, a WEST quad with x = 0 at all four vertices
     * yields WEST.
     */
    private static @Nullable Direction boundary(
            final Direction direction, final float coord0, final float coord1, final float coord2, final float coord3
    ) {
        final float edge = direction.getAxisDirection() == Direction.AxisDirection.POSITIVE ? 1f : 0f;
        return coord0 == edge && coord1 == edge && coord2 == edge && coord3 == edge ? direction : null;
    }
}
