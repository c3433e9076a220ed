/*
 * A spat acid projectile that registers its own entity type and falls with gravity 0.04. On impact
 * on the server, it hurts a struck entity other than its owner, then removes itself whatever it
 * hit.
 */
package com.selnera.entity.projectile;

import com.selnera.entity.ModNtmEntities;
import com.selnera.handler.ArmorUtil;
import com.selnera.lib.ModDamageTypes;
import com.selnera.registration.Reg;

import dev.golem.core.registry.Entities;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/** A glob of acid spat by a glyphid: it burns what it hits and eats at its armour. Declares its own type. */
public class EntityAcidBomb extends ProjectileEntity {

	/**
	 * Registered as entity_acid_bomb: a 0.5 by 0.5 box with no loot, tracked within 5 chunks and
	 * updated every tick.
	 */
	public static final RegistryObject<EntityType<EntityAcidBomb>> TYPE = Reg.of(ModNtmEntities.ENTITY_TYPES)
			.entity("entity_acid_bomb", key -> Entities.build(Entities.noLoot(
					EntityType.Builder.<EntityAcidBomb>of(EntityAcidBomb::new, MobCategory.MISC)).sized(0.5F, 0.5F)
					.clientTrackingRange(5).updateInterval(1), key));

	public float damage = 4.0F;

	public EntityAcidBomb(EntityType<? extends EntityAcidBomb> type, Level level) {
		super(type, level);
	}

	@Override
	protected void onImpact(HitResult result) {
		if (!(level() instanceof ServerLevel server)) return;
		// Hitting the owner, or hitting a block, deals no damage but still ends the glob below.
		if (result instanceof EntityHitResult hit && hit.getEntity() != getOwner()) {
			// The ACID source names the glob as the direct cause and its owner as the attacker;
			// the entity also takes a wear value of 2 across its whole suit.
			hit.getEntity().hurtServer(server, server.damageSources().source(ModDamageTypes.ACID, this, getOwner()), damage);
			if (hit.getEntity() instanceof LivingEntity living) ArmorUtil.damageWholeSuit(living, 2);
		}
		discard();
	}

	@Override
	public double getGravityVelocity() {
		return 0.04;
	}
}
