/*
 * Each server tick the core counts the neighbouring loaders that hold a rod. It multiplies
 * together 1 − level for each neighbouring control rod. Flux is rods × 100 × damping, which is
 * added to heat before spreadHeat shares and sheds it. Past MELTDOWN_HEAT the core scatters debris
 * and explodes. initDebris must run before any meltdown can place debris.
 */
package com.selnera.tileentity.machine.pile;

import com.selnera.blocks.machine.pile.ModPileBlocks;
import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.world.Explosions;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * The core of the MK2 pile: every loaded rod beside it gives heat, damped by the control rods beside
 * it. Past 10,000 degrees the core blows apart into debris.
 */
public class TileEntityPileCore extends TileEntityPileBaseMK2 {

	public static final int MELTDOWN_HEAT = 10_000;
	/** What a molten core leaves behind, filled in once the blocks exist. */
	private static final List<Supplier<BlockState>> DEBRIS = new ArrayList<>();

	public int flux;

	public TileEntityPileCore(BlockPos pos, BlockState state) {
		super(ModBlockEntities.PILE_CORE.get(), pos, state);
	}

	/** Called once at setup, after the blocks are declared. */
	public static void initDebris() {
		DEBRIS.clear();
		DEBRIS.add(() -> ModPileBlocks.pile_brick.get().defaultBlockState());
		DEBRIS.add(() -> Blocks.GRAVEL.defaultBlockState());
		DEBRIS.add(() -> Blocks.FIRE.defaultBlockState());
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityPileCore te) {
		int rods = 0;
		double damping = 1D;
		for(Direction dir : Direction.values()) {
			var be = level.getBlockEntity(pos.relative(dir));
			if(be instanceof TileEntityPileLoader loader && !loader.rod.isEmpty()) rods++;
			if(be instanceof TileEntityPileControl control) damping *= 1D - control.level;
		}
		// With three loaded rods and one control rod at level 0.5, flux is 3 × 100 × 0.5 = 150. A
		// control rod at level 1 gives 0. The cast truncates toward zero.
		te.flux = (int) (rods * 100 * damping);
		te.heat += te.flux;
		// Flux is added before spreading, so this tick's heat is shared with cooler neighbours and
		// a tenth of the remainder is lost.
		te.spreadHeat(level);
		// Heat must strictly exceed 10,000 to trigger a meltdown.
		if(te.heat > MELTDOWN_HEAT) te.meltdown(level, pos);
	}

	private void meltdown(Level level, BlockPos pos) {
		// This covers the 3×3×3 cube, including the core itself. Each cell has a 50% chance of
		// becoming a random debris entry, and then a power-5 explosion goes off at the centre.
		for(BlockPos cell : BlockPos.betweenClosed(pos.offset(-1, -1, -1), pos.offset(1, 1, 1))) {
			if(!DEBRIS.isEmpty() && level.getRandom().nextBoolean()) {
				level.setBlockAndUpdate(cell, DEBRIS.get(level.getRandom().nextInt(DEBRIS.size())).get());
			}
		}
		Explosions.explode(level, null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 5F, true, Level.ExplosionInteraction.BLOCK);
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		// Heat is saved by the superclass, and only flux is added here.
		new DataOut(output).putInt("flux", flux);
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		flux = new DataIn(input).getIntOr("flux", 0);
	}
}
