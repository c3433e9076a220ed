// Stand-in for NeoForge: net.neoforged.neoforge.common.NeoForgeMod, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.common;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** NeoForge's own mod: the loader constructs it with NeoForge's mod bus. */
public class NeoForgeMod {
    private static final DeferredRegister<FluidType> VANILLA_FLUID_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_TYPES, "minecraft");

    /**
     * Water and lava here set only the properties shown, whereas NeoForge's vanilla types also set
     * sounds and flags, such as water extinguishing fire and lava's light level.
     */
    public static final DeferredHolder<FluidType, FluidType> WATER_TYPE = VANILLA_FLUID_TYPES.register("water",
            () -> new FluidType(FluidType.Properties.create().descriptionId("block.minecraft.water")));
    public static final DeferredHolder<FluidType, FluidType> LAVA_TYPE = VANILLA_FLUID_TYPES.register("lava",
            () -> new FluidType(FluidType.Properties.create().descriptionId("block.minecraft.lava")
                    .temperature(1300).density(3000).viscosity(6000)));

    public NeoForgeMod(IEventBus modEventBus) {
        VANILLA_FLUID_TYPES.register(modEventBus);
    }
}
