/*
 * Wraps the function that maps block-state definition ids to StateDefinitions, so an id that
 * Shared maps to a registry id is resolved through that id instead.
 */
package com.selnera.mixin;

import com.selnera.registration.Shared;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import java.util.function.Function;

import net.minecraft.client.resources.model.BlockStateDefinitions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Resolves block state definitions of shared blocks through the registry id they share.
 */
@Mixin(BlockStateDefinitions.class)
public abstract class MixinBlockStateDefinitions {

    @ModifyReturnValue(method = "definitionLocationToBlockStateMapper", at = @At("RETURN"))
    private static Function<Identifier, StateDefinition<Block, BlockState>> hbm$sharedBlockStates(
            Function<Identifier, StateDefinition<Block, BlockState>> definitions
    ) {
        return identifier -> {
            // A null from Shared means the id is not shared, so the original id is passed through
            // unchanged. Otherwise the shared id's definition is returned for it.
            Identifier sharedId = Shared.registryId(Registries.BLOCK, identifier);
            return definitions.apply(sharedId != null ? sharedId : identifier);
        };
    }
}
