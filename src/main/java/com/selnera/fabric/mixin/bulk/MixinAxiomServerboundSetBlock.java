/*
 * Wraps Axiom's single-block packet in a BulkAction scope and records each block change made
 * through setWithoutUpdates. handle opens the scope before the original runs, so changes recorded
 * during that call fall inside it.
 */
package com.selnera.fabric.mixin.bulk;

import com.selnera.world.bulk.BulkAction;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.moulberry.axiom.packets.AxiomServerboundSetBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(value = AxiomServerboundSetBlock.class, remap = false)
public abstract class MixinAxiomServerboundSetBlock {

	@WrapMethod(method = "setWithoutUpdates")
	private static void hbm$record(ServerLevel level, BlockPos pos, BlockState state, Operation<Void> original) {
		// The old state must be read before the original call replaces it; reading it afterwards
		// would record the new state as the old one.
		BulkAction.record(level, pos, level.getBlockState(pos), state);
		original.call(level, pos, state);
	}

	@WrapMethod(method = "handle")
	private void hbm$bulk(MinecraftServer server, ServerPlayer player, Operation<Void> original) {
		// try-with-resources closes the action even when the original handler throws.
		try (BulkAction bulk = BulkAction.begin()) {
			original.call(server, player);
		}
	}
}
