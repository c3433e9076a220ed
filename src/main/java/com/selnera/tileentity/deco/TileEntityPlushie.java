package com.selnera.tileentity.deco;

import com.selnera.blocks.generic.BlockPlushie;
import com.selnera.tileentity.ModDecoCrateBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Trinket whose variant is stored as an ordinal into the plushie type list. Squeezing it sets a
 * client-side timer the renderer squashes it by.
 */
public class TileEntityPlushie extends TileEntityTrinket {

	/** Ticks left of the squeeze, counted down on the client. */
	public int squishTimer;

	public TileEntityPlushie(final BlockPos pos, final BlockState state) {
		super(ModDecoCrateBlockEntities.PLUSHIE.get(), pos, state);
	}

	@Override
	protected Enum<?>[] typeValues() {
		return BlockPlushie.PlushieType.VALUES;
	}

	public BlockPlushie.PlushieType type() {
		return BlockPlushie.PlushieType.of(typeOrdinal());
	}

	public static void clientTick(final Level level, final BlockPos pos, final BlockState state, final TileEntityPlushie te) {
		if (te.squishTimer > 0) te.squishTimer--;
	}
}
