// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.info.Tank, which no registry serves. Only what the mod calls.
package dev.golem.core.info;

import net.minecraft.world.level.material.Fluid;

/** A fluid tank an info overlay shows; a null fluid is an unset tank. */
public record Tank(Fluid fluid, long amount, long capacity) {}
