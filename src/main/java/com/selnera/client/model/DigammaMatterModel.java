/*
 * Builds a block model whose single part is a box with bounds drawn from DigammaBounds, rebuilt on
 * every collectParts call. Baking runs Family.root to Root, which marks the carrier model as a
 * dependency and bakes through a BakedKey; the constructor then reads texture, particle, ambient
 * occlusion and material flags from that carrier. At render time samplePart picks a variation,
 * builds a six-bit cull mask from neighbours, and buildPart emits the remaining faces.
 */
package com.selnera.client.model;

import com.selnera.blocks.bomb.DigammaBounds;

import java.util.List;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ResolvableModel;
import net.minecraft.client.resources.model.ResolvedModel;
import net.minecraft.client.resources.model.SimpleModelWrapper;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.client.resources.model.sprite.TextureSlots;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

/**
 * {@code BlockStateModel} for digamma matter. Each part is a box whose bounds
 * are sampled from {@link DigammaBounds}; faces lying on the block boundary
 * next to a solid-rendering neighbour are left out.
 */
public final class DigammaMatterModel implements BlockStateModel {

    private final ModelBaker baker;

    private final Material.Baked texture;
    private final Material.Baked particle;
    private final boolean ambientOcclusion;
    private final int materialFlags;

    private DigammaMatterModel(final ModelBaker baker, final ResolvedModel carrier) {
        // The captured baker is kept because buildPart calls Boxes.face with it on every render,
        // long after this constructor returns.
        this.baker = RuntimeBaker.capture(baker, carrier);

        final TextureSlots slots = carrier.getTopTextureSlots();

        this.texture = BlockModel.slot(baker, carrier, slots, "texture");
        this.particle = carrier.resolveParticleMaterial(slots, baker);
        this.ambientOcclusion = carrier.getTopAmbientOcclusion();

        // material flags are taken from a face of the full unit cube
        this.materialFlags = Boxes.face(this.baker, Boxes.UNIT_FROM, Boxes.UNIT_TO, Direction.DOWN, this.texture)
                .materialInfo()
                .flags();
    }

    @Override
    public void collectParts(final RandomSource random, final List<BlockStateModelPart> out) {
        // With no level there are no neighbours to test, so the cull mask is 0 and all six faces
        // are emitted.
        out.add(this.buildPart(DigammaBounds.sample(), 0));
    }

    @Override
    public void collectParts(final BlockAndTintGetter level, final BlockPos pos, final BlockState state, final RandomSource random, final List<BlockStateModelPart> out) {
        out.add(this.samplePart(level, pos));
    }

    @Override
    public Material.Baked particleMaterial() {
        return this.particle;
    }

    @Override
    public int materialFlags() {
        return this.materialFlags;
    }

    private BlockStateModelPart samplePart(final BlockAndTintGetter level, final BlockPos pos) {
        // DigammaBounds.sample takes no arguments, so the box does not depend on pos or on the
        // random source.
        final int variation = DigammaBounds.sample();
        int cull = 0;
        for(Direction side : Direction.VALUES) {

            // Both tests are needed: a face set inside the block still leaves a visible gap next
            // to a solid neighbour, so only faces lying on the block edge are dropped.
            if(onBoundary(variation, side) && level.getBlockState(pos.relative(side)).isSolidRender()) {
                // Bit index is the Direction ordinal (DOWN, UP, NORTH, SOUTH, WEST, EAST); a box
                // resting on the floor above a solid block gives cull = 1.
                cull |= 1 << side.ordinal();
            }
        }
        return this.buildPart(variation, cull);
    }

    // whether the sampled box reaches the edge of the block on the given side
    private static boolean onBoundary(final int variation, final Direction side) {
        // Axis index 0 is x, 1 is y and 2 is z; the bounds must equal 0.0 or 1.0 exactly to count.
        // The switch covers every Direction, so it needs no default.
        return switch (side) {
            case WEST -> DigammaBounds.lower(variation, 0) == 0.0;
            case EAST -> DigammaBounds.upper(variation, 0) == 1.0;
            case DOWN -> DigammaBounds.lower(variation, 1) == 0.0;
            case UP -> DigammaBounds.upper(variation, 1) == 1.0;
            case NORTH -> DigammaBounds.lower(variation, 2) == 0.0;
            case SOUTH -> DigammaBounds.upper(variation, 2) == 1.0;
        };
    }

    private BlockStateModelPart buildPart(final int variation, final int cull) {
        // Bounds are fractions of a block, scaled to 16 model units, so a lower x of 0.25 becomes
        // 4.0.
        final Vector3f from = new Vector3f((float) (DigammaBounds.lower(variation, 0) * 16.0), (float) (DigammaBounds.lower(variation, 1) * 16.0), (float) (DigammaBounds.lower(variation, 2) * 16.0));
        final Vector3f to = new Vector3f((float) (DigammaBounds.upper(variation, 0) * 16.0), (float) (DigammaBounds.upper(variation, 1) * 16.0), (float) (DigammaBounds.upper(variation, 2) * 16.0));

        final QuadCollection.Builder builder = new QuadCollection.Builder();
        for(Direction side : Direction.VALUES) {

            // Faces are added as unculled, so this mask is the only face culling applied to them.
            if((cull & 1 << side.ordinal()) == 0) {
                builder.addUnculledFace(Boxes.face(this.baker, from, to, side, this.texture));
            }
        }
        // A new part is built on every call, sharing the carrier's ambient occlusion and particle.
        return new SimpleModelWrapper(builder.build(), this.ambientOcclusion, this.particle);
    }

    /** {@link SimpleBlockModel} factory for digamma matter. */
    public record Family() implements SimpleBlockModel {

        @Override
        public UnbakedRoot root(final Block block, final BlockState state) {
            // The state is not used, so every state of a block maps to the same carrier.
            return new Root(BlockModel.base(block));
        }
    }

    private record Root(Identifier carrier) implements UnbakedRoot {

        @Override
        public void resolveDependencies(final ResolvableModel.Resolver resolver) {
            // The carrier must be marked here so that BakedKey.compute can fetch it with getModel.
            resolver.markDependency(this.carrier);
        }

        @Override
        public BlockStateModel bake(final BlockState state, final ModelBaker baker) {
            // BakedKey is a record, so keys for the same carrier are equal.
            return baker.compute(new BakedKey(this.carrier));
        }

        @Override
        public Object visualEqualityGroup(final BlockState state) {
            // Record equality makes two roots with the same carrier one visual group.
            return this;
        }
    }

    private record BakedKey(Identifier carrier) implements ModelBaker.SharedOperationKey<DigammaMatterModel> {

        @Override
        public DigammaMatterModel compute(final ModelBaker baker) {
            return new DigammaMatterModel(baker, baker.getModel(this.carrier));
        }
    }
}
