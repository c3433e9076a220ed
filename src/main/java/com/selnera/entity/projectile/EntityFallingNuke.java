package com.selnera.entity.projectile;

import com.selnera.entity.ModNtmEntities;
import com.selnera.explosion.ExplosionNukeCustom;

import dev.golem.core.data.CompatEntity;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.data.SynchedData;

import net.minecraft.core.Direction;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;

/**
 * A custom nuke dropped from its hook: it falls with gravity, tips its nose down as it gains speed
 * and sets off its charges where it lands.
 */
public class EntityFallingNuke extends CompatEntity {

	private static final EntityDataAccessor<Integer> META = SynchedEntityData.defineId(EntityFallingNuke.class, EntityDataSerializers.INT);

	private float tnt, nuke, hydro, amat, dirty, schrab, euph;

	public EntityFallingNuke(EntityType<? extends EntityFallingNuke> type, Level level) {
		super(type, level);
	}

	public EntityFallingNuke(Level level, float tnt, float nuke, float hydro, float amat, float dirty, float schrab, float euph) {
		this(ModNtmEntities.FALLING_BOMB.get(), level);
		this.tnt = tnt;
		this.nuke = nuke;
		this.hydro = hydro;
		this.amat = amat;
		this.dirty = dirty;
		this.schrab = schrab;
		this.euph = euph;
	}

	@Override
	protected void defineData(SynchedData data) {
		data.define(META, 0);
	}

	/** The facing of the bomb block it came from, as its 3D data value (2 to 5). */
	public int getNukeMeta() {
		return entityData.get(META);
	}

	public void setNukeMeta(int meta) {
		entityData.set(META, meta);
	}

	public void setNukeMeta(Direction facing) {
		setNukeMeta(facing.get3DDataValue());
	}

	@Override
	protected double getDefaultGravity() {
		return 0.04;
	}

	@Override
	public void tick() {
		super.tick();
		applyGravity();
		move(MoverType.SELF, getDeltaMovement());
		// The nose tips over as the fall speeds up, down to pointing straight at the ground.
		setXRot((float) Math.max(-90.0, getDeltaMovement().y * 90.0));
		if (onGround() && level() instanceof ServerLevel server) {
			discard();
			ExplosionNukeCustom.explodeCustom(server, getX(), getY(), getZ(), tnt, nuke, hydro, amat, dirty, schrab, euph);
		}
	}

	@Override
	protected void loadData(DataIn input) {
		tnt = input.getFloatOr("tnt", 0);
		nuke = input.getFloatOr("nuke", 0);
		hydro = input.getFloatOr("hydro", 0);
		amat = input.getFloatOr("amat", 0);
		dirty = input.getFloatOr("dirty", 0);
		schrab = input.getFloatOr("schrab", 0);
		euph = input.getFloatOr("euph", 0);
		setNukeMeta(input.getIntOr("meta", 0));
	}

	@Override
	protected void saveData(DataOut output) {
		output.putFloat("tnt", tnt);
		output.putFloat("nuke", nuke);
		output.putFloat("hydro", hydro);
		output.putFloat("amat", amat);
		output.putFloat("dirty", dirty);
		output.putFloat("schrab", schrab);
		output.putFloat("euph", euph);
		output.putInt("meta", getNukeMeta());
	}
}
