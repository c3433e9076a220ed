/*
 * Turns kerosene into power, with fuel use scaled by the afterburner upgrade level read every
 * tick. Each server tick refreshes ports, loads fuel from containers, reads the upgrade, then
 * burns fuel while the buffer has room; while burning, living entities around the machine are
 * damaged and each hit that lands adds blood to a second tank. momentum ramps with the running
 * state and drives the client sound loop together with the synced fields. VALID_UPGRADES and
 * describeUpgrade give the upgrade limits and tooltip.
 */
package com.selnera.tileentity.machine;

import com.selnera.inventory.UpgradeManagerNT;
import java.util.List;
import net.minecraft.network.chat.Component;
import com.selnera.items.machine.upgrade.UpgradeType;
import com.selnera.items.machine.upgrade.UpgradeLimits;
import com.selnera.items.machine.upgrade.UpgradeInfo;
import com.selnera.sound.ModSounds;
import net.minecraft.sounds.SoundEvent;

import com.selnera.api.energymk2.IEnergyProviderMK2;
import com.selnera.api.fluidmk2.IFluidStandardReceiverMK2;
import com.selnera.client.sound.TurbofanSoundHandler;
import com.selnera.inventory.container.ContainerMachineTurbofan;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.fluid.trait.FT_Combustible;
import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.world.Compat;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Turbofan: burns aviation fuel, 100 mB a tick times the afterburner stage set by the upgrade in
 * slot 2, for power. What walks into its intake gets shredded and bleeds into the blood tank.
 */
public class TileEntityMachineTurbofan extends TileEntityPoweredMachine implements IEnergyProviderMK2, IFluidStandardReceiverMK2, UpgradeInfoMachine {

	@Override
	protected SoundEvent loopSound() {
		return ModSounds.TURBOFAN_OPERATE.get();
	}


	public final FluidTankNTM tank = new FluidTankNTM(Fluids.KEROSENE, 24_000);
	public final FluidTankNTM blood = new FluidTankNTM(Fluids.BLOOD, 24_000);
	/**
	 * Afterburner upgrade level, recomputed from the upgrade slot every tick and therefore not
	 * saved.
	 */
	public int afterburner;
	public final UpgradeManagerNT upgradeManager = new UpgradeManagerNT(this);
	/** Fan momentum, 0 to 100, for the sound. */
	public int momentum;
	public boolean showBlood;
	public boolean wasOn;

	public TileEntityMachineTurbofan(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_TURBOFAN.get(), pos, state, 5, 1_000_000L);
	}

	@Override public String getDefaultName() { return "container.machineTurbofan"; }
	@Override protected int portRadius() { return 3; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineTurbofan te) {
		te.setupAllPorts(te.getPorts());
		te.updatePortFIFO();
		// Slots 0 and 1 are the fluid container input and output used to refill the fuel tank.
		te.tank.loadTank(0, 1, te.inventory);
		te.upgradeLevel();
		// Cleared each tick so it reflects only whether fuel burned this tick.
		te.wasOn = false;
		FT_Combustible fuel = te.tank.getTankType().getTrait(FT_Combustible.class);
		// 10 mB per tick with no afterburner, 20, 30 and 40 mB at levels 1, 2 and 3.
		int burn = 10 * (1 + te.afterburner);
		// Burning stops while the buffer is full, so fuel isn't spent on power that can't be
		// stored.
		if(fuel != null && te.tank.getFill() >= burn && te.power < te.maxPower) {
			te.tank.setFill(te.tank.getFill() - burn);
			// The full combustion energy of the burned fuel goes to the buffer, capped at
			// maxPower.
			te.power = Math.min(te.maxPower, te.power + fuel.getCombustionEnergy() * burn / 1000L);
			te.wasOn = true;
			// The box is the machine's block grown by 3 horizontally and 1 vertically, a 7x3x7
			// region, checked on every tick the turbofan burns.
			for(LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class, new AABB(pos).inflate(3, 1, 3))) {
				if(Compat.hurt(victim, (ServerLevel) level, level.damageSources().generic(), 100F)) {
					// Blood rises only when the hurt call reports damage applied, by 100 mB per
					// hit, capped at the tank size.
					te.blood.setFill(Math.min(te.blood.getMaxFill(), te.blood.getFill() + 100));
				}
			}
		}
		te.momentum = te.wasOn ? Math.min(100, te.momentum + 2) : Math.max(0, te.momentum - 2);
		te.showBlood = te.blood.getFill() > 0;
		te.providePower();
		te.networkPackNT();
	}

	private void upgradeLevel() {
		// Scans the upgrade slot and stores the level that the burn rate then reads.
		upgradeManager.checkSlots(inventory, 2, 2);
		afterburner = upgradeManager.getLevel(UpgradeType.AFTERBURN);
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineTurbofan te) {
		TurbofanSoundHandler.tickLoop(te);
	}

	@Override public long getProviderSpeed() { return maxPower; }
	@Override public long getReceiverSpeed() { return 0; }
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tank}; }
	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {tank, blood}; }

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineTurbofan(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		tank.serialize(buf);
		blood.serialize(buf);
		// The afterburner level is sent so clients see the current stage without reading the
		// upgrade slot.
		buf.writeInt(afterburner);
		buf.writeInt(momentum);
		buf.writeBoolean(showBlood);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		tank.deserialize(buf);
		blood.deserialize(buf);
		afterburner = buf.readInt();
		momentum = buf.readInt();
		showBlood = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		// Only the two tanks are saved; the afterburner level and momentum are rebuilt once
		// ticking resumes.
		super.saveData(out);
		tank.writeToNBT(out, "tank");
		blood.writeToNBT(out, "blood");
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		tank.readFromNBT(in, "tank");
		blood.readFromNBT(in, "blood");
	}

	/**
	 * Afterburner is the one upgrade type listed, with at most 3 levels.
	 */
	public static final UpgradeLimits VALID_UPGRADES = UpgradeLimits.of(UpgradeType.AFTERBURN, 3);

	@Override
	public UpgradeLimits upgradeLimits() {
		return VALID_UPGRADES;
	}

	@Override
	public void describeUpgrade(UpgradeType type, int level, List<Component> info) {
		// Each afterburner level burns another 100% of the base fuel flow for as much more power.
		if(type == UpgradeType.AFTERBURN) UpgradeInfo.percent(info, "upgrade.consumption", 100 * level, false);
	}
}
