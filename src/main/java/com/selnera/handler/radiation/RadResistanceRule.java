/*
 * Datapack rule naming a set of blocks and, optionally, the block-state properties they must have;
 * its registry key and codec load it from data.
 */
package com.selnera.handler.radiation;

import com.selnera.util.RegistryUtil;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.advancements.predicates.StatePropertiesPredicate;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.core.registries.codec.RegistryCodecs;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public record RadResistanceRule(HolderSet<Block> targets, Optional<StatePropertiesPredicate> state) {

    public static final ResourceKey<Registry<RadResistanceRule>> REGISTRY =
            ResourceKey.createRegistryKey(RegistryUtil.id("rad_resistance"));

    public static final Codec<RadResistanceRule> CODEC = RecordCodecBuilder.create(i -> i.group(
            RegistryCodecs.holderSet(Registries.BLOCK).fieldOf("targets").forGetter(RadResistanceRule::targets),
            StatePropertiesPredicate.CODEC.optionalFieldOf("state").forGetter(RadResistanceRule::state)
    ).apply(i, RadResistanceRule::new));

    /**
     * An absent state predicate matches every state. This method checks only the state properties,
     * not whether the block is one of the targets.
     */
    public boolean matches(BlockState candidate) {
        return state.map(predicate -> predicate.matches(candidate)).orElse(true);
    }
}
