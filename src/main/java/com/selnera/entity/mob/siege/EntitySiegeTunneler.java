/*
 * Runs a burrowing, swinging mob whose combat stats come from a SiegeTier, kept in synched entity
 * data as an integer id. setTier writes that id, scales attack damage with a transient multiplier,
 * sets max health to half the tier's health and refills it. hurtServer reads the tier on every hit
 * to drop some damage, then applies a threshold and a reduction. The tier is saved by name,
 * restored on load and picked at random on spawn.
 */
package com.selnera.entity.mob.siege;

import com.selnera.entity.mob.EntityBurrowingSwingingBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.data.SynchedData;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import org.jspecify.annotations.Nullable;

public class EntitySiegeTunneler extends EntityBurrowingSwingingBase {

	private static final EntityDataAccessor<Integer> TIER =
			SynchedEntityData.defineId(EntitySiegeTunneler.class, EntityDataSerializers.INT);

	private static final String TIER_MODIFIER = "hbm:siege_tier_damage";

	public EntitySiegeTunneler(EntityType<? extends EntitySiegeTunneler> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return createMobAttributes()
			.add(Attributes.ATTACK_DAMAGE, 1.0D)
			.add(Attributes.FOLLOW_RANGE, 40.0D)
			.add(Attributes.MOVEMENT_SPEED, 0.15D);
	}

	@Override
	protected void registerGoals() {
		// Priority 0 puts floating ahead of every goal the parent registers afterwards.
		this.goalSelector.addGoal(0, new FloatGoal(this));
		super.registerGoals();
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
		// Base invulnerability is checked before any tier rule, so those sources never reach the
		// fire or ally checks.
		if (this.isInvulnerableToBase(source)) { return false; }

		SiegeTier tier = this.getTier();
		if (tier.fireProof && source.is(DamageTypeTags.IS_FIRE)) {
			clearFire();
			return false;
		}
		// Only hits with a non-player source entity are dropped; damage with no entity at all
		// still goes through.
		if (tier.noFriendlyFire && source.getEntity() != null
			&& !(source.getEntity() instanceof Player)) {
			return false;
		}

		// Threshold first, then reduction: 10 damage with dt 2 and dr 0.25 gives 8, then 6. Damage
		// exactly equal to dt becomes 0 and still reaches super.
		damage -= tier.dt;
		if (damage < 0) { return false; }
		damage *= (1.0F - tier.dr);

		return super.hurtServer(level, source, damage);
	}

	@Override
	protected void defineData(SynchedData builder) {
		super.defineData(builder);
		builder.define(TIER, 0);
	}

	public void setTier(SiegeTier tier) {
		this.entityData.set(TIER, tier.id);
		dev.golem.core.world.Attributes.setTransient(this.getAttribute(Attributes.ATTACK_DAMAGE), TIER_MODIFIER,
			tier.damageMod, dev.golem.core.world.Attributes.Op.MULTIPLY_BASE);
		// A tier health of 40 gives a max health of 20.
		this.getAttribute(Attributes.MAX_HEALTH).setBaseValue(tier.health * 0.5D);
		this.setHealth(this.getMaxHealth());
	}

	public SiegeTier getTier() {
		int id = this.entityData.get(TIER);
		// Ids out of range or null array entries fall back to CLAY, so callers never get null.
		SiegeTier tier = (id >= 0 && id < SiegeTier.getLength()) ? SiegeTier.tiers[id] : null;
		return tier != null ? tier : SiegeTier.CLAY;
	}

	@Override
	protected void saveData(DataOut output) {
		super.saveData(output);
		output.putString("siegeTier", this.getTier().name);
	}

	@Override
	protected void loadData(DataIn input) {
		super.loadData(input);
		float health = this.getHealth();
		SiegeTier tier = SiegeTier.byName(input.getStringOr("siegeTier", ""));
		// A missing or unknown saved name falls back to DEFAULT_BUFF, not the CLAY fallback of
		// getTier. setTier refills health to the new maximum, so the loaded health is restored after it.
		this.setTier(tier != null ? tier : SiegeTier.DEFAULT_BUFF);
		this.setHealth(health);
	}

	@Override
	public @Nullable SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
			MobSpawnType reason, @Nullable SpawnGroupData data) {
		// Each tier has equal odds, and it is set before super.finalizeSpawn runs.
		this.setTier(SiegeTier.tiers[this.random.nextInt(SiegeTier.getLength())]);
		return super.finalizeSpawn(level, difficulty, reason, data);
	}

}
