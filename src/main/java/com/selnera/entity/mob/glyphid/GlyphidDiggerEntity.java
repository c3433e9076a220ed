/*
 * Glyphid that registers its own type and attributes, with health 25 and damage 4, drawn 1.25
 * times the size. It adds a breaking goal on top of the base goals.
 */
package com.selnera.entity.mob.glyphid;

import com.selnera.entity.ModNtmEntities;
import com.selnera.entity.mob.ai.BreakingGoal;
import com.selnera.registration.Reg;

import dev.golem.core.registry.Entities;
import dev.golem.core.registry.LivingAttributes;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** A digger: it tunnels through whatever stands between it and its prey. Declares its own type. */
public class GlyphidDiggerEntity extends GlyphidEntity {

	/**
	 * Registered as entity_glyphid_digger, 1.25 wide and 0.75 tall, with no loot, a tracking range
	 * of 5 and an update interval of 3.
	 */
	public static final RegistryObject<EntityType<GlyphidDiggerEntity>> TYPE = Reg.of(ModNtmEntities.ENTITY_TYPES)
			.entity("entity_glyphid_digger", key -> Entities.build(Entities.noLoot(
					EntityType.Builder.<GlyphidDiggerEntity>of(GlyphidDiggerEntity::new, MobCategory.MONSTER)).sized(1.25F, 0.75F)
					.clientTrackingRange(5).updateInterval(3), key));

	static {
		// Runs when the class loads, binding createAttributes to this type.
		LivingAttributes.register(TYPE, GlyphidDiggerEntity::createAttributes);
	}

	public GlyphidDiggerEntity(EntityType<? extends GlyphidDiggerEntity> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return GlyphidEntity.createAttributes()
				.add(Attributes.MAX_HEALTH, 25)
				.add(Attributes.ATTACK_DAMAGE, 4);
	}

	@Override
	protected void registerGoals() {
		// The super call keeps the base float, attack, stroll and targeting goals.
		super.registerGoals();
		// This goal has priority 1, the same as the attack goal added by the base.
		goalSelector.addGoal(1, new BreakingGoal(this));
	}

	@Override
	public double getGlyphidScale() {
		return 1.25;
	}
}
