// Stand-in for Minecraft: net.minecraft.world.level.material.Fluids, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.material;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;

public class Fluids {
    public static final Fluid EMPTY = register("empty", new Fluid() {
        @Override public boolean isEmpty() { return true; }

        @Override protected BlockState createLegacyBlock(FluidState state) { return Blocks.AIR.defaultBlockState(); }
    });
    public static final FlowingFluid FLOWING_WATER = register("flowing_water", new Vanilla(false, 100.0F, () -> Fluids.WATER, () -> Fluids.FLOWING_WATER, () -> Blocks.WATER));
    public static final FlowingFluid WATER = register("water", new Vanilla(true, 100.0F, () -> Fluids.WATER, () -> Fluids.FLOWING_WATER, () -> Blocks.WATER));
    public static final FlowingFluid FLOWING_LAVA = register("flowing_lava", new Vanilla(false, 100.0F, () -> Fluids.LAVA, () -> Fluids.FLOWING_LAVA, () -> Blocks.LAVA));
    public static final FlowingFluid LAVA = register("lava", new Vanilla(true, 100.0F, () -> Fluids.LAVA, () -> Fluids.FLOWING_LAVA, () -> Blocks.LAVA));

    private static <T extends Fluid> T register(String name, T fluid) {
        return Registry.register(BuiltInRegistries.FLUID, Identifier.withDefaultNamespace(name), fluid);
    }

    /** Water and lava: a source and a flowing variant sharing one liquid block. */
    private static final class Vanilla extends FlowingFluid {
        private final boolean source;
        private final float resistance;
        private final Supplier<FlowingFluid> sourceFluid;
        private final Supplier<FlowingFluid> flowingFluid;
        private final Supplier<net.minecraft.world.level.block.Block> block;

        Vanilla(boolean source, float resistance, Supplier<FlowingFluid> sourceFluid, Supplier<FlowingFluid> flowingFluid,
                Supplier<net.minecraft.world.level.block.Block> block) {
            this.source = source;
            this.resistance = resistance;
            this.sourceFluid = sourceFluid;
            this.flowingFluid = flowingFluid;
            this.block = block;
        }

        @Override public Fluid getSource() { return sourceFluid.get(); }

        @Override public Fluid getFlowing() { return flowingFluid.get(); }

        @Override public boolean isSource(FluidState state) { return source; }

        @Override public int getAmount(FluidState state) { return source ? 8 : state.amount(); }

        @Override public float getExplosionResistance() { return resistance; }

        @Override
        protected BlockState createLegacyBlock(FluidState state) {
            // A falling state gives level 8 whatever its amount, while Minecraft adds 8 to the
            // flowing level: a falling amount of 3 is 8 here but 13 there. Amounts below 1 count
            // as 1 here, so amount 0 gives 7 rather than 8.
            int level = state.isSource() ? 0 : state.isFalling() ? 8 : 8 - Math.min(Math.max(state.getAmount(), 1), 8);
            return block.get().defaultBlockState().setValue(LiquidBlock.LEVEL, level);
        }
    }
}
