package com.selnera.entity.item;

import com.selnera.handler.radiation.RadiationSystemNT;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;

/** A dropped lump of nuclear waste: while it lies about it radiates the ground around it. */
public class EntityItemWaste extends ItemEntity {

	public static final double RADIATION = 5.0;

	public EntityItemWaste(EntityType<? extends EntityItemWaste> type, Level level) {
		super(type, level);
	}

	@Override
	public void tick() {
		super.tick();
		if (level() instanceof ServerLevel server && tickCount % 20 == 0) {
			RadiationSystemNT.incrementRad(server, blockPosition(), RADIATION * getItem().getCount());
		}
	}
}
