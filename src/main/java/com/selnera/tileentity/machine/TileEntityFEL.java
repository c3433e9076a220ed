/*
 * Drives a laser from stored power on the server and plays its sound on the client. Each server
 * tick reads the crystal in slot 1 into mode, decides whether to fire from isOn, mode and stored
 * power, and if so pays the cost and traces the beam. Tracing sets distance and missingValidSilex,
 * which are reset at the start of every tick, then damages and ignites living entities along the
 * traced span. Mode, isOn, missingValidSilex and distance are synced so clientTick can run the
 * looping sound, while only isOn is saved.
 */
package com.selnera.tileentity.machine;

import java.util.List;

import com.selnera.client.sound.FELSoundHandler;
import com.selnera.inventory.container.ContainerFEL;
import com.selnera.items.machine.ItemFELCrystal;
import com.selnera.items.machine.ItemFELCrystal.EnumWavelengths;
import com.selnera.lib.ForgeDirection;
import com.selnera.lib.Library;
import com.selnera.lib.ModDamageSources;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Free electron laser: while on, fires a beam of the wavelength of the crystal in slot 1 out of its
 * front, costing 1,250 HE a tick doubled for every wavelength rank. The beam runs until the first
 * solid block (up to 24 blocks), burns whatever lives in its way and drives a SILEX it hits.
 * Slot 0 takes a battery.
 */
public class TileEntityFEL extends TileEntityPoweredMachine {

	public static final int RANGE = 24;
	public static final long POWER_REQ = 1_250L;

	public EnumWavelengths mode = EnumWavelengths.NULL;
	public boolean isOn;
	public boolean missingValidSilex = true;
	public int distance;
	private boolean firing;

	public TileEntityFEL(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_FEL.get(), pos, state, 2, 20_000_000L);
	}

	@Override public String getDefaultName() { return "container.machineFEL"; }

	@Override protected int portRadius() { return 2; }

	private long consumption() {
		// Cost doubles per wavelength strength: strength 0 costs 1,250, strength 3 costs 1,250 * 8
		// = 10,000; the double result is truncated to a long.
		return (long) (POWER_REQ * Math.pow(2, mode.strength()));
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityFEL te) {
		te.updatePower(0);
		ItemStack crystal = te.inventory.getStackInSlot(1);
		// Any item that is not a crystal, or an empty slot, sets mode to NULL, which blocks firing
		// below.
		te.mode = crystal.getItem() instanceof ItemFELCrystal item ? item.wavelength : EnumWavelengths.NULL;
		te.firing = te.isOn && te.mode != EnumWavelengths.NULL && te.power >= te.consumption();
		// Both are reset every tick so a laser that stops firing reports distance 0 and no SILEX.
		te.missingValidSilex = true;
		te.distance = 0;
		if(te.firing) {
			te.power -= te.consumption();
			te.fire((ServerLevel) level, pos, state);
		}
		te.networkPackNT(150);
	}

	private void fire(ServerLevel level, BlockPos pos, BlockState state) {
		ForgeDirection dir = MachineCore.facing(state);
		// A state with no usable facing fires north.
		if(dir == ForgeDirection.UNKNOWN) dir = ForgeDirection.NORTH;
		// Stays at 24 when nothing stops the beam before the scan ends.
		distance = RANGE;
		// The scan starts 3 blocks out and one block up, and checks positions 3 to 23.
		for(int i = 3; i < RANGE; i++) {
			BlockPos at = pos.offset(dir.offsetX * i, 1, dir.offsetZ * i);
			// An unloaded position stops the beam there instead of reading its block.
			if(!level.isLoaded(at)) {
				distance = i;
				break;
			}
			BlockState hit = level.getBlockState(at);
			BlockEntity target = MachineCore.at(level, at, hit);
			// Falls back to the block entity at the position itself when MachineCore.at returns
			// none.
			if(target == null) target = level.getBlockEntity(at);
			// The SILEX check comes before the solid-block check, so a SILEX stops the beam and
			// still receives the mode even if its block occludes.
			if(target instanceof TileEntitySILEX silex) {
				silex.setMode(mode);
				missingValidSilex = false;
				distance = i;
				break;
			}
			if(!hit.isAir() && hit.canOcclude()) {
				distance = i;
				break;
			}
		}
		BlockPos start = pos.offset(dir.offsetX * 3, 1, dir.offsetZ * 3);
		BlockPos end = pos.offset(dir.offsetX * distance, 1, dir.offsetZ * distance);
		// The box runs from the centre of the first beam block to the centre of the last and grows
		// by half a block each way, covering whole blocks along the line; hits deal 10 * (strength
		// + 1), so 10 at strength 0.
		List<LivingEntity> victims = level.getEntitiesOfClass(LivingEntity.class, new AABB(start.getCenter(), end.getCenter()).inflate(0.5));
		for(LivingEntity victim : victims) {
			victim.hurtServer(level, ModDamageSources.source(level, ModDamageSources.LASER), 10F * (mode.strength() + 1));
			victim.igniteForSeconds(3);
		}
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityFEL te) {
		FELSoundHandler.tickLoop(te);
	}

	/** Switches the laser on or off, from its panel. */
	public void toggleFromControl() {
		isOn = !isOn;
		setChanged();
	}

	public boolean isAudioPlaying() {
		// Repeats the firing test on the client's synced fields; distance is above 0 only on ticks
		// the server actually fired.
		return isOn && mode != EnumWavelengths.NULL && power >= consumption() && distance > 0;
	}

	public float audioPitch() {
		// Pitch rises by 0.1 per strength: strength 3 gives 1.3.
		return 1.0F + mode.strength() * 0.1F;
	}


	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Slot 0 takes only batteries; every other slot takes only crystals.
		return slot == 0 ? Library.isBattery(stack) : stack.getItem() instanceof ItemFELCrystal;
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerFEL(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// The mode travels as its enum constant name and is turned back into the constant by
		// byName.
		buf.writeUtf(mode.name());
		buf.writeBoolean(isOn);
		buf.writeBoolean(missingValidSilex);
		buf.writeInt(distance);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		mode = EnumWavelengths.byName(buf.readUtf());
		isOn = buf.readBoolean();
		missingValidSilex = buf.readBoolean();
		distance = buf.readInt();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		// Only the switch state is saved; mode, distance and the SILEX flag are rebuilt on the
		// first tick after loading.
		out.putBoolean("isOn", isOn);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		isOn = in.getBooleanOr("isOn", false);
	}
}
