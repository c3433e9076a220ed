package com.selnera.explosion.vanillant.standard;

import com.selnera.explosion.vanillant.ExplosionVNT;
import com.selnera.explosion.vanillant.interfaces.IDropChanceMutator;

import net.minecraft.world.level.block.Block;

/** Replaces the drop chance of every block with a fixed one. */
public class DropChanceMutatorStandard implements IDropChanceMutator {

	private final float chance;

	public DropChanceMutatorStandard(float chance) {
		this.chance = chance;
	}

	@Override
	public float mutateDropChance(ExplosionVNT explosion, Block block, int x, int y, int z, float chance) {
		return this.chance;
	}
}
