package com.selnera.entity.projectile;

import com.selnera.lib.ModDamageSources;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/** A big cog flung loose from a wrecked machine: it cuts what it hits and buries itself in the block it strikes. */
public class EntityCog extends ProjectileEntity {

	public static final float DAMAGE = 30.0F;

	public EntityCog(EntityType<? extends EntityCog> type, Level level) {
		super(type, level);
	}

	@Override
	protected void onImpact(HitResult result) {
		if (!(level() instanceof ServerLevel server)) return;
		if (result instanceof EntityHitResult hit) {
			hit.getEntity().hurtServer(server, ModDamageSources.source(server, ModDamageSources.DamageClass.PHYSICAL.type()), DAMAGE);
		} else if (result instanceof BlockHitResult hit) {
			getStuck(hit.getBlockPos(), hit.getDirection().get3DDataValue());
		}
	}

	@Override
	public double getGravityVelocity() {
		return 0.05;
	}
}
