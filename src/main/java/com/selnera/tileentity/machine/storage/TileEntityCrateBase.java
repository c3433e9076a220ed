package com.selnera.tileentity.machine.storage;

import com.selnera.tileentity.machine.TileEntityLockableBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.registry.Entities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.CaveSpider;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A lockable crate. Menus open and close it; a crate set up with spiders lets three cave spiders
 * out the first time it is opened.
 */
public abstract class TileEntityCrateBase extends TileEntityLockableBase {

	public boolean hasSpiders = false;
	/** Players that have this crate open right now. */
	protected int playersUsing;

	protected TileEntityCrateBase(BlockEntityType<?> type, BlockPos pos, BlockState state, int slots) {
		super(type, pos, state, slots);
	}

	public void openInventory() {
		playersUsing++;
		if(hasSpiders && level instanceof ServerLevel server) {
			for(int i = 0; i < 3; i++) {
				CaveSpider spider = Entities.createTriggered(EntityType.CAVE_SPIDER, server);
				if(spider == null) continue;
				spider.snapTo(worldPosition.getX() + 0.5 + server.random.nextGaussian() * 2D, worldPosition.getY() + 1D,
						worldPosition.getZ() + 0.5 + server.random.nextGaussian() * 2D, server.random.nextFloat() * 360F, 0F);
				server.addFreshEntity(spider);
			}
			hasSpiders = false;
			setChanged();
		}
	}

	public void closeInventory() {
		if(playersUsing > 0) playersUsing--;
	}

	@Override
	protected void saveData(DataOut output) {
		super.saveData(output);
		output.putBoolean("spiders", hasSpiders);
	}

	@Override
	protected void loadData(DataIn input) {
		super.loadData(input);
		hasSpiders = input.getBooleanOr("spiders", false);
	}
}
