/*
 * Gives burrowing melee monsters a shared goal set and funnels the entity's sync and save hooks
 * into methods that subclasses can override. The final overrides of defineSynchedData,
 * addAdditionalSaveData and readAdditionalSaveData each call the superclass first. They then hand
 * a wrapper of the builder, output or input to defineData, saveData or loadData, which do nothing
 * unless a subclass fills them in. Spawning follows the same pattern: the vanilla finalizeSpawn
 * result is passed on to a second finalizeSpawn that takes a MobSpawnType.
 */
package com.selnera.entity.mob;

import com.selnera.entity.mob.ai.BreakingGoal;
import com.selnera.entity.mob.ai.NearestAttackableTargetNTGoal;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.data.SynchedData;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * A monster that swings at its prey and, when no path leads there, burrows through the blocks in
 * its way. Subclasses keep their synced values and save data through {@link #defineData},
 * {@link #saveData} and {@link #loadData}.
 */
public abstract class EntityBurrowingSwingingBase extends Monster {

	protected EntityBurrowingSwingingBase(EntityType<? extends EntityBurrowingSwingingBase> type, Level level) {
		super(type, level);
	}

	@Override
	protected void registerGoals() {
		// true keeps the chase going after sight of the target is lost; this list adds no float or
		// stroll goal.
		goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.0, true));
		goalSelector.addGoal(2, new BreakingGoal(this));
		targetSelector.addGoal(1, new NearestAttackableTargetNTGoal<>(this, Player.class, false));
	}

	@Override
	protected final void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		defineData(new SynchedData(builder));
	}

	protected void defineData(SynchedData data) {
	}

	@Override
	protected final void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		saveData(new DataOut(output));
	}

	@Override
	protected final void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		loadData(new DataIn(input));
	}

	protected void saveData(DataOut output) {
	}

	protected void loadData(DataIn input) {
	}

	@Override
	public @Nullable SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason,
			@Nullable SpawnGroupData data) {
		data = super.finalizeSpawn(level, difficulty, reason, data);
		// SPAWN_ITEM_USE is mapped to SPAWN_EGG by hand, and every other reason is looked up by
		// its constant name. MobSpawnType.valueOf therefore throws IllegalArgumentException for
		// any reason that has no constant of the same name.
		return finalizeSpawn(level, difficulty, reason == EntitySpawnReason.SPAWN_ITEM_USE ? MobSpawnType.SPAWN_EGG : MobSpawnType.valueOf(reason.name()), data);
	}

	/** Spawn setup in the spawn kinds the subclasses know. */
	public @Nullable SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
			@Nullable SpawnGroupData data) {
		// The default hands back the group data unchanged.
		return data;
	}
}
