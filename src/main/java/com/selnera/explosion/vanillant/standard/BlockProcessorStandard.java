package com.selnera.explosion.vanillant.standard;

import com.selnera.explosion.vanillant.ExplosionVNT;
import com.selnera.explosion.vanillant.IBlockExplodedVNT;
import com.selnera.explosion.vanillant.interfaces.IBlockProcessor;
import com.selnera.explosion.vanillant.interfaces.IDropChanceMutator;

import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Removes the allocated blocks. Blocks that handle the blast themselves ({@link IBlockExplodedVNT})
 * are handed over; the rest drop their items with a chance of one over the blast size, or what the
 * drop chance mutator makes of it.
 */
public class BlockProcessorStandard implements IBlockProcessor {

	private @Nullable IDropChanceMutator chance;

	public BlockProcessorStandard withChance(@Nullable IDropChanceMutator chance) {
		this.chance = chance;
		return this;
	}

	@Override
	public void process(ExplosionVNT explosion, Level level, double x, double y, double z, ObjectOpenHashSet<BlockPos> blocks) {
		ServerLevel server = (ServerLevel) level;
		for (BlockPos pos : blocks) {
			BlockState state = level.getBlockState(pos);
			if (state.isAir()) continue;
			if (state.getBlock() instanceof IBlockExplodedVNT exploded && exploded.onVNTExploded(server, pos, state, explosion)) continue;
			float dropChance = 1.0F / explosion.size;
			if (chance != null) dropChance = chance.mutateDropChance(explosion, state.getBlock(), pos.getX(), pos.getY(), pos.getZ(), dropChance);
			if (state.canDropFromExplosion(server, pos, explosion) && server.getRandom().nextFloat() < dropChance) {
				Block.dropResources(state, server, pos, state.hasBlockEntity() ? server.getBlockEntity(pos) : null);
			}
			server.removeBlock(pos, false);
			state.getBlock().wasExploded(server, pos, explosion);
		}
	}
}
