package com.selnera.tileentity.machine.pile;

import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** A block of the MK2 pile: it takes heat from its hotter neighbours and sheds a little itself. */
public class TileEntityPileBaseMK2 extends BlockEntity {

	public int heat;

	public TileEntityPileBaseMK2(BlockPos pos, BlockState state) {
		this(ModBlockEntities.PILE_BLOCK.get(), pos, state);
	}

	protected TileEntityPileBaseMK2(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityPileBaseMK2 te) {
		te.spreadHeat(level);
	}

	/** Moves a tenth of the difference toward each cooler neighbour, and loses one degree in ten. */
	protected void spreadHeat(Level level) {
		for(Direction dir : Direction.values()) {
			if(level.getBlockEntity(worldPosition.relative(dir)) instanceof TileEntityPileBaseMK2 other && other.heat < heat) {
				int moved = (heat - other.heat) / 10;
				heat -= moved;
				other.heat += moved;
			}
		}
		heat -= heat / 10;
		setChanged();
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		new DataOut(output).putInt("heat", heat);
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		heat = new DataIn(input).getIntOr("heat", 0);
	}
}
