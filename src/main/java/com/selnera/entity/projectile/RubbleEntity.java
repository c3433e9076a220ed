package com.selnera.entity.projectile;

import com.selnera.entity.ModEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A chunk of rock thrown or dropped by a blast or a trap. It hurts what it falls on and shatters
 * where it lands, leaving nothing behind.
 */
public class RubbleEntity extends FallingBlockEntity {

	public RubbleEntity(EntityType<? extends RubbleEntity> type, Level level) {
		super(type, level);
		this.dropItem = false;
		disableDrop();
		setHurtsEntities(2.0F, 40);
	}

	public RubbleEntity(Level level, double x, double y, double z) {
		this(ModEntities.RUBBLE.get(), level);
		setPos(x, y, z);
		setOldPosAndRot();
	}

	public void setBlockState(BlockState state) {
		this.blockState = state;
	}

	@Override
	public void tick() {
		super.tick();
		// The shatter is the block breaking sound and dust where the rubble came down.
		if (isRemoved() && level() instanceof ServerLevel server) server.levelEvent(2001, blockPosition(), Block.getId(blockState));
	}
}
