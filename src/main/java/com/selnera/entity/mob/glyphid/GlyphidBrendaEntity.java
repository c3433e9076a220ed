/*
 * Large glyphid, drawn at twice the size, with health 250, damage 20 and an armour threshold of 8.
 * When it dies on the server, it spawns six brawlers around its position, and they take its
 * subtype.
 */
package com.selnera.entity.mob.glyphid;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** Brenda, the hive's giant: when she dies, the brood she carried bursts out of her. */
public class GlyphidBrendaEntity extends GlyphidEntity {

	/**
	 * The number of brawlers spawned on death.
	 */
	public static final int BROOD = 6;

	public GlyphidBrendaEntity(EntityType<? extends GlyphidBrendaEntity> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return GlyphidEntity.createAttributes()
				.add(Attributes.MAX_HEALTH, 250)
				.add(Attributes.MOVEMENT_SPEED, 0.8)
				.add(Attributes.ATTACK_DAMAGE, 20);
	}

	@Override
	public double getGlyphidScale() {
		return 2.0;
	}

	@Override
	public float armorThreshold() {
		return 8.0F;
	}

	@Override
	public void die(DamageSource source) {
		// The base death runs first, then the spawning. On the client the method stops after the
		// base death.
		super.die(source);
		if (!(level() instanceof ServerLevel server)) return;
		for (int i = 0; i < BROOD; i++) {
			// Brawlers are spawned through their registered type, so they get the brawler
			// attributes.
			GlyphidEntity child = GlyphidBrawlerEntity.TYPE.get().create(server, net.minecraft.world.entity.EntitySpawnReason.MOB_SUMMONED);
			// A child that could not be created is skipped, so fewer than six may appear.
			if (child == null) continue;
			// The children take the parent's subtype, so a radioactive parent leaves radioactive
			// brawlers.
			child.setSubtype(subtype());
			// Each child is scattered by a Gaussian of about one block on x and z, at the parent's
			// height, with a random yaw.
			child.snapTo(getX() + random.nextGaussian(), getY(), getZ() + random.nextGaussian(), random.nextFloat() * 360, 0);
			server.addFreshEntity(child);
		}
	}
}
