package com.selnera.entity.projectile;

import com.selnera.entity.ModNtmEntities;
import com.selnera.entity.effect.EntityCloudTom;
import com.selnera.entity.logic.EntityTomBlast;
import com.selnera.saveddata.TomSaveData;

import dev.golem.core.data.CompatEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;

/**
 * The moonstone: a rock as big as a mountain falling straight down at {@link #SPEED} blocks a tick.
 * Where it strikes it leaves its crater and its cloud, and the level is marked as struck.
 */
public class EntityTom extends CompatEntity {

	public static final double SPEED = 5.0;
	public static final int CRATER = 600;

	public EntityTom(EntityType<? extends EntityTom> type, Level level) {
		super(type, level);
		this.noPhysics = true;
	}

	@Override
	public void tick() {
		super.tick();
		setDeltaMovement(0, -SPEED, 0);
		move(MoverType.SELF, getDeltaMovement());
		if (!(level() instanceof ServerLevel server)) return;
		boolean landed = !server.getBlockState(blockPosition().below()).isAir() || getY() <= server.getMinY();
		if (!landed) return;
		EntityTomBlast blast = new EntityTomBlast(ModNtmEntities.TOM_BUST.get(), server);
		blast.setPos(getX(), getY(), getZ());
		blast.destructionRange = CRATER;
		server.addFreshEntity(blast);
		EntityCloudTom cloud = new EntityCloudTom(ModNtmEntities.MOONSTONE_BLAST.get(), server);
		cloud.setPos(getX(), getY(), getZ());
		server.addFreshEntity(cloud);
		TomSaveData data = TomSaveData.get(server);
		data.impact = true;
		data.dust = 1.0F;
		data.fire = 1.0F;
		data.setDirty();
		discard();
	}

	@Override
	public boolean shouldRenderAtSqrDistance(double distance) {
		return true;
	}
}
