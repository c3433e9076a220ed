/*
 * Runs a launch pad as a server-ticked machine. Each tick it charges from the battery slot,
 * exchanges power and fluid through its ports, fills the two tanks from container slots, records
 * the rocket skin for clients, and advances a countdown that only the control methods start. The
 * countdown is aborted whenever the launch conditions stop holding and calls launch when it
 * reaches zero. Launch pays the power and fuel cost, then either orbits a satellite or places a
 * capsule and moves cargo into it. State goes to clients through serialize and deserialize and to
 * disk through saveData and loadData.
 */
package com.selnera.tileentity.machine.soyuz;

import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.api.fluidmk2.IFluidStandardReceiverMK2;
import com.selnera.api.item.IDesignatorItem;
import com.selnera.blockentity.AudioLoop;
import com.selnera.blocks.ModRadarUtilityBlocks;
import com.selnera.inventory.container.ContainerSoyuzLauncher;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.items.ISatChip;
import com.selnera.items.special.ItemSoyuz;
import com.selnera.lib.Library;
import com.selnera.saveddata.satellites.Satellite;
import com.selnera.sound.AudioSystem;
import com.selnera.sound.ModSounds;
import com.selnera.sound.SoundHandle;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePortShapes;
import com.selnera.tileentity.machine.storage.TileEntitySoyuzCapsule;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Soyuz launcher: fuelled with kerosene and oxygen and powered, it counts down and launches the
 * rocket in slot 0. In satellite mode the rocket puts the satellite in slot 2 into orbit; in cargo
 * mode it lands a capsule with the cargo of slots 8-25 at the target of the designator in slot 1.
 * Slot 3 takes a battery, slots 4-7 fill the tanks from containers.
 */
public class TileEntitySoyuzLauncher extends TileEntityMachineBase implements MenuProvider, IEnergyReceiverMK2, IFluidStandardReceiverMK2, AudioLoop {

	/**
	 * A launch takes LAUNCH_POWER from this buffer, so a full buffer of 1,000,000 pays for two
	 * launches.
	 */
	public static final long MAX_POWER = 1_000_000L;
	public static final long LAUNCH_POWER = 500_000L;
	/**
	 * Each launch drains FUEL_USE from both tanks; a full 256,000-unit tank covers two launches.
	 */
	public static final int FUEL_USE = 128_000;
	/**
	 * Counted in ticks; at 20 ticks a second this is 30 seconds.
	 */
	public static final int COUNTDOWN = 600;
	public static final int MODE_SATELLITE = 0;
	public static final int MODE_CARGO = 1;

	/**
	 * Index 0 is kerosene and 1 is oxygen; serverTick, canLaunch, launch and the save keys t0 and
	 * t1 all rely on this order.
	 */
	public final FluidTankNTM[] tanks = {new FluidTankNTM(Fluids.KEROSENE, 256_000), new FluidTankNTM(Fluids.OXYGEN, 256_000)};
	public long power;
	public int mode = MODE_SATELLITE;
	public boolean starting;
	public int countdown = COUNTDOWN;
	/** The skin of the rocket on the pad, -1 without one. */
	public int rocketType = -1;
	/**
	 * Held between calls so AudioLoop.loop can keep, replace or stop the same looping sound.
	 */
	private SoundHandle audio;

	public TileEntitySoyuzLauncher(BlockPos pos, BlockState state) {
		// Inventory size; isItemValidForSlot accepts any item from slot 8 upward, which covers the
		// cargo slots 8-25.
		super(ModBlockEntities.SOYUZ_LAUNCHER.get(), pos, state, 27);
	}

