package com.selnera.entity.mob.glyphid;

import com.selnera.blocks.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** A scout: small, quick and weak. Left alone in the dark for a while it founds a new hive where it stands. */
public class GlyphidScoutEntity extends GlyphidEntity {

	/** Ticks spent without prey before it settles and founds a hive. */
	public static final int SETTLE = 2400;

	private int idle;

	public GlyphidScoutEntity(EntityType<? extends GlyphidScoutEntity> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return GlyphidEntity.createAttributes()
				.add(Attributes.MAX_HEALTH, 16)
				.add(Attributes.MOVEMENT_SPEED, 1.3)
				.add(Attributes.ATTACK_DAMAGE, 3);
	}

	@Override
	public double getGlyphidScale() {
		return 0.75;
	}

	@Override
	public float armorThreshold() {
		return 0.5F;
	}

	/** Whether its spot is dark enough for a hive. */
	public boolean isValidLightLevel() {
		BlockPos pos = blockPosition();
		return level().getBrightness(LightLayer.BLOCK, pos) <= 7 && (level().getBrightness(LightLayer.SKY, pos) <= 7 || level().isDarkOutside());
	}

	@Override
	protected void customServerAiStep(ServerLevel level) {
		super.customServerAiStep(level);
		idle = getTarget() == null ? idle + 1 : 0;
		if (idle < SETTLE || !onGround() || !isValidLightLevel()) return;
		BlockPos below = blockPosition().below();
		if (!level.getBlockState(below).isSolidRender()) return;
		level.setBlockAndUpdate(below, ModBlocks.GLYPHID_SPAWNER.get().defaultBlockState());
		discard();
	}
}
