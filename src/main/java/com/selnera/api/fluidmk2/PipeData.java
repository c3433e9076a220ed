package com.selnera.api.fluidmk2;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.material.Fluid;

/**
 * The data of a pipe graph cell: the fluid the pipe carries.
 */
public record PipeData(Fluid fluid) {

	public static final Codec<PipeData> CODEC = BuiltInRegistries.FLUID.byNameCodec().xmap(PipeData::new, PipeData::fluid);
}
