/*
 * Glyphid variant that changes only numbers: health 130, speed 0.8, damage 25, drawn 1.5 times the
 * size. Its higher armour threshold makes its plates absorb more.
 */
package com.selnera.entity.mob.glyphid;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** The behemoth, a glyphid the size of a car whose plates shrug off most blows. */
public class GlyphidBehemothEntity extends GlyphidEntity {

	public GlyphidBehemothEntity(EntityType<? extends GlyphidBehemothEntity> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return GlyphidEntity.createAttributes()
				.add(Attributes.MAX_HEALTH, 130)
				.add(Attributes.MOVEMENT_SPEED, 0.8)
				.add(Attributes.ATTACK_DAMAGE, 25);
	}

	@Override
	public double getGlyphidScale() {
		return 1.5;
	}

	@Override
	public float armorThreshold() {
		// While plates remain, hits under 30 (6 × 5) are cut by 6, so a hit of 10 does 4 damage. A
		// hit of 6 or less does none.
		return 6.0F;
	}
}
