package com.selnera.tileentity.bomb;

import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.api.fluidmk2.IFluidStandardReceiverMK2;
import com.selnera.api.item.TargetDesignator;
import com.selnera.entity.missile.MissileVariant;
import com.selnera.entity.missile.MissileVariants;
import com.selnera.interfaces.TriggerResult;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.items.weapon.ItemMissileStandard;
import com.selnera.lib.Library;
import com.selnera.sound.ModSounds;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePort;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Base of the launch pads for standard missiles. Slot 0 holds the missile, 1 the designator, 2 the
 * battery, 3/4 fill the fuel tank and 5/6 the oxidizer tank. A missile the pad can build an entity
 * for (see {@link #registerLaunchables()}) launches once the pad is charged, fuelled and ready.
 */
public abstract class TileEntityLaunchPadBase extends TileEntityMachineBase implements IEnergyReceiverMK2, IFluidStandardReceiverMK2 {

	/** Builds the flying missile for a missile item, at a position and aimed at a ground target. */
	@FunctionalInterface
	public interface MissileFactory {
		Entity create(Level level, double x, double y, double z, int targetX, int targetZ);
	}

	private static final Map<Item, MissileFactory> LAUNCHABLES = new HashMap<>();

	public static final long maxPower = 100_000L;
	/** The charge one launch takes. */
	public static final long LAUNCH_POWER = 75_000L;

	public long power;
	public final FluidTankNTM[] tanks;
	public final FluidTankNTM fuelTank;
	public final FluidTankNTM oxidizerTank;
	/** 0 not ready, 1 loading, 2 ready to launch. */
	public int state;
	/** The missile the pad shows, synced from slot 0. */
	public ItemStack toRender = ItemStack.EMPTY;
	private boolean redstonePowered;

	protected TilePort.PortDef[] cachedPorts;

	protected TileEntityLaunchPadBase(BlockEntityType<?> type, BlockPos pos, BlockState state, int slots) {
		super(type, pos, state, slots);
		fuelTank = new FluidTankNTM(Fluids.NONE, 24_000);
		oxidizerTank = new FluidTankNTM(Fluids.NONE, 24_000);
		tanks = new FluidTankNTM[] {fuelTank, oxidizerTank};
	}

	/**
	 * Maps every missile item of the standard variants to the entity it flies as. Runs once the
	 * registries are filled.
	 */
	public static void registerLaunchables() {
		for(Field field : MissileVariants.class.getFields()) {
			if(!Modifier.isStatic(field.getModifiers()) || field.getType() != MissileVariant.class) continue;
			try {
				MissileVariant variant = (MissileVariant) field.get(null);
				LAUNCHABLES.put(variant.item().get(), (level, x, y, z, targetX, targetZ) -> {
					var missile = variant.create(level);
					missile.launch(x, y, z, targetX, targetZ);
					return missile;
				});
			} catch(IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The flying missile for the item, or null when the item is no launchable missile. */
	public static @Nullable Entity createMissileEntity(Level level, Item item, double x, double y, double z, int targetX, int targetZ) {
		MissileFactory factory = LAUNCHABLES.get(item);
		return factory == null ? null : factory.create(level, x, y, z, targetX, targetZ);
	}

	public abstract TilePort.PortDef[] getPorts();

	/** Whether the pad's own cycle (cooldown, erector, …) lets a missile go now. */
	public abstract boolean isReadyForLaunch();

	/** How far above the pad the missile starts. */
	public abstract double getLaunchOffset();

	/** How far the pad reaches out from its core, for the redstone signal. */
	protected int footprintRadius() {
		return 1;
	}

	/** The common tick: tanks follow the missile, ports and items fill the pad, clients are told. */
	protected void serverTickBase(Level level) {
		updateTankTypes();
		setupAllPorts(getPorts());
		receivePower();
		fuelTank.loadTank(3, 4, inventory);
		oxidizerTank.loadTank(5, 6, inventory);
		power = Library.chargeTEFromItems(inventory, 2, power, maxPower);
		toRender = inventory.getStackInSlot(0).copy();
		networkPackNT();
	}

	/** The tanks take the fluids the loaded missile burns. */
	protected void updateTankTypes() {
		if(!(inventory.getStackInSlot(0).getItem() instanceof ItemMissileStandard missile) || missile.fuel == null) return;
		if(fuelTank.getTankType() != missile.fuel.fuel) fuelTank.setTankType(missile.fuel.fuel);
		FluidType oxidizer = missile.fuel.oxidizer == null ? Fluids.NONE : missile.fuel.oxidizer;
		if(oxidizerTank.getTankType() != oxidizer) oxidizerTank.setTankType(oxidizer);
	}

	public boolean acceptsMissile(ItemStack stack) {
		return stack.getItem() instanceof ItemMissileStandard missile && missile.launchable && LAUNCHABLES.containsKey(stack.getItem());
	}

	public boolean isMissileValid() {
		return acceptsMissile(inventory.getStackInSlot(0));
	}

	/** 0: the missile needs no fuel, 1: enough fuel, 2: not enough. */
	public int getFuelState() {
		return tankState(fuelTank, false);
	}

	/** 0: the missile needs no oxidizer, 1: enough oxidizer, 2: not enough. */
	public int getOxidizerState() {
		return tankState(oxidizerTank, true);
	}

	private int tankState(FluidTankNTM tank, boolean oxidizer) {
		if(!(inventory.getStackInSlot(0).getItem() instanceof ItemMissileStandard missile) || missile.fuel == null) return 0;
		if(oxidizer && missile.fuel.oxidizer == null) return 0;
		return tank.getFill() >= missile.fuelCap ? 1 : 2;
	}

	public boolean hasFuel() {
		return power >= LAUNCH_POWER && getFuelState() != 2 && getOxidizerState() != 2;
	}

	/** A rising redstone signal on any part of the pad launches at the designator's target. */
	public void refreshLaunchSignal() {
		if(level == null || level.isClientSide()) return;
		boolean powered = false;
		int r = footprintRadius();
		for(int x = -r; x <= r && !powered; x++)
			for(int z = -r; z <= r && !powered; z++)
				powered = level.hasNeighborSignal(worldPosition.offset(x, 0, z));
		if(powered && !redstonePowered) launchFromTarget();
		redstonePowered = powered;
	}

	/** Launches at the target of the designator in slot 1. */
	public TriggerResult launchFromTarget() {
		if(level == null || level.isClientSide()) return TriggerResult.NONE;
		ItemStack designator = inventory.getStackInSlot(1);
		if(!isMissileValid() || !hasFuel() || !(designator.getItem() instanceof TargetDesignator target) || !target.isReady(designator))
			return TriggerResult.MISSING_COMPONENT;
		if(!isReadyForLaunch()) return TriggerResult.NONE;
		return launchTo(target.getTargetX(designator), target.getTargetZ(designator)) ? TriggerResult.LAUNCHED : TriggerResult.NONE;
	}

	/** Spawns the missile above the pad, aimed at the target. */
	public boolean launchTo(int targetX, int targetZ) {
		Entity missile = createMissileEntity(level, inventory.getStackInSlot(0).getItem(),
				worldPosition.getX() + 0.5, worldPosition.getY() + getLaunchOffset(), worldPosition.getZ() + 0.5, targetX, targetZ);
		if(missile == null) return false;
		level.addFreshEntity(missile);
		level.playSound(null, worldPosition.getX(), worldPosition.getY(), worldPosition.getZ(), ModSounds.MISSILE_TAKEOFF.get(), SoundSource.BLOCKS, 10.0F, 1.0F);
		finalizeLaunch(missile);
		return true;
	}

	/** Spends the fuel, the charge and the missile of a launch. */
	public void finalizeLaunch(Entity missile) {
		if(inventory.getStackInSlot(0).getItem() instanceof ItemMissileStandard standard && standard.fuel != null) {
			fuelTank.setFill(Math.max(0, fuelTank.getFill() - standard.fuelCap));
			if(standard.fuel.oxidizer != null) oxidizerTank.setFill(Math.max(0, oxidizerTank.getFill() - standard.fuelCap));
		}
		power -= LAUNCH_POWER;
		inventory.extractItem(0, 1, false);
		setChanged();
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		return switch(slot) {
			case 0 -> acceptsMissile(stack);
			case 1 -> stack.getItem() instanceof TargetDesignator;
			case 2 -> Library.isBattery(stack);
			case 3, 5 -> FluidTankNTM.isFluidContainer(stack);
			default -> false;
		};
	}

	@Override public long getPower() { return power; }
	@Override public void setPower(long power) { this.power = power; }
	@Override public long getMaxPower() { return maxPower; }
	@Override public FluidTankNTM[] getAllTanks() { return tanks; }
	@Override public FluidTankNTM[] getReceivingTanks() { return tanks; }

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeLong(power);
		buf.writeByte(state);
		fuelTank.serialize(buf);
		oxidizerTank.serialize(buf);
		ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, toRender);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		power = buf.readLong();
		state = buf.readByte();
		fuelTank.deserialize(buf);
		oxidizerTank.deserialize(buf);
		toRender = ItemStack.OPTIONAL_STREAM_CODEC.decode(buf);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putLong("power", power);
		out.putBoolean("redstone", redstonePowered);
		fuelTank.writeToNBT(out, "fuel");
		oxidizerTank.writeToNBT(out, "oxidizer");
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		power = in.getLongOr("power", 0L);
		redstonePowered = in.getBooleanOr("redstone", false);
		fuelTank.readFromNBT(in, "fuel");
		oxidizerTank.readFromNBT(in, "oxidizer");
	}
}
