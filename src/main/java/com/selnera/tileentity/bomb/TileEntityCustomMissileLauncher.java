/*
 * Abstract launch pad that holds one multipart custom missile and fires it at a target. It keeps
 * two fluid tanks, a solid fuel counter and an energy buffer. Each server tick it sets the tank
 * types from the loaded fuselage, refreshes ports, fills tanks and power from item slots, turns
 * rocket fuel items into solid fuel and syncs to clients. It then launches toward the designator's
 * coordinates if a block in its footprint is powered and canLaunch holds. Subclasses fix the
 * accepted missile size, solid capacity, footprint and whether a designator is required; launchTo
 * spends fuel and power and empties the missile slot.
 */
package com.selnera.tileentity.bomb;

import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.api.event.HbmEvents;
import com.selnera.api.fluidmk2.IFluidStandardReceiverMK2;
import com.selnera.api.item.IDesignatorItem;
import com.selnera.entity.missile.CustomMissile;
import com.selnera.handler.MissileStruct;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.items.ModFuelItems;
import com.selnera.items.weapon.ItemCustomMissile;
import com.selnera.items.weapon.ItemCustomMissilePart;
import com.selnera.lib.ForgeDirection;
import com.selnera.lib.Library;
import com.selnera.particle.helper.HbmEffectNT;
import com.selnera.sound.ModSounds;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePort;
import com.selnera.tileentity.machine.MachineFluidContainerIO;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.world.SubLevels;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public abstract class TileEntityCustomMissileLauncher extends TileEntityMachineBase implements IEnergyReceiverMK2, IFluidStandardReceiverMK2 {

	/**
	 * Stored energy, charged from slot 5 up to maxPower; a launch both needs and consumes 75% of
	 * maxPower.
	 */
	public long power;
	public static final long maxPower = 100000;
	
	/**
	 * Solid fuel units, raised 250 per rocket fuel item and kept within getMaxSolid when refilled.
	 */
	public int solid;
	
	/**
	 * Index 0 holds the fuselage's fuel fluid and index 1 its oxidizer; both tanks get the
	 * capacity passed to the constructor.
	 */
	public final FluidTankNTM[] tanks;
	/**
	 * Missile parts as last received in deserialize or read from slot 0 in loadData.
	 */
	public @Nullable MissileStruct load;

	protected TilePort.PortDef[] cachedPorts;

	protected TileEntityCustomMissileLauncher(BlockEntityType<?> type, BlockPos pos, BlockState state, int tankSize) {
		// Eight slots: 0 holds the missile, 1 the designator, 4 solid fuel and 5 the energy item;
		// 2/6 and 3/7 are the container slot pairs for tanks 0 and 1.
		super(type, pos, state, 8);

        tanks = new FluidTankNTM[2];
		tanks[0] = new FluidTankNTM(Fluids.NONE, tankSize);
		tanks[1] = new FluidTankNTM(Fluids.NONE, tankSize);
	}

	public abstract int getMaxSolid();
	public abstract ItemCustomMissilePart.PartSize acceptedSize();

	protected abstract int footprintRadius();
	protected abstract boolean requiresDesignatorToLaunch();

	/**
	 * Scales power to 0..i for gauges, multiplying before dividing; power 50000 with i = 100 gives
	 * 50.
	 */
	public long getPowerScaled(long i) {
		return (power * i) / maxPower;
	}
	
	/**
	 * Scales solid the same way, dividing by getMaxSolid.
	 */
	public int getSolidScaled(int i) {
		return (solid * i) / getMaxSolid();
	}
	
	protected double smokeSpread() {
		return 0.5;
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityCustomMissileLauncher te) {
		// Smoke shows only while a CustomMissile is inside a 2 by 2 block column reaching 10
		// blocks above the pad.
		AABB box = new AABB(pos.getX() - 0.5, pos.getY(), pos.getZ() - 0.5, pos.getX() + 1.5, pos.getY() + 10, pos.getZ() + 1.5);
		if(level.getEntitiesOfClass(CustomMissile.class, box).isEmpty()) return;
		// Emits 15 particles per client tick; each drifts along only x or only z, chosen at
		// random, at a Gaussian speed scaled by smokeSpread.
		for(int i = 0; i < 15; i++) {
			boolean dir = level.getRandom().nextBoolean();
			double moX = dir ? 0 : (float) (level.getRandom().nextGaussian() * te.smokeSpread());
			double moZ = !dir ? 0 : (float) (level.getRandom().nextGaussian() * te.smokeSpread());
			CompoundTag data = new CompoundTag();
			data.putDouble("moX", moX);
			data.putDouble("moY", 0);
			data.putDouble("moZ", moZ);
			HbmEffectNT.LaunchSmoke.summonParticle(level, pos.getX() + 0.5, pos.getY() + 0.25, pos.getZ() + 0.5, data);
		}
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityCustomMissileLauncher te) {

		// Runs before the fluid loading below, so the tank types already match the fuselage in
		// slot 0.
		te.updateTypes();

		te.setupAllPorts(te.getPorts());
		te.updatePortPIFIFO();

		MachineFluidContainerIO.load(te.tanks[0], te.inventory, 2, 6);
		MachineFluidContainerIO.load(te.tanks[1], te.inventory, 3, 7);

		te.power = Library.chargeTEFromItems(te.inventory, 5, te.power, maxPower);
		
		ItemStack solidFuel = te.inventory.getStackInSlot(4);
		// Takes one rocket fuel item only if 250 more units still fit; with a maximum of 500 and
		// solid at 300, nothing is taken.
		if(!solidFuel.isEmpty() && solidFuel.getItem() == ModFuelItems.rocket_fuel.get() && te.solid + 250 <= te.getMaxSolid()) {
			te.inventory.extractItem(4, 1, false);
			te.solid += 250;
		}

		// Syncs before the launch check, so a launch made this tick shows up in the next tick's
		// packet.
		te.networkPackNT();

		// Checks a (2r+1) by (2r+1) square around the pad for a redstone signal; returning after
		// the first launch keeps it to one missile per tick.
		int r = te.footprintRadius();
		for(int x = -r; x <= r; x++) {
			for(int z = -r; z <= r; z++) {
				if(level.hasNeighborSignal(pos.offset(x, 0, z))) {
					if(te.canLaunch()) {
						// This launches only if slot 1 holds a ready designator, even when
						// requiresDesignatorToLaunch is false.
						te.launchFromDesignator();
						return;
					}
				}
			}
		}
	}

	public abstract TilePort.PortDef[] getPorts();
	
	public boolean canLaunch() {
		// Requires 75000 power, a fuselage whose top size matches acceptedSize, a ready designator
		// when the subclass requires one, and enough of each fuel the fuselage uses.
		return power >= maxPower * 0.75 && isMissileValid() && (!requiresDesignatorToLaunch() || hasDesignator()) && hasFuel();
	}
	
	public boolean sendCommandEntity(Entity target) {
		// Targets the block column under the entity; y is passed along, but sendCommandPosition
		// does not use it.
		return sendCommandPosition((int) Math.floor(target.getX()), worldPosition.getY(), (int) Math.floor(target.getZ()));
	}

	public boolean sendCommandPosition(int x, int y, int z) {
		
		// Returns false with no side effects when a launch condition fails.
		if(!canLaunch()) return false;
		
		launchTo(x, z);
		return true;
	}
	
	public void launchFromDesignator() {

		ItemStack designatorStack = inventory.getStackInSlot(1);
		if(!designatorStack.isEmpty() && designatorStack.getItem() instanceof IDesignatorItem designator) {
			// The designator is checked and queried with the position from SubLevels.toWorldBlock
			// rather than the raw block position.
			BlockPos inWorld = SubLevels.toWorldBlock(level, worldPosition);
			if(designator.isReady(level, designatorStack, inWorld)) {
				Vec3 coords = designator.getCoords(level, designatorStack, inWorld);
				launchTo((int) Math.floor(coords.x), (int) Math.floor(coords.z));
			}
		}
	}
	
	public void launchTo(int tX, int tZ) {

		level.playSound(null, worldPosition.getX(), worldPosition.getY(), worldPosition.getZ(), ModSounds.MISSILE_TAKEOFF.get(), SoundSource.BLOCKS, 10.0F, 1.0F);

		// The missile spawns 2.5 blocks above the pad centre; the floored x and z of that point
		// set how far the shot scatters.
		Vec3 spawn = SubLevels.toWorld(level, worldPosition.getX() + 0.5, worldPosition.getY() + 2.5, worldPosition.getZ() + 0.5);
		int x = (int) Math.floor(spawn.x);
		int z = (int) Math.floor(spawn.z);

		ItemStack missileStack = inventory.getStackInSlot(0);

		ItemCustomMissilePart chip = ItemCustomMissile.chip(missileStack);
		// Chip inaccuracy is 0 without a chip, and then the target is hit exactly.
		float c = chip != null ? chip.inaccuracy() : 0;

		// The fins multiplier stays 1 unless the missile has fins with a stability part.
		float f = 1f;
		MissileStruct struct = getStruct(missileStack);
		if(struct != null && struct.fins() != null) {
			ItemCustomMissilePart fins = ItemCustomMissile.stability(missileStack);
            if(fins != null) f = fins.inaccuracy();
        }

		// Scatter grows with distance: launching 100 blocks along x with c = 0.05 and f = 1 gives
		// an offset of 5 blocks, which is then rotated to a random heading around the vertical.
		Vec3 target = new Vec3((x - tX) * c * f, 0, (z - tZ) * c * f);
		target = target.yRot(level.getRandom().nextFloat()*360f);

		var parts = ItemCustomMissile.parts(missileStack);
		// The offset is truncated toward zero by the int cast, and missing parts become empty
		// stacks.
		CustomMissile missile = new CustomMissile(level, (float) spawn.x, (float) spawn.y, (float) spawn.z, tX + (int) target.x, tZ + (int) target.z, stack(parts == null ? null : parts.warhead()), stack(parts == null ? null : parts.fuselage()), stack(parts == null ? null : parts.stability()), stack(parts == null ? null : parts.thruster()));
		level.addFreshEntity(missile);

		HbmEvents.missileLaunched(level, worldPosition, missile, missile.targetX, missile.targetZ, null);

		// subtractFuel reads the fuselage from slot 0, so it must run before the slot is cleared.
		subtractFuel();
		inventory.setStackInSlot(0, ItemStack.EMPTY);
		setChanged();
	}

	private static ItemStack stack(@Nullable Item item) {
		return item == null ? ItemStack.EMPTY : new ItemStack(item);
	}
	
	public boolean hasFuel() {
		// A state of -1 means that fuel kind is not used and still counts as enough; only a 0
		// blocks the launch.
		return solidState() != 0 && liquidState() != 0 && oxidizerState() != 0;
	}
	
	private void subtractFuel() {
		MissileStruct multipart = getStruct(inventory.getStackInSlot(0));
		if (multipart == null || multipart.fuselage() == null) return;
		
		ItemCustomMissilePart fuselage = multipart.fuselage();
		
		int fuel = (int) fuselage.fuelAmount();
		ItemCustomMissilePart.FuelType type = fuselage.fuelType();
		
		// Solid fuselages draw from solid; others draw fuelAmount from tank 0 and the same amount
		// from tank 1 when an oxidizer type is set.
		if(type.solid()) {
			solid -= fuel;
		} else {
			tanks[0].setFill(tanks[0].getFill() - fuel);
			if(type.oxidizer != null) tanks[1].setFill(tanks[1].getFill() - fuel);
		}
		
		// Subtracts the same 75000 that canLaunch requires.
		power -= maxPower * 0.75;
	}
	
	public static @Nullable MissileStruct getStruct(ItemStack stack) {
		return ItemCustomMissile.getStruct(stack);
	}
	
	public boolean isMissileValid() {
		MissileStruct multipart = getStruct(inventory.getStackInSlot(0));
		if (multipart == null || multipart.fuselage() == null) return false;
		// A missile is valid only if it has a fuselage and that fuselage's top size equals this
		// pad's acceptedSize.
		return multipart.fuselage().top == acceptedSize();
	}
	
	public boolean hasDesignator() {
		ItemStack stack = inventory.getStackInSlot(1);
		return !stack.isEmpty() && stack.getItem() instanceof IDesignatorItem designator && designator.isReady(level, stack, SubLevels.toWorldBlock(level, worldPosition));
	}
	
	// -1: no stat avaliable; 0: not enough fuel; 1: enough fuel
	public int solidState() {
		MissileStruct multipart = getStruct(inventory.getStackInSlot(0));
		if (multipart == null || multipart.fuselage() == null) return -1;
		ItemCustomMissilePart fuselage = multipart.fuselage();
		if (fuselage.fuelType() != ItemCustomMissilePart.FuelType.SOLID) return -1;
		return solid >= fuselage.fuelAmount() ? 1 : 0;
	}
	
	// -1: no stat avaliable; 0: not enough fuel; 1: enough fuel
	public int liquidState() {
		MissileStruct multipart = getStruct(inventory.getStackInSlot(0));
		if (multipart == null || multipart.fuselage() == null) return -1;
		ItemCustomMissilePart fuselage = multipart.fuselage();
		if (fuselage.fuelType().solid()) return -1;
		return tanks[0].getFill() >= fuselage.fuelAmount() ? 1 : 0;
	}
	
	// -1: no stat avaliable; 0: not enough fuel; 1: enough fuel
	public int oxidizerState() {
		MissileStruct multipart = getStruct(inventory.getStackInSlot(0));
		if (multipart == null || multipart.fuselage() == null) return -1;
		ItemCustomMissilePart fuselage = multipart.fuselage();
		if (fuselage.fuelType().oxidizer == null) return -1;
		return tanks[1].getFill() >= fuselage.fuelAmount() ? 1 : 0;
	}
	
	public void updateTypes() {
		MissileStruct multipart = getStruct(inventory.getStackInSlot(0));
		if (multipart == null || multipart.fuselage() == null) return;
		ItemCustomMissilePart.FuelType type = multipart.fuselage().fuelType();
		// Tanks keep their previous type when the fuel type lacks that fluid.
		if(type.fuel != null) tanks[0].setTankType(type.fuel.get());
		if(type.oxidizer != null) tanks[1].setTankType(type.oxidizer.get());
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Only slots 0, 6 and 7 accept items through this check.
		return slot == 0 || slot == 6 || slot == 7;
	}

	@Override
	public int[] getAccessibleSlotsFromSide(int side) {
		// Automated access from any side reaches only the missile slot.
		return new int[] {0};
	}

	@Override
	public long getPower() {
		return power;
	}

	@Override
	public void setPower(long power) {
		this.power = power;
	}

	@Override
	public long getMaxPower() {
		return maxPower;
	}

	@Override
	public FluidTankNTM[] getAllTanks() {
		return tanks;
	}

	@Override
	public FluidTankNTM[] getReceivingTanks() {
		return tanks;
	}

	@Override
	public boolean canConnect(ForgeDirection dir) {
		// Connects on every side except UP and UNKNOWN.
		return dir != ForgeDirection.UP && dir != ForgeDirection.UNKNOWN;
	}
	
	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		// The write order (base, power, solid, tank 0, tank 1, missile parts) must match
		// deserialize.
		super.serialize(buf);
		buf.writeLong(power);
		buf.writeInt(solid);
		tanks[0].serialize(buf);
		tanks[1].serialize(buf);

		MissileStruct struct = getStruct(inventory.getStackInSlot(0));
		// An empty slot is sent as MissileStruct.EMPTY, so readStruct always has four ids to read.
		writeStruct(buf, struct == null ? MissileStruct.EMPTY : struct);
	}
	
	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		power = buf.readLong();
		solid = buf.readInt();
		tanks[0].deserialize(buf);
		tanks[1].deserialize(buf);
		load = readStruct(buf);
	}

	public static void writeStruct(RegistryFriendlyByteBuf buf, MissileStruct struct) {
		// Writes four var ints for warhead, fuselage, fins and thruster in that order, using -1
		// for a missing part.
		struct = struct.sanitised();
		for(Item item : new Item[]{struct.warhead(), struct.fuselage(), struct.fins(), struct.thruster()}) {
			buf.writeVarInt(item == null ? -1 : BuiltInRegistries.ITEM.getId(item));
		}
	}

	public static MissileStruct readStruct(RegistryFriendlyByteBuf buf) {
		ItemCustomMissilePart[] parts = new ItemCustomMissilePart[4];
		for(int i = 0; i < 4; i++) {
			int id = buf.readVarInt();
            // Negative ids and items that are not missile parts read back as null.
            parts[i] = id < 0 ? null : BuiltInRegistries.ITEM.byId(id) instanceof ItemCustomMissilePart p ? p : null;
		}

		return new MissileStruct(parts[0], parts[1], parts[2], parts[3]);
	}
	
	@Override
	protected void saveData(DataOut output) {
		super.saveData(output);

		tanks[0].writeToNBT(output, "fuel");
		tanks[1].writeToNBT(output, "oxidizer");
		output.putInt("solidfuel", solid);
		output.putLong("power", power);
	}

	@Override
	protected void loadData(DataIn input) {
		super.loadData(input);

		tanks[0].readFromNBT(input, "fuel");
		tanks[1].readFromNBT(input, "oxidizer");
		solid = input.getIntOr("solidfuel", 0);
		power = input.getLongOr("power", 0L);

		// load is not saved but taken from slot 0 after super.loadData has run.
		MissileStruct struct = getStruct(inventory.getStackInSlot(0));
		this.load = struct;
	}
}
