/*
 * Ranged glyphid that registers its own type and attributes. After the base AI step, it fires acid
 * globs at its target when several conditions hold. Subclasses change the volley, reload and
 * damage hooks, and the firing loop reads these hooks.
 */
package com.selnera.entity.mob.glyphid;

import com.selnera.entity.ModNtmEntities;
import com.selnera.entity.projectile.EntityAcidBomb;
import com.selnera.registration.Reg;

import dev.golem.core.registry.Entities;
import dev.golem.core.registry.LivingAttributes;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A bombardier: it keeps its distance and lobs acid at its prey, {@link #volley()} globs every
 * {@link #reload()} ticks. Declares its own type.
 */
public class GlyphidBombardierEntity extends GlyphidEntity {

	/**
	 * Registered as entity_glyphid_bombardier, 2.0 wide and 1.125 tall, with no loot, a tracking
	 * range of 5 and an update interval of 3.
	 */
	public static final RegistryObject<EntityType<GlyphidBombardierEntity>> TYPE = Reg.of(ModNtmEntities.ENTITY_TYPES)
			.entity("entity_glyphid_bombardier", key -> Entities.build(Entities.noLoot(
					EntityType.Builder.<GlyphidBombardierEntity>of(GlyphidBombardierEntity::new, MobCategory.MONSTER)).sized(2.0F, 1.125F)
					.clientTrackingRange(5).updateInterval(3), key));

	static {
		LivingAttributes.register(TYPE, GlyphidBombardierEntity::createAttributes);
	}

	public GlyphidBombardierEntity(EntityType<? extends GlyphidBombardierEntity> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return GlyphidEntity.createAttributes()
				.add(Attributes.MAX_HEALTH, 20)
				.add(Attributes.ATTACK_DAMAGE, 2);
	}

	protected int volley() {
		// The number of globs spawned in one shot.
		return 1;
	}

	protected int reload() {
		// Shots line up with multiples of tickCount, not with the moment a target was found, so
		// the first shot can come up to 59 ticks late.
		return 60;
	}

	protected float acidDamage() {
		return 4.0F;
	}

	@Override
	protected void customServerAiStep(ServerLevel level) {
		// The base AI step runs first, so target and movement are up to date before it fires.
		super.customServerAiStep(level);
		LivingEntity prey = getTarget();
		// It fires only with a target on a reload tick (every 60 ticks by default), within 40
		// blocks (1600 squared), and with line of sight.
		if (prey == null || tickCount % reload() != 0 || distanceToSqr(prey) > 40 * 40 || !hasLineOfSight(prey)) return;
		for (int i = 0; i < volley(); i++) {
			// A new projectile is made for each glob. Each one gets the damage from acidDamage.
			EntityAcidBomb acid = new EntityAcidBomb(EntityAcidBomb.TYPE.get(), level);
			acid.setPos(getX(), getEyeY(), getZ());
			acid.setOwner(this);
			acid.damage = acidDamage();
			// The offset runs from feet to feet, even though the glob starts at eye height.
			Vec3 toward = prey.position().subtract(position());
			double flat = Math.sqrt(toward.x * toward.x + toward.z * toward.z);
			// Aimed high so the arc drops onto the target.
			acid.shoot(toward.x, toward.y + flat * 0.2, toward.z, (float) Math.min(2.0, 0.5 + flat * 0.05), 4.0F);
			level.addFreshEntity(acid);
		}
	}
}
