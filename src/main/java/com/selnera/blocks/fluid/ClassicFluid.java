package com.selnera.blocks.fluid;

import com.selnera.registration.RegistryHandle;

import net.minecraft.world.level.material.Fluid;

/**
 * A fluid in the classic shape: a source and a flowing variant that spread through the world the
 * way water and lava do, with one shared fluid type.
 */
public final class ClassicFluid {

    private ClassicFluid() {
    }

    /** Whose type the fluid shares: water's, lava's, or none, in which case it gets an inert type of its own. */
    public enum Physics {
        WATER, LAVA, NONE
    }

    /**
     * How a classic fluid behaves: the physics it borrows, the translation key and bulk properties
     * of its own type (temperature in kelvin, density, viscosity), and the ticks between its
     * spreading steps.
     */
    public record Spec(Physics physics, String descriptionId, int temperature, int density, int viscosity, int tickDelay) {
    }

    /** The registered source and flowing variants. */
    public record Pair(RegistryHandle<Fluid> source, RegistryHandle<Fluid> flowing) {
    }
}
