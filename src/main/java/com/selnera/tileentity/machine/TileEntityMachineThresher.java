/*
 * Harvests fully grown crops in a 3x3 patch two blocks in front of the machine, spending stored
 * power on each one. The server tick pulls power from the surrounding ports every tick but scans
 * the patch only once per 20 ticks, setting isOn when anything was harvested. harvest puts drops
 * into the nine slots, drops leftovers in the world and resets the crop. isOn reaches clients
 * through the packet and drives the spin animation in clientTick.
 */
package com.selnera.tileentity.machine;

import java.util.List;

import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.blocks.machine.MachineThresher;
import com.selnera.tileentity.ModProductionBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePortShapes;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Thresher: once a second it harvests the ripe crops in the 3x3 patch in front of it, for 50 HE
 * each, replants them and keeps the yield in its nine slots for machines to take out.
 */
public class TileEntityMachineThresher extends TileEntityMachineBase implements IEnergyReceiverMK2 {

	public static final long MAX_POWER = 10_000L;
	/**
	 * Power spent per harvested crop.
	 */
	public static final long CONSUMPTION = 50L;

	public long power;
	public boolean isOn;
	public float spin;
	public float lastSpin;

	public TileEntityMachineThresher(BlockPos pos, BlockState state) {
		super(ModProductionBlockEntities.THRESHER.get(), pos, state, 9);
	}

	@Override public String getDefaultName() { return "container.machineThresher"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineThresher te) {
		te.setupPowerPorts(TilePortShapes.around(pos.getX(), pos.getY(), pos.getZ()));
		te.receivePower();
		if(level.getGameTime() % 20 == 0) {
			// isOn is cleared at the start of each 20-tick scan and set again by harvest, so it
			// stays true for a whole second after a harvest.
			te.isOn = false;
			// A block state without the facing property falls back to north, so the patch is then
			// centred two blocks north.
			Direction front = state.hasProperty(MachineThresher.FACING) ? state.getValue(MachineThresher.FACING) : Direction.NORTH;
			BlockPos center = pos.relative(front, 2);
			for(int dx = -1; dx <= 1; dx++) {
				for(int dz = -1; dz <= 1; dz++) {
					// This break leaves only the inner loop, but each later row breaks at its
					// first check too, so once power drops below 50 no further crop is taken.
					if(te.power < CONSUMPTION) break;
					te.harvest((ServerLevel) level, center.offset(dx, 0, dz));
				}
			}
			te.networkPackNT(50);
		}
	}

	private void harvest(ServerLevel level, BlockPos at) {
		BlockState crop = level.getBlockState(at);
		// Only CropBlock instances at their maximum age count; anything else in the patch is left
		// alone and costs nothing.
		if(!(crop.getBlock() instanceof CropBlock block) || !block.isMaxAge(crop)) return;
		// Drops are computed without a harvesting entity or tool.
		List<ItemStack> drops = Block.getDrops(crop, level, at, null);
		for(ItemStack drop : drops) {
			ItemStack left = drop;
			// Each drop is offered to slots 0-8 in turn, carrying the remainder returned by each
			// insert forward.
			for(int i = 0; i < 9 && !left.isEmpty(); i++) left = inventory.insertItem(i, left, false);
			// What the nine slots can't hold is spawned as an item at the crop position, so
			// nothing is lost.
			if(!left.isEmpty()) Block.popResource(level, at, left);
		}
		// The crop's default state replants it young; flag 3 updates neighbours and sends the
		// change to clients.
		level.setBlock(at, block.defaultBlockState(), 3);
		power -= CONSUMPTION;
		isOn = true;
	}

	/**
	 * 20 degrees a tick turns the rotor once every 18 ticks while isOn holds.
	 */
	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineThresher te) {
		te.lastSpin = te.spin;
		if(te.isOn) te.spin += 20F;
		if(te.spin >= 360F) {
			// spin and lastSpin are lowered together so the gap between them, used between frames,
			// stays 20 across the wrap.
			te.spin -= 360F;
			te.lastSpin -= 360F;
		}
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		return false;
	}

	@Override public long getPower() { return power; }
	@Override public void setPower(long power) { this.power = power; }
	@Override public long getMaxPower() { return MAX_POWER; }

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeLong(power);
		buf.writeBoolean(isOn);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		power = buf.readLong();
		isOn = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		// isOn is not saved; it is recomputed at the next 20-tick scan.
		out.putLong("power", power);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		power = in.getLongOr("power", 0L);
	}
}
