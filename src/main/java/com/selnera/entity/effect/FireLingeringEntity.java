/*
 * A stationary flame patch, configured by chained setters after construction. Width and type are
 * synced because clients use them for particles, while height and duration stay on the server.
 * Each client tick spawns one flame at a random point in the width square. Each server tick sets
 * fire to every other entity in a box of that width and height above the patch until tickCount
 * reaches maxAge. All settings and the age are saved and restored.
 */
package com.selnera.entity.effect;

import com.selnera.client.FireLingeringClientEffects;

import dev.golem.core.data.CompatEntity;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.data.SynchedData;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * A patch of fire left by incendiary rounds: for its lifetime it sets everything standing in its
 * area alight; its {@code type} picks the kind of flame clients draw.
 */
public class FireLingeringEntity extends CompatEntity {

	private static final EntityDataAccessor<Integer> TYPE = SynchedEntityData.defineId(FireLingeringEntity.class, EntityDataSerializers.INT);
	private static final EntityDataAccessor<Float> WIDTH = SynchedEntityData.defineId(FireLingeringEntity.class, EntityDataSerializers.FLOAT);

	public int maxAge = 150;
	public float height = 1.0F;

	public FireLingeringEntity(EntityType<? extends FireLingeringEntity> type, Level level) {
		super(type, level);
		this.noPhysics = true;
	}

	@Override
	protected void defineData(SynchedData data) {
		data.define(TYPE, 0);
		data.define(WIDTH, 2.0F);
	}

	/**
	 * Returns this so calls can chain; only width is synced, since height is used just by the
	 * server's box.
	 */
	public FireLingeringEntity setArea(float width, float height) {
		entityData.set(WIDTH, width);
		this.height = height;
		return this;
	}

	public FireLingeringEntity setDuration(int duration) {
		this.maxAge = duration;
		return this;
	}

	public FireLingeringEntity setType(int type) {
		entityData.set(TYPE, type);
		return this;
	}

	@Override
	public void tick() {
		super.tick();
		float width = entityData.get(WIDTH);
		if (level().isClientSide()) {
			// Offsets fall between -width/2 and width/2 on x and z, e.g. width 2 gives -1 to 1; y
			// stays at the entity's base.
			FireLingeringClientEffects.flame(level(), getX() + (random.nextDouble() - 0.5) * width, getY(),
					getZ() + (random.nextDouble() - 0.5) * width, entityData.get(TYPE));
			return;
		}
		// Clients have already returned, so this check only binds the ServerLevel for the entity
		// query.
		if (!(level() instanceof ServerLevel server)) return;
		// The box is centred on x and z and rises from the entity's y by height; getEntities with
		// this as the first argument leaves the patch itself out.
		AABB area = new AABB(getX() - width / 2, getY(), getZ() - width / 2, getX() + width / 2, getY() + height, getZ() + width / 2);
		// Ignition runs every tick, so entities keep burning as long as they stand inside the box.
		for (Entity entity : server.getEntities(this, area)) entity.igniteForSeconds(5);
		if (tickCount >= maxAge) discard();
	}

	@Override
	protected void loadData(DataIn input) {
		maxAge = input.getIntOr("maxAge", 150);
		height = input.getFloatOr("height", 1.0F);
		entityData.set(WIDTH, input.getFloatOr("width", 2.0F));
		entityData.set(TYPE, input.getIntOr("type", 0));
		// Restoring the age lets a reloaded patch keep only its remaining duration; a missing key
		// starts it over.
		tickCount = input.getIntOr("age", 0);
	}

	@Override
	protected void saveData(DataOut output) {
		output.putInt("maxAge", maxAge);
		output.putFloat("height", height);
		output.putFloat("width", entityData.get(WIDTH));
		output.putInt("type", entityData.get(TYPE));
		output.putInt("age", tickCount);
	}
}
