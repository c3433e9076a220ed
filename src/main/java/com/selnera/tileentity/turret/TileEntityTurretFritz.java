package com.selnera.tileentity.turret;

import com.selnera.api.fluidmk2.IFluidStandardReceiverMK2;
import com.selnera.inventory.fluid.FluidCombustion;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.items.machine.ItemFluidId;
import com.selnera.items.weapon.sedna.BulletConfig;
import com.selnera.items.weapon.sedna.factory.XFactoryFlamer;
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
 * The Fritz: a flamethrower turret. It burns the flammable fluid in its tank, piped in through its
 * base or poured from canisters in the ammunition slots; the fluid identifier in slot 9 sets what
 * the tank takes. Hotter fuels burn harder.
 */
public class TileEntityTurretFritz extends TileEntityTurretBaseNT implements IFluidStandardReceiverMK2 {

	/** The slot of the fluid identifier. */
	public static final int SLOT_IDENTIFIER = 9;
	/** Millibuckets each burst burns. */
	public static final int FUEL_PER_SHOT = 2;

	public final FluidTankNTM tank;

	public TileEntityTurretFritz(BlockPos pos, BlockState state) {
		super(ModBlockEntities.TURRET_FRITZ.get(), pos, state);
		tank = new FluidTankNTM(Fluids.DIESEL, 16_000);
	}

	@Override
	public String getDefaultName() {
		return "container.turretFritz";
	}

	/** It takes no ammunition items; the flame follows the fuel. */
	@Override
	protected List<BulletConfig> getAmmoList() {
		return List.of();
	}

	@Override public double getBarrelLength() { return 2.25D; }
	@Override public double getDecetorRange() { return 32D; }
	@Override public double getDecetorGrace() { return 2D; }
	@Override public double getTurretYawSpeed() { return Math.toRadians(6D); }
	@Override public double getTurretPitchSpeed() { return Math.toRadians(4D); }
	@Override public int getFireDelay() { return 2; }
	@Override public long getConsumption() { return 10L; }

	/** The flame the fuel in the tank makes, or null when it does not burn. */
	protected @Nullable BulletConfig flameFor(FluidType type) {
		if(!FluidCombustion.isFlammable(type)) return null;
		if(type == Fluids.BALEFIRE_FUEL) return XFactoryFlamer.flame_balefire;
		if(type == Fluids.GASOLINE || type == Fluids.PETROIL) return XFactoryFlamer.flame_gas;
		if(FluidCombustion.isLiquidAndViscous(type)) return XFactoryFlamer.flame_napalm;
		return XFactoryFlamer.flame_diesel;
	}

	@Override
	protected void updateServer(Level level) {
		tank.setType(SLOT_IDENTIFIER, SLOT_IDENTIFIER, inventory);
		for(int slot = 1; slot < SLOT_IDENTIFIER; slot++) tank.loadTank(slot, slot, inventory);
		super.updateServer(level);
	}

	@Override
	protected void updateFiringTick() {
		BulletConfig flame = flameFor(tank.getTankType());
		if(flame == null || tank.getFill() < FUEL_PER_SHOT) return;
		tank.setFill(tank.getFill() - FUEL_PER_SHOT);
		// hotter fuels burn harder: diesel (200 kHE/B) is the baseline
		float damage = (float) Math.max(0.5D, Math.min(4D, Math.sqrt(FluidCombustion.getFlammableEnergy(tank.getTankType()) / 200_000D)));
		shoot(flame, damage, 0.05F);
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		if(slot == SLOT_IDENTIFIER) return stack.getItem() instanceof ItemFluidId;
		if(slot > 0 && slot < SLOT_IDENTIFIER) return FluidTankNTM.isFluidContainer(stack);
		return super.isItemValidForSlot(slot, stack);
	}

	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {tank}; }
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tank}; }

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		tank.serialize(buf);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		tank.deserialize(buf);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		tank.writeToNBT(out, "tank");
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		tank.readFromNBT(in, "tank");
	}
}
