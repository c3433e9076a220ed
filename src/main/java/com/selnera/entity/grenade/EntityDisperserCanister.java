/*
 * Turns a thrown canister into a lingering mist of fluid where it lands. The throwing constructor
 * records the disperser item and the fluid as numeric registry ids in synced entity data, and the
 * getters turn those ids back into objects. onImpact reads both on the server to size and fill the
 * mist. The save methods keep the ids across reloads.
 */
package com.selnera.entity.grenade;

import com.selnera.entity.ModNtmEntities;
import com.selnera.entity.effect.MistEntity;
import com.selnera.entity.projectile.ProjectileEntity;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.weapon.ItemDisperser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.HitResult;

/** A thrown canister of fluid: it bursts where it lands into a mist of its fluid, wider the more it held. */
public class EntityDisperserCanister extends ProjectileEntity {

	private static final EntityDataAccessor<Integer> ITEM = SynchedEntityData.defineId(EntityDisperserCanister.class, EntityDataSerializers.INT);
	private static final EntityDataAccessor<Integer> FLUID = SynchedEntityData.defineId(EntityDisperserCanister.class, EntityDataSerializers.INT);

	public EntityDisperserCanister(EntityType<? extends EntityDisperserCanister> type, Level level) {
		super(type, level);
	}

	/**
	 * Starts the canister 0.1 blocks below the thrower's eyes and stores the item and fluid as
	 * registry ids, so both sides can resolve them.
	 */
	public EntityDisperserCanister(Level level, Player thrower, ItemDisperser item, FluidType fluid) {
		this(ModNtmEntities.DISPERSER_CANISTER.get(), level);
		setOwner(thrower);
		setPos(thrower.getEyePosition().subtract(0, 0.1, 0));
		entityData.set(ITEM, BuiltInRegistries.ITEM.getId(item));
		entityData.set(FLUID, BuiltInRegistries.FLUID.getId(fluid));
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		// Id 0 is the default until the throwing constructor or a loaded save sets the real ids.
		builder.define(ITEM, 0);
		builder.define(FLUID, 0);
	}

	public ItemDisperser getDisperserItem() {
		return (ItemDisperser) BuiltInRegistries.ITEM.byId(entityData.get(ITEM));
	}

	public FluidType getFluid() {
		// An id whose registry entry is not a FluidType yields Fluids.NONE instead of a plain
		// fluid.
		return BuiltInRegistries.FLUID.byId(entityData.get(FLUID)) instanceof FluidType type ? type : Fluids.NONE;
	}

	@Override
	protected void onImpact(HitResult result) {
		// Only the server spawns the mist; on a client the impact is ignored.
		if (!(level() instanceof ServerLevel server)) return;
		// The area grows by one for each 1000 units of capacity: a capacity of 4000 gives 2 + 4 =
		// 6, and the second area value becomes 6 * 0.75 = 4.5.
		float size = 2.0F + getDisperserItem().capacity / 1000.0F;
		// The mist lasts 150 ticks and takes on the canister's fluid.
		MistEntity mist = new MistEntity(server).setArea(size, size * 0.75F).setDuration(150).setType(getFluid());
		mist.setPos(getX(), getY(), getZ());
		server.addFreshEntity(mist);
		discard();
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.putInt("item", entityData.get(ITEM));
		output.putInt("fluid", entityData.get(FLUID));
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		entityData.set(ITEM, input.getIntOr("item", 0));
		entityData.set(FLUID, input.getIntOr("fluid", 0));
	}
}
