// Stand-in for Minecraft: net.minecraft.world.level.material.FlowingFluid, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.material;

public abstract class FlowingFluid extends Fluid {
    public abstract Fluid getFlowing();

    public abstract Fluid getSource();

    public FluidState getSource(boolean falling) { return new FluidState(getSource(), 8, falling); }

    public FluidState getFlowing(int amount, boolean falling) { return new FluidState(getFlowing(), amount, falling); }

    /**
     * Fixed at 5 for every fluid in this stub, while in Minecraft lava waits longer between flow
     * ticks than water does.
     */
    public int getTickDelay(net.minecraft.world.level.LevelReader level) { return 5; }

    @Override
    public boolean isSame(Fluid fluid) { return fluid == getSource() || fluid == getFlowing(); }

    @Override
    public boolean isSource(FluidState state) { return this == getSource(); }
}
