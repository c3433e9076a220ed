package com.selnera.tileentity.turret;

import com.selnera.items.weapon.sedna.BulletConfig;
import com.selnera.items.weapon.sedna.BulletConfigs;
import com.selnera.items.weapon.sedna.factory.XFactoryRocket;
import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * The Richard: a rocket launcher with seventeen tubes. It loads rockets of one kind into its tubes
 * from the ammunition slots, one every few ticks, and fires them off one by one; once the tubes are
 * empty it reloads.
 */
public class TileEntityTurretRichard extends TileEntityTurretBaseNT {

	public static final int TUBES = 17;

	/** Rockets in the tubes, drawn by the renderer. */
	public int loaded;
	/** The kind of rocket in the tubes; null when they are empty. */
	protected @Nullable BulletConfig loadedConfig;
	protected int reloadTimer;
	/** Whether it is filling its tubes back up after running empty. */
	protected boolean reloading;

	public TileEntityTurretRichard(BlockPos pos, BlockState state) {
		super(ModBlockEntities.TURRET_RICHARD.get(), pos, state);
	}

	@Override
	public String getDefaultName() {
		return "container.turretRichard";
	}

	@Override
	protected List<BulletConfig> getAmmoList() {
		return List.of(XFactoryRocket.rocket_he, XFactoryRocket.rocket_heat, XFactoryRocket.rocket_demo, XFactoryRocket.rocket_inc, XFactoryRocket.rocket_phosphorus);
	}

	@Override public double getBarrelLength() { return 1.25D; }
	@Override public double getDecetorRange() { return 64D; }
	@Override public double getDecetorGrace() { return 8D; }
	@Override public double getTurretYawSpeed() { return Math.toRadians(4D); }
	@Override public double getTurretPitchSpeed() { return Math.toRadians(2D); }
	@Override public int getFireDelay() { return 5; }
	@Override public long getConsumption() { return 50L; }

	@Override
	protected void updateServer(Level level) {
		if(loaded <= 0) {
			loaded = 0;
			loadedConfig = null;
			reloading = true;
		}
		if(reloading && ++reloadTimer >= 5) {
			reloadTimer = 0;
			if(loaded >= TUBES || !loadOne()) reloading = loaded <= 0;
		}
		super.updateServer(level);
	}

	/** Moves one rocket of the loaded kind (or any, with empty tubes) into a tube. */
	protected boolean loadOne() {
		for(int slot = 1; slot < 10; slot++) {
			ItemStack stack = inventory.getStackInSlot(slot);
			if(stack.isEmpty()) continue;
			for(BulletConfig config : getAmmoList()) {
				if(config.ammo == null || !stack.is(config.ammo.get())) continue;
				if(loadedConfig != null && loadedConfig != config) continue;
				inventory.extractItem(slot, 1, false);
				loadedConfig = config;
				loaded++;
				setChanged();
				return true;
			}
		}
		return false;
	}

	@Override
	protected void updateFiringTick() {
		if(reloading || loaded <= 0 || loadedConfig == null) return;
		shoot(loadedConfig, 1F, 0.05F);
		loaded--;
		setChanged();
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeVarInt(loaded);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		loaded = buf.readVarInt();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("loaded", loaded);
		out.putInt("loadedConfig", loadedConfig == null ? -1 : BulletConfigs.indexOf(loadedConfig));
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		loaded = in.getIntOr("loaded", 0);
		int index = in.getIntOr("loadedConfig", -1);
		loadedConfig = index < 0 ? null : BulletConfigs.byIndex(index);
		if(loadedConfig == null) loaded = 0;
	}
}