	@Override public String getDefaultName() { return "container.soyuzLauncher"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntitySoyuzLauncher te) {
		// Charging runs first, so power drawn from slot 3 this tick already counts toward
		// canLaunch below.
		te.power = Library.chargeTEFromItems(te.inventory, 3, te.power, MAX_POWER);
		// Ports are rebuilt every tick from the refinery footprint around pos before power and
		// fluid are received through them.
		te.setupAllPorts(TilePortShapes.refinery(pos.getX(), pos.getY(), pos.getZ()));
		te.receivePower();
		// Slots 4-5 serve the kerosene tank and slots 6-7 the oxygen tank.
		te.tanks[0].loadTank(4, 5, te.inventory);
		te.tanks[1].loadTank(6, 7, te.inventory);

		ItemStack rocket = te.inventory.getStackInSlot(0);
		// Recomputed every tick so the value sent to clients follows slot 0; an empty slot or any
		// other item gives -1.
		te.rocketType = rocket.getItem() instanceof ItemSoyuz soyuz ? soyuz.skin.ordinal() : -1;

		if(te.starting) {
			// Conditions are rechecked on every countdown tick, so taking the rocket out, losing
			// power or fuel, or losing the payload or designator target cancels the launch and
			// resets the countdown.
			if(!te.canLaunch()) {
				te.starting = false;
				te.countdown = COUNTDOWN;
			} else if(--te.countdown <= 0) {
				te.launch((ServerLevel) level, pos);
				// Both fields are reset after launching, so the pad is ready for the next
				// countdown.
				te.starting = false;
				te.countdown = COUNTDOWN;
			}
		}
		te.networkPackNT(250);
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntitySoyuzLauncher te) {
		com.selnera.client.SoyuzLauncherSound.tick(te);
	}

	private boolean canLaunch() {
		if(!(inventory.getStackInSlot(0).getItem() instanceof ItemSoyuz)) return false;
		// Each tank must hold FUEL_USE on its own; 127,999 kerosene blocks the launch even with
		// full oxygen.
		if(power < LAUNCH_POWER || tanks[0].getFill() < FUEL_USE || tanks[1].getFill() < FUEL_USE) return false;
		// Satellite mode asks only for a non-empty slot 2; the item's type is not examined here.
		if(mode == MODE_SATELLITE) return !inventory.getStackInSlot(2).isEmpty();
		ItemStack designator = inventory.getStackInSlot(1);
		// Cargo mode needs a designator that reports itself ready for this position; the cargo
		// slots may be empty.
		return designator.getItem() instanceof IDesignatorItem item && level != null && item.isReady(level, designator, worldPosition);
	}

