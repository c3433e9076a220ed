/*
 * Binds a ClassicFluid.Spec to NeoForge's BaseFlowingFluid. The source, flowing and type suppliers
 * go into the base properties, and the spec supplies the tick delay. Source and Flowing share the
 * same suppliers, so each can reach the other. They differ in isSource, and Source also reports a
 * fixed amount. The source and flowing suppliers are resolved only when getSource or getFlowing is
 * called, not at construction.
 */
package com.selnera.blocks.fluid;

import java.util.function.Supplier;

import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;

/** The NeoForge form of a {@link ClassicFluid}: its source and flowing variants. */
public abstract class NeoForgeClassicFluid extends BaseFlowingFluid {

    /**
     * Used here only for the tick delay. The type's bulk properties arrive through the type
     * supplier instead. Kept protected so subclasses can read it.
     */
    protected final ClassicFluid.Spec spec;
    /**
     * Held as a supplier and resolved on each call, so the two variants can refer to each other
     * before both exist.
     */
    private final Supplier<? extends Fluid> source;
    private final Supplier<? extends Fluid> flowing;

    protected NeoForgeClassicFluid(ClassicFluid.Spec spec, Supplier<? extends Fluid> source, Supplier<? extends Fluid> flowing,
                                   Supplier<? extends FluidType> type) {
        // The same suppliers also go to the base properties, so the base class and the overrides
        // below resolve the same fluids.
        super(new BaseFlowingFluid.Properties(type, source, flowing));
        this.spec = spec;
        this.source = source;
        this.flowing = flowing;
    }

    @Override
    public Fluid getSource() {
        return source.get();
    }

    @Override
    public Fluid getFlowing() {
        return flowing.get();
    }

    @Override
    public int getTickDelay(LevelReader level) {
        // Every spreading step waits spec.tickDelay() ticks, whatever the level.
        return spec.tickDelay();
    }

    /** A classic fluid has no block form of its own; it lives in tanks and pipes. */
    @Override
    protected BlockState createLegacyBlock(FluidState state) {
        return Blocks.AIR.defaultBlockState();
    }

    /** The still, full variant. */
    public static class Source extends NeoForgeClassicFluid {
        public Source(ClassicFluid.Spec spec, Supplier<? extends Fluid> source, Supplier<? extends Fluid> flowing,
                      Supplier<? extends FluidType> type) {
            super(spec, source, flowing, type);
        }

        @Override
        public boolean isSource(FluidState state) {
            // Every state of Source counts as a source, whatever its properties hold.
            return true;
        }

        @Override
        public int getAmount(FluidState state) {
            // 8 is a full level, so a source always reports a full block of fluid.
            return 8;
        }
    }

    /** The spreading variant, one to seven levels deep. */
    public static class Flowing extends NeoForgeClassicFluid {
        public Flowing(ClassicFluid.Spec spec, Supplier<? extends Fluid> source, Supplier<? extends Fluid> flowing,
                       Supplier<? extends FluidType> type) {
            super(spec, source, flowing, type);
        }

        @Override
        public boolean isSource(FluidState state) {
            // No Flowing state ever counts as a source.
            return false;
        }
    }
}
