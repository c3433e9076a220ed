package com.selnera.tileentity.network;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Exhaust pipe that can be painted. The paint is held in a {@link DuctPaint}, saved with the
 * pipe and copied through the settings copy/paste hooks.
 */
public class TileEntityPipeExhaustPaintable extends TileEntityPipeExhaust implements DuctPaint.Holder {

	private final DuctPaint paint = new DuctPaint();

	public TileEntityPipeExhaustPaintable(BlockPos pos, BlockState state) {
		super(pos, state);
	}

	@Override
	public DuctPaint paint() {
		return paint;
	}

	@Override
	protected void saveData(DataOut output) {
		super.saveData(output);
		paint.save(output);
	}

	@Override
	protected void loadData(DataIn input) {
		super.loadData(input);
		// The mesh is rebuilt only when load reports that the paint data was read.
		if (paint.load(input)) remesh();
	}

	/**
	 * Copying settings copies only the paint, which may be null.
	 */
	@Override
	public @Nullable CompoundTag getSettings(Level level, BlockPos pos) {
		return paint.settings();
	}

	/**
	 * The index, level, player and position are ignored; only the paint data in nbt is applied.
	 */
	@Override
	public void pasteSettings(CompoundTag nbt, int index, Level level, Player player, BlockPos pos) {
		paint.paste(this, nbt);
	}
}
