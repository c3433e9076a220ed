/*
 * Describes one datapack rule that turns irradiated entities of the target types into the result
 * type, together with the registry key and strict codec used to load such rules. The codec bounds
 * every numeric field: the dose and the damage must not be negative, and one_in must be at least
 * 1. one_in defaults to 1 and failure_damage defaults to 0.
 */
package com.selnera.handler.radiation;

import com.selnera.util.DataCodecs;
import com.selnera.util.RegistryUtil;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.core.registries.codec.RegistryCodecs;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;

/**
 * Irradiation-driven transformation of {@code targets} into {@code result}.
 *
 * @param oneIn          Chance denominator; {@code 1} is certain transformation.
 * @param failureDamage  Radiation damage dealt when the dose threshold is met but the roll fails.
 */
public record IrradiationTransformation(
        HolderSet<EntityType<?>> targets,
        double minimumDose,
        Holder<EntityType<?>> result,
        int oneIn,
        float failureDamage
) {

    public static final ResourceKey<Registry<IrradiationTransformation>> REGISTRY =
            ResourceKey.createRegistryKey(RegistryUtil.id("irradiation_transformation"));

    /**
     * one_in 4 means a chance of 1 in 4: the roll is nextInt(4) and only 0 converts. Rejecting
     * values below 1 keeps that roll from ever receiving zero.
     */
    public static final Codec<IrradiationTransformation> CODEC = DataCodecs.strict(RecordCodecBuilder.<IrradiationTransformation>mapCodec(i -> i.group(
            RegistryCodecs.holderSet(Registries.ENTITY_TYPE).fieldOf("targets").forGetter(IrradiationTransformation::targets),
            Codec.doubleRange(0.0D, Double.MAX_VALUE).fieldOf("minimum_dose").forGetter(IrradiationTransformation::minimumDose),
            RegistryCodecs.holder(Registries.ENTITY_TYPE).fieldOf("result").forGetter(IrradiationTransformation::result),
            DataCodecs.intRange(1, Integer.MAX_VALUE).optionalFieldOf("one_in", 1).forGetter(IrradiationTransformation::oneIn),
            Codec.floatRange(0.0F, Float.MAX_VALUE).optionalFieldOf("failure_damage", 0.0F)
                    .forGetter(IrradiationTransformation::failureDamage)
    ).apply(i, IrradiationTransformation::new))).codec();
}
