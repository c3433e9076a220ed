/*
 * Bombardier variant that registers its own entity type and ties its attributes to that type in a
 * static block. It fires three globs of 8 damage, keeps the inherited reload, and is drawn 1.25
 * times the size.
 */
package com.selnera.entity.mob.glyphid;

import com.selnera.entity.ModNtmEntities;
import com.selnera.registration.Reg;

import dev.golem.core.registry.Entities;
import dev.golem.core.registry.LivingAttributes;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** A blaster: a bigger bombardier that fires three globs of stronger acid at a time. Declares its own type. */
public class GlyphidBlasterEntity extends GlyphidBombardierEntity {

	/**
	 * Registered as entity_glyphid_blaster, 2.25 wide and 1.25 tall, with no loot, a tracking
	 * range of 5 and an update interval of 3.
	 */
	public static final RegistryObject<EntityType<GlyphidBlasterEntity>> TYPE = Reg.of(ModNtmEntities.ENTITY_TYPES)
			.entity("entity_glyphid_blaster", key -> Entities.build(Entities.noLoot(
					EntityType.Builder.<GlyphidBlasterEntity>of(GlyphidBlasterEntity::new, MobCategory.MONSTER)).sized(2.25F, 1.25F)
					.clientTrackingRange(5).updateInterval(3), key));

	static {
		// Runs when the class loads, binding createAttributes to this type.
		LivingAttributes.register(TYPE, GlyphidBlasterEntity::createAttributes);
	}

	public GlyphidBlasterEntity(EntityType<? extends GlyphidBlasterEntity> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Built from GlyphidEntity, not GlyphidBombardierEntity, so the bombardier's health of 20
		// and damage of 2 are not carried over.
		return GlyphidEntity.createAttributes()
				.add(Attributes.MAX_HEALTH, 50)
				.add(Attributes.ATTACK_DAMAGE, 10);
	}

	@Override
	protected int volley() {
		// Each of the three globs is aimed the same way. The inaccuracy of 4.0 in the shot spreads
		// them.
		return 3;
	}

	@Override
	protected float acidDamage() {
		return 8.0F;
	}

	@Override
	public double getGlyphidScale() {
		return 1.25;
	}
}
