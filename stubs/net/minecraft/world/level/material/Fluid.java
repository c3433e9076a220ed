// Stand-in for Minecraft: net.minecraft.world.level.material.Fluid, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.material;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Fluid {
    private final FluidState defaultFluidState = new FluidState(this, 0, false);

    protected Fluid() {}

    public FluidState defaultFluidState() { return defaultFluidState; }

    public boolean isSame(Fluid fluid) { return fluid == this; }

    public boolean isEmpty() { return false; }

    public boolean isSource(FluidState state) { return false; }

    public int getAmount(FluidState state) { return state.amount(); }

    public float getExplosionResistance() { return 0.0F; }

    protected abstract BlockState createLegacyBlock(FluidState state);

    public boolean is(TagKey<Fluid> tag) { return builtInRegistryHolder().is(tag); }

    public Holder.Reference<Fluid> builtInRegistryHolder() {
        // The holder is looked up in the registry on each call, and the call throws for a fluid
        // that is not registered. Minecraft keeps the holder on the fluid itself.
        return BuiltInRegistries.FLUID.getResourceKey(this).flatMap(BuiltInRegistries.FLUID::get).orElseThrow();
    }
}
