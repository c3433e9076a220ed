package com.selnera.tileentity.turret;

import com.selnera.entity.ModEntities;
import com.selnera.entity.projectile.ArtilleryRocketEntity;
import com.selnera.items.weapon.ItemAmmoHIMARS;
import com.selnera.items.weapon.sedna.BulletConfig;
import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The HIMARS: a rocket artillery launcher. Its crane swings a rocket pod from the ammunition slots
 * onto the launcher, which then sends the pod's rockets off one by one, steep up; each steers
 * itself onto the aim point once its boost is spent. By hand it shells the queued positions.
 */
public class TileEntityTurretHIMARS extends TileEntityTurretBaseArtillery {

	/** The crane's travel a tick while reloading. */
	public static final float CRANE_SPEED = 0.05F;

	/** How far the crane is out, 0 at rest and 1 over the pod; for the renderer. */
	public float crane, lastCrane;
	/** The kind of pod on the launcher, -1 for none. */
	public int typeLoaded = -1;
	/** Rockets left in the pod on the launcher. */
	public int ammo;
	/** Whether the crane is on its way out to fetch a pod. */
	protected boolean fetching;

	public TileEntityTurretHIMARS(BlockPos pos, BlockState state) {
		super(ModBlockEntities.TURRET_HIMARS.get(), pos, state);
	}

	@Override
	public String getDefaultName() {
		return "container.turretHIMARS";
	}

	/** Its pods are items, not bullet rounds. */
	@Override
	protected List<BulletConfig> getAmmoList() {
		return List.of();
	}

	/** No cannon mode: it only fires steep. */
	@Override
	protected int[] modes() {
		return new int[] {MODE_ARTILLERY, MODE_MANUAL};
	}

	@Override public double getBarrelLength() { return 0.5D; }
	@Override public double getHeightOffset() { return 2.5D; }
	@Override public double getDecetorRange() { return 500D; }
	@Override public double getDecetorGrace() { return 32D; }
	@Override public double getTurretYawSpeed() { return Math.toRadians(1.5D); }
	@Override public double getTurretPitchSpeed() { return Math.toRadians(1D); }
	@Override public double getTurretElevation() { return 90D; }
	@Override public double getTurretDepression() { return 0D; }
	@Override public int getFireDelay() { return 5; }
	@Override public long getConsumption() { return 100L; }
	@Override public long getMaxPower() { return 100_000L; }

	/** It always launches at 45 degrees up; the rockets steer the rest of the way. */
	@Override
	protected double aimPitch(Vec3 delta) {
		return Math.PI / 4;
	}

	public ItemAmmoHIMARS.@org.jspecify.annotations.Nullable HIMARSRocketType getLoadedType() {
		ItemAmmoHIMARS.HIMARSRocketType[] types = ItemAmmoHIMARS.HIMARSRocketType.values();
		return typeLoaded >= 0 && typeLoaded < types.length ? types[typeLoaded] : null;
	}

	@Override
	protected void updateClient() {
		lastCrane = crane;
	}

	@Override
	protected void updateServer(Level level) {
		lastCrane = crane;
		if(ammo <= 0) {
			ammo = 0;
			typeLoaded = -1;
		}
		if(fetching) {
			crane = Math.min(1F, crane + CRANE_SPEED);
			if(crane >= 1F) {
				fetching = false;
				loadPod();
			}
		} else if(crane > 0F) {
			crane = Math.max(0F, crane - CRANE_SPEED);
		} else if(typeLoaded < 0 && hasPod()) {
			fetching = true;
		}
		super.updateServer(level);
	}

	protected boolean hasPod() {
		for(int slot = 1; slot < 10; slot++) if(inventory.getStackInSlot(slot).getItem() instanceof ItemAmmoHIMARS) return true;
		return false;
	}

	protected void loadPod() {
		for(int slot = 1; slot < 10; slot++) {
			ItemStack stack = inventory.getStackInSlot(slot);
			if(!(stack.getItem() instanceof ItemAmmoHIMARS pod)) continue;
			inventory.extractItem(slot, 1, false);
			typeLoaded = pod.type.ordinal();
			ammo = pod.type.rockets;
			setChanged();
			return;
		}
	}

	@Override
	protected void updateFiringTick() {
		ItemAmmoHIMARS.HIMARSRocketType type = getLoadedType();
		if(type == null || ammo <= 0 || crane > 0F || tPos == null) return;
		ArtilleryRocketEntity rocket = new ArtilleryRocketEntity(ModEntities.HIMARS_ROCKET.get(), level);
		rocket.strength = strengthOf(type);
		rocket.target = tPos;
		rocket.targetEntity = target;
		Vec3 dir = heading();
		rocket.setPos(getBarrelEnd());
		rocket.setOldPosAndRot();
		rocket.shoot(dir.x, dir.y, dir.z, (float) ArtilleryRocketEntity.SPEED, 0.0F);
		level.addFreshEntity(rocket);
		ammo--;
		if(ammo <= 0) typeLoaded = -1;
		onFired();
		setChanged();
	}

	/** The blast of a rocket; the rocket entity knows nothing but its blast strength. */
	protected static float strengthOf(ItemAmmoHIMARS.HIMARSRocketType type) {
		return switch(type) {
			case STANDARD, STANDARD_WP, STANDARD_LAVA -> 15F;
			case STANDARD_HE, STANDARD_TB -> 20F;
			case STANDARD_MINI_NUKE -> 30F;
			case SINGLE -> 40F;
			case SINGLE_TB -> 50F;
		};
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		if(slot > 0 && slot < 10 && stack.getItem() instanceof ItemAmmoHIMARS) return true;
		return super.isItemValidForSlot(slot, stack);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeFloat(crane);
		buf.writeVarInt(typeLoaded + 1);
		buf.writeVarInt(ammo);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		crane = buf.readFloat();
		typeLoaded = buf.readVarInt() - 1;
		ammo = buf.readVarInt();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("typeLoaded", typeLoaded);
		out.putInt("ammo", ammo);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		typeLoaded = in.getIntOr("typeLoaded", -1);
		ammo = in.getIntOr("ammo", 0);
	}
}
