/*
 * Lets blocks that implement PlantSoil act as soil for crops, both in whether a crop can stay
 * placed and in how fast it grows. Both injections go through hbm$sustains, which asks the soil
 * block itself, passing the position and state being tested.
 */
package com.selnera.fabric.mixin;

import com.selnera.interfaces.PlantSoil;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(CropBlock.class)
public abstract class MixinCropBlock {

	/**
	 * Only ever forces true. When the block below is not a sustaining PlantSoil, cir is left unset
	 * and vanilla's own survival checks decide.
	 */
	@Inject(method = "canSurvive", at = @At("HEAD"), cancellable = true)
	private void hbm$plantSoil(BlockState state, LevelReader level, BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
		BlockPos below = pos.below();
		if (hbm$sustains(level, below, level.getBlockState(below))) {
			cir.setReturnValue(true);
		}
	}

	/**
	 * Wraps each tag test that growth speed makes on the soil under and around the crop. The
	 * position handed to the soil is below shifted by xx and zz; for example, xx = -1 and zz = 1
	 * tests the block one west and one south of the one under the crop.
	 */
	@WrapOperation(method = "getGrowthSpeed", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/block/state/BlockState;is(Lnet/minecraft/tags/TagKey;)Z"))
	private static boolean hbm$plantSoilGrows(
			BlockState soil,
			TagKey<Block> tag,
			Operation<Boolean> original,
			@Local(argsOnly = true) BlockGetter level,
			@Local(ordinal = 1) BlockPos below,
			@Local(ordinal = 0) int xx,
			@Local(ordinal = 1) int zz) {
		// The original tag test runs first, so vanilla soil keeps its result and PlantSoil is
		// consulted only when that test fails.
		return original.call(soil, tag) || hbm$sustains(level, below.offset(xx, 0, zz), soil);
	}

	@Unique
	private static boolean hbm$sustains(BlockGetter level, BlockPos pos, BlockState state) {
		// The pattern match rejects any block that is not PlantSoil before sustainsPlant is
		// called.
		return state.getBlock() instanceof PlantSoil soil && soil.sustainsPlant(level, pos, state);
	}
}
