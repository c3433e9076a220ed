package com.selnera.entity.mob.glyphid;

import com.selnera.explosion.MiniNukeExplosion;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * The nuclear glyphid: a behemoth swollen with fissile matter. It does not die quietly: its corpse
 * glows for {@link #FUSE} ticks and then goes off like a small nuke.
 */
public class GlyphidNuclearEntity extends GlyphidEntity {

	public static final int FUSE = 100;

	/** Ticks since it died; drives the glow and the blast. */
	public int deathTicks;

	public GlyphidNuclearEntity(EntityType<? extends GlyphidNuclearEntity> type, Level level) {
		super(type, level);
		setSubtype(SUBTYPE_RADIOACTIVE);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return GlyphidEntity.createAttributes()
				.add(Attributes.MAX_HEALTH, 100)
				.add(Attributes.MOVEMENT_SPEED, 0.8)
				.add(Attributes.ATTACK_DAMAGE, 25);
	}

	@Override
	public double getGlyphidScale() {
		return 2.0;
	}

	@Override
	public float armorThreshold() {
		return 5.0F;
	}

	@Override
	protected void tickDeath() {
		if (++deathTicks < FUSE || isRemoved()) return;
		if (level() instanceof ServerLevel server) MiniNukeExplosion.MEDIUM.detonate(server, getX(), getY() + 1, getZ());
		remove(RemovalReason.KILLED);
	}
}
