/*
 * On landing, irradiates the impact block, contaminates nearby living entities and then removes
 * itself; only the server does any of this.
 */
package com.selnera.entity.grenade;

import com.selnera.entity.projectile.ProjectileEntity;
import com.selnera.handler.radiation.RadiationSystemNT;
import com.selnera.util.ContaminationUtil;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/** A pearl of nuclear waste: it shatters where it lands, soaking the spot and everyone near it in radiation. */
public class EntityWastePearl extends ProjectileEntity {

	public static final double RADIUS = 5.0;
	public static final float DOSE = 50.0F;

	public EntityWastePearl(EntityType<? extends EntityWastePearl> type, Level level) {
		super(type, level);
	}

	@Override
	protected void onImpact(HitResult result) {
		if (!(level() instanceof ServerLevel server)) return;
		// The block gets ten times the personal dose: 50 * 10 = 500 units are added.
		RadiationSystemNT.incrementRad(server, blockPosition(), DOSE * 10);
		// The search box is the pearl's own box grown by 5 blocks on every side, so its corners
		// reach farther than 5; each entity found gets the full 50, not scaled by distance.
		for (LivingEntity living : server.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(RADIUS))) {
			ContaminationUtil.contaminate(living, ContaminationUtil.HazardType.RADIATION, ContaminationUtil.ContaminationType.CREATIVE, DOSE);
		}
		discard();
	}
}
