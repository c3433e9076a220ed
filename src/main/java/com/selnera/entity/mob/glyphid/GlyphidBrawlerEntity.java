/*
 * Melee glyphid that registers its own entity type and attributes. Its stats are health 50, speed
 * 1.0 and damage 10, it is drawn 1.25 times the size, and its armour threshold is 3.
 */
package com.selnera.entity.mob.glyphid;

import com.selnera.entity.ModNtmEntities;
import com.selnera.registration.Reg;

import dev.golem.core.registry.Entities;
import dev.golem.core.registry.LivingAttributes;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** A glyphid bred for fighting: bigger, tougher and harder biting than the common kind. */
public class GlyphidBrawlerEntity extends GlyphidEntity {

	/**
	 * Registered as entity_glyphid_brawler, 2.0 wide and 1.25 tall, with no loot, a tracking range
	 * of 5 and an update interval of 3.
	 */
	public static final RegistryObject<EntityType<GlyphidBrawlerEntity>> TYPE = Reg.of(ModNtmEntities.ENTITY_TYPES)
			.entity("entity_glyphid_brawler", key -> Entities.build(Entities.noLoot(
					EntityType.Builder.<GlyphidBrawlerEntity>of(GlyphidBrawlerEntity::new, MobCategory.MONSTER)).sized(2.0F, 1.25F).clientTrackingRange(5).updateInterval(3), key));

	static {
		// Runs when the class loads. GlyphidBrendaEntity reads TYPE to spawn brawlers, so the type
		// must be set up before then.
		LivingAttributes.register(TYPE, GlyphidBrawlerEntity::createAttributes);
	}
	public GlyphidBrawlerEntity(EntityType<? extends GlyphidBrawlerEntity> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return GlyphidEntity.createAttributes()
				.add(Attributes.MAX_HEALTH, 50)
				.add(Attributes.MOVEMENT_SPEED, 1.0)
				.add(Attributes.ATTACK_DAMAGE, 10);
	}

	@Override
	public double getGlyphidScale() {
		return 1.25;
	}

	@Override
	public float armorThreshold() {
		// While plates remain, hits under 15 are cut by 3. A hit of 5 does 2 damage and knocks off
		// a plate with a chance of 5 in 15, one third.
		return 3.0F;
	}
}
