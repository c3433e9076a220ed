package com.selnera.tileentity.machine;

import java.util.List;

import com.selnera.api.block.ICrucibleAcceptor;
import com.selnera.inventory.material.Mats;
import com.selnera.lib.ForgeDirection;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** Pouring molten metal down from a spout onto whatever foundry block lies below it. */
public final class CruciblePour {

	private CruciblePour() {}

	/** What a pour did: the material poured and how far it fell; null when nothing was poured. */
	public record Result(Mats.MaterialStack poured, float length) {}

	/**
	 * Pours up to {@code quanta} of the first stack in {@code stacks} that the block below the spout
	 * at ({@code x}, {@code y}, {@code z}) takes, falling at most {@code range} blocks. The poured
	 * amount leaves the list; emptied stacks are removed.
	 */
	public static Result pour(Level level, double x, double y, double z, int range, List<Mats.MaterialStack> stacks, int quanta) {
		BlockPos target = null;
		BlockPos column = BlockPos.containing(x, y, z);
		for(int i = 0; i <= range; i++) {
			BlockPos below = column.below(i);
			if(!level.isLoaded(below)) return null;
			if(level.getBlockState(below).isAir()) continue;
			target = below;
			break;
		}
		if(target == null) return null;
		ICrucibleAcceptor acceptor = TileEntityFoundryBase.acceptorAt(level, target);
		if(acceptor == null) return null;
		double hitY = target.getY() + 1;
		for(Mats.MaterialStack stack : stacks) {
			if(stack.amount <= 0) continue;
			Mats.MaterialStack offer = new Mats.MaterialStack(stack.material, Math.min(quanta, stack.amount));
			if(!acceptor.canAcceptPartialPour(level, target, x, hitY, z, ForgeDirection.UP, offer)) continue;
			int offered = offer.amount;
			Mats.MaterialStack left = acceptor.pour(level, target, x, hitY, z, ForgeDirection.UP, offer);
			int poured = offered - (left == null ? 0 : left.amount);
			if(poured <= 0) continue;
			stack.amount -= poured;
			stacks.removeIf(s -> s.amount <= 0);
			return new Result(new Mats.MaterialStack(stack.material, poured), (float) (y - hitY));
		}
		return null;
	}
}