	private void launch(ServerLevel level, BlockPos pos) {
		// Costs are paid before the payload is handled; canLaunch approved them earlier in this
		// same tick.
		power -= LAUNCH_POWER;
		tanks[0].setFill(tanks[0].getFill() - FUEL_USE);
		tanks[1].setFill(tanks[1].getFill() - FUEL_USE);
		// Only one rocket is taken from the slot 0 stack.
		inventory.extractItem(0, 1, false);
		if(mode == MODE_SATELLITE) {
			ItemStack payload = inventory.getStackInSlot(2);
			// The orbit call gets the frequency read from the payload and a point 300 blocks above
			// the pad's centre.
			Satellite.orbit(level, payload, ISatChip.getFreqS(payload), pos.getX() + 0.5, pos.getY() + 300, pos.getZ() + 0.5);
			// The whole slot 2 stack is cleared, not just one item.
			inventory.setStackInSlot(2, ItemStack.EMPTY);
		} else {
			ItemStack designator = inventory.getStackInSlot(1);
			Vec3 target = ((IDesignatorItem) designator.getItem()).getCoords(level, designator, pos);
			// Math.floor, not a plain cast, so a target at x = -3.4 lands on -4 instead of -3.
			int x = (int) Math.floor(target.x);
			int z = (int) Math.floor(target.z);
			// Landing height comes from the MOTION_BLOCKING heightmap at the target column, the
			// space just above its top blocking block.
			BlockPos landing = new BlockPos(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z), z);
			// Whatever block stood at that position is replaced by the capsule.
			level.setBlock(landing, ModRadarUtilityBlocks.soyuz_capsule.get().defaultBlockState(), Block.UPDATE_ALL);
			// If the placed block has no capsule block entity, the cargo stays in the launcher.
			if(level.getBlockEntity(landing) instanceof TileEntitySoyuzCapsule capsule) {
				for(int i = 8; i <= 25; i++) {
					ItemStack cargo = inventory.getStackInSlot(i);
					// Each stack is offered to the capsule's slots in order until it is used up;
					// insertItem returns whatever is left.
					for(int c = 0; c < capsule.inventory.getSlots() && !cargo.isEmpty(); c++) cargo = capsule.inventory.insertItem(c, cargo, false);
					// The remainder is written back, so cargo that did not fit stays in its
					// launcher slot.
					inventory.setStackInSlot(i, cargo);
				}
			}
		}
		setChanged();
	}

	/** Picks satellite (0) or cargo (1) mode. */
	public void setControlMode(int mode) {
		// Mode is locked during a countdown so canLaunch's requirements cannot change partway
		// through it.
		if(starting) return;
		// Any value other than MODE_CARGO, for example 5 or -1, falls back to satellite mode.
		this.mode = mode == MODE_CARGO ? MODE_CARGO : MODE_SATELLITE;
		setChanged();
	}

	/** Starts the countdown if the rocket is ready. */
	public void startCountdownFromControl() {
		// An active countdown is never restarted, and a new one only begins once canLaunch passes.
		if(starting || !canLaunch()) return;
		starting = true;
		countdown = COUNTDOWN;
		setChanged();
	}

	@Override
	public void audioLoop(boolean playing, float maxVolume) {
		audio = AudioLoop.loop(this, audio, playing, maxVolume, 0F, false);
	}

	@Override
	public void audioLoop(boolean playing, float volume, float pitch) {
		audio = AudioLoop.loop(this, audio, playing, volume, pitch, true);
	}

	@Override
	public SoundHandle createAudioLoop() {
		// The loop plays 2 blocks above the centre of the block's position.
		return AudioSystem.getLoopedSound(ModSounds.SOYUZ_READY.get(), SoundSource.BLOCKS,
				worldPosition.getX() + 0.5F, worldPosition.getY() + 2F, worldPosition.getZ() + 0.5F, 1.0F, 100F, 1.0F, 20);
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		if(slot == 0) return stack.getItem() instanceof ItemSoyuz;
		if(slot == 1) return stack.getItem() instanceof IDesignatorItem;
		if(slot == 3) return Library.isBattery(stack);
		// Slots 2, 4, 6 and 8 upward accept any item; slots 5 and 7 refuse every item here.
		return slot == 2 || slot == 4 || slot == 6 || slot >= 8;
	}

	@Override public long getPower() { return power; }
	@Override public void setPower(long power) { this.power = power; }
	@Override public long getMaxPower() { return MAX_POWER; }

	@Override public FluidTankNTM[] getReceivingTanks() { return tanks; }
	@Override public FluidTankNTM[] getAllTanks() { return tanks; }

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerSoyuzLauncher(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// Write order must match the read order in deserialize exactly.
		buf.writeLong(power);
		buf.writeByte(mode);
		buf.writeBoolean(starting);
		buf.writeInt(countdown);
		buf.writeInt(rocketType);
		tanks[0].serialize(buf);
		tanks[1].serialize(buf);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		power = buf.readLong();
		// Read as a byte to match writeByte in serialize.
		mode = buf.readByte();
		starting = buf.readBoolean();
		countdown = buf.readInt();
		rocketType = buf.readInt();
		tanks[0].deserialize(buf);
		tanks[1].deserialize(buf);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		// rocketType is not saved; serverTick recomputes it from slot 0.
		out.putLong("power", power);
		out.putInt("mode", mode);
		out.putBoolean("starting", starting);
		out.putInt("countdown", countdown);
		tanks[0].writeToNBT(out, "t0");
		tanks[1].writeToNBT(out, "t1");
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		power = in.getLongOr("power", 0L);
		mode = in.getIntOr("mode", MODE_SATELLITE);
		starting = in.getBooleanOr("starting", false);
		// A missing key falls back to a full countdown, the same value a new launcher starts with.
		countdown = in.getIntOr("countdown", COUNTDOWN);
		tanks[0].readFromNBT(in, "t0");
		tanks[1].readFromNBT(in, "t1");
	}
}
