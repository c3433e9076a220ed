/*
 * A silent, squid-based plastic bag mob that drifts without movement sounds or events, has a fixed
 * small hitbox and spawns only at mid heights with a one-in-ten chance. Any damage removes it at
 * once and drops a plastic bag item, which goes through the overridden spawnAtLocation so that the
 * drop becomes a buoyant item entity.
 */
package com.selnera.entity.mob;

import com.selnera.entity.item.EntityItemBuoyant;
import com.selnera.items.ModEntityItems;

import dev.golem.core.data.CompatSquid;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.squid.Squid;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;

import org.jspecify.annotations.Nullable;

public class EntityPlasticBag extends CompatSquid {

	public EntityPlasticBag(EntityType<? extends EntityPlasticBag> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Keeps the squid attributes and sets max health to 20, although any hit discards the mob
		// anyway.
		return Squid.createAttributes().add(Attributes.MAX_HEALTH, 20.0);
	}

	protected @Nullable SoundEvent getAmbientSound() {
		return null;
	}

	protected @Nullable SoundEvent getHurtSound(DamageSource damageSource) {
		return null;
	}

	protected @Nullable SoundEvent getDeathSound() {
		return null;
	}

	@Override
	protected Entity.MovementEmission getMovementEmission() {
		return Entity.MovementEmission.NONE;
	}

	@Override
	public @Nullable SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason, @Nullable SpawnGroupData data) {
		// With no group data passed in, group data with baby spawning turned off is supplied
		// before the squid logic runs.
		if (data == null) {
			data = new AgeableMob.AgeableMobGroupData(false);
		}
		return super.finalizeSpawn(level, difficulty, reason, data);
	}

	@Override
	public EntityDimensions getDefaultDimensions(Pose pose) {
		return EntityDimensions.fixed(0.45F, 0.45F);
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource damageSource, float amount) {
		// Every hit, whatever its amount, removes the mob without a death animation or loot table,
		// and returning true reports the damage as applied.
		this.discard();
		this.spawnAtLocation(level, new ItemStack((ItemLike) ModEntityItems.plastic_bag.get()), 0.0F);
		return true;
	}

	@Override
	public @Nullable ItemEntity spawnAtLocation(ServerLevel level, ItemStack itemStack, float yOffset) {
		if (itemStack.isEmpty()) {
			return null;
		} else {
			// yOffset lifts the drop above the mob's position, and hurtServer passes 0.
			EntityItemBuoyant entityItem = new EntityItemBuoyant(level, this.getX(), this.getY() + (double)yOffset, this.getZ(), itemStack);
			// Delays pickup by 10 ticks.
			entityItem.setPickUpDelay(10);
			level.addFreshEntity(entityItem);
			return entityItem;
		}
	}

	@Override
	public boolean checkSpawnRules(LevelAccessor level, EntitySpawnReason reason) {
		// Y must be strictly between 45 and 63, so 50 passes and 63 fails. The chained conditions
		// stop early, so the squid rules run for only about one candidate in ten.
		return getY() > 45 && getY() < 63 && random.nextInt(10) == 0 && super.checkSpawnRules(level, reason);
	}
}
