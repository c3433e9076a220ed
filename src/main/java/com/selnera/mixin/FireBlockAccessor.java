package com.selnera.mixin;

import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Exposes how readily fire burns a block: 0 for a block fire does not consume. */
@Mixin(targets = "net.minecraft.world.level.block.FireBlock")
public interface FireBlockAccessor {

    @Invoker("getBurnOdds")
    int hbm$getBurnOdds(BlockState state);
}
