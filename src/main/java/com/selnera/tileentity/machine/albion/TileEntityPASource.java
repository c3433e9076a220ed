/*
 * Runs one particle at a time from this source through whatever accelerator parts lie along its
 * path. Each server tick either launches a new particle, which takes one item from each of slots 1
 * and 2 plus USAGE power, or moves the current one up to ten single-block steps. At each step the
 * part at the particle's new position checks, focuses, accelerates, bends or detects it.
 * Particle.crash writes its reason into the source's state, and step then drops the particle, so
 * the next tick can launch again. The running particle's items, momentum, defocus, distance,
 * position and direction are saved with the block.
 */
package com.selnera.tileentity.machine.albion;

import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.inventory.container.ContainerPASource;
import com.selnera.blockentity.machine.albion.AcceleratorComponent;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Particle source: makes a particle of the two ingredients in slots 1 and 2 and sends it out of its
 * clockwise end. The particle travels ten blocks a tick through the accelerator's parts; it is lost when it
 * leaves the beamline or drifts too far out of focus, and ends in a detector. Slots 3 and 4 take
 * back the ingredients of a cancelled particle.
 */
public class TileEntityPASource extends TileEntityCooledBase {

	/**
	 * Power asked of operate for each launch; when operate(USAGE) returns false, no particle is
	 * made and the ingredients stay in their slots.
	 */
	public static final long USAGE = 1_000_000L;
	/**
	 * The check is strictly greater, so a defocus of exactly 100 still runs. Each step adds 1, so
	 * a particle that is never refocused crashes on its 101st block.
	 */
	public static final int MAX_DEFOCUS = 100;

	/** Where the source's particle run stands; the crash states say why a run ended early. */
	public enum PAState {
		IDLE, RUNNING, SUCCESS, PAUSE_UNLOADED,
		CRASH_DEFOCUS, CRASH_DERAIL, CRASH_CANNOT_ENTER, CRASH_NOCOOL, CRASH_NOPOWER, CRASH_NOCOIL,
		CRASH_OVERSPEED, CRASH_UNDERSPEED, CRASH_NORECIPE
	}

	/** A particle on its way through the accelerator. */
	public static class Particle {
		public final ItemStack input1;
		public final ItemStack input2;
		/**
		 * Every new particle starts at 10, and loadData uses the same default; lastSpeed copies
		 * this value when a run ends.
		 */
		public int momentum = 10;
		public int defocus;
		public int distance;
		/**
		 * Back-reference that lets crash write the reason straight into the owning source's state.
		 */
		private final TileEntityPASource source;
		/**
		 * Once set, step drops the particle at the end of that same step, and the detector branch
		 * skips detection for it.
		 */
		private boolean crashed;
		/**
		 * Advanced one block along dir at the start of every step; an accelerator component's exit
		 * may replace it outright.
		 */
		BlockPos pos;
		/**
		 * Only a dipole changes this, replacing it with the direction its bend returns.
		 */
		Direction dir;

		Particle(TileEntityPASource source, ItemStack input1, ItemStack input2, BlockPos pos, Direction dir) {
			this.source = source;
			this.input1 = input1;
			this.input2 = input2;
			this.pos = pos;
			this.dir = dir;
		}

		/** Ends the run; the source shows why. */
		public void crash(PAState reason) {
			// Only marks the particle; step is what clears the source's particle field after a
			// crash.
			crashed = true;
			source.state = reason;
		}

		public void addDistance(int blocks) {
			distance += blocks;
		}

		/** Blurs the beam; too much and the particle is lost. */
		public void defocus(int amount) {
			defocus += amount;
			if(defocus > MAX_DEFOCUS) crash(PAState.CRASH_DEFOCUS);
		}
	}

	/**
	 * Null means no run is in progress; serverTick then tries to launch on every tick until the
	 * ingredients and power are there.
	 */
	public Particle particle;
	public PAState state = PAState.IDLE;
	/** The momentum of the last particle that finished its run. */
	public int lastSpeed;

	public TileEntityPASource(BlockPos pos, BlockState state) {
		super(ModBlockEntities.PA_SOURCE.get(), pos, state, 5);
	}

	@Override public String getDefaultName() { return "container.paSource"; }
	@Override public long getMaxPower() { return 10_000_000L; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityPASource te) {
		te.tickCooling();
		// The loop re-checks particle on each pass because step nulls it on a crash or at a
		// detector, so nothing moves after a run ends. A tick that launches does not also step.
		// While the next block is unloaded, each pass returns at once, so the particle stays put.
		if(te.particle == null) te.launch(state);
		else for(int i = 0; i < 10 && te.particle != null; i++) te.step(level);
	}

	private void launch(BlockState state) {
		ItemStack a = inventory.getStackInSlot(1);
		ItemStack b = inventory.getStackInSlot(2);
		// Short-circuiting means operate is only called, and power only drawn, when both
		// ingredient slots hold something.
		if(a.isEmpty() || b.isEmpty() || !operate(USAGE)) return;
		// The beam direction is the clockwise turn of the facing that facingOrdinal reads from the
		// block state.
		Direction dir = Direction.from3DDataValue(MachineCore.facingOrdinal(state, 2)).getClockWise();
		// The beam leaves through the source's clockwise end (the window its placement preview marks).
		BlockPos start = worldPosition;
		while(worldPosition.equals(MultiblockSurface.coreOfAny(level, start.relative(dir)))) start = start.relative(dir);
		// The loop above leaves start on the last block of the source's own body along dir, so the
		// first step lands outside it; with a body two blocks long that way, the particle starts
		// two blocks out and first enters the third. split(1) takes one item off each slot's
		// stack.
		particle = new Particle(this, a.split(1), b.split(1), start, dir);
		this.state = PAState.RUNNING;
		inventory.setStackInSlot(1, a);
		inventory.setStackInSlot(2, b);
		setChanged();
	}

	private void step(Level level) {
		// While the next block is unloaded, nothing moves or accrues; the next step that goes
		// through sets RUNNING again.
		if(!level.isLoaded(particle.pos.relative(particle.dir))) {
			state = PAState.PAUSE_UNLOADED;
			return;
		}
		this.state = PAState.RUNNING;
		// Every block moved adds one distance and one defocus, beamline blocks included. A defocus
		// crash raised here still lets the rest of this step run before the particle is dropped.
		particle.pos = particle.pos.relative(particle.dir);
		particle.addDistance(1);
		particle.defocus(1);
		// A multiblock part is found through its core entity; a plain block entity at the position
		// is only the fallback.
		BlockEntity part = MultiblockSurface.coreEntity(level, particle.pos);
		if(part == null) part = level.getBlockEntity(particle.pos);
		boolean ok;
		// A component is asked first; only if it accepts is the particle entered into it and its
		// exit looked up.
		if(part instanceof AcceleratorComponent component) {
			ok = component.canAcceptParticle(particle, particle.dir, particle.pos);
			if(ok) {
				component.onParticleEnter(particle, particle.dir);
				BlockPos exit = component.getParticleExit(particle);
				// The exit replaces the position, and the next step moves one block on from there
				// along the current direction.
				if(exit != null) particle.pos = exit;
			} else {
				particle.crash(PAState.CRASH_CANNOT_ENTER);
			}
		} else if(part instanceof TileEntityPABeamline) ok = true;
		else if(part instanceof TileEntityPAQuadrupole quad) ok = quad.focus(particle);
		else if(part instanceof TileEntityPARFC rfc) { rfc.accelerate(particle); ok = true; }
		else if(part instanceof TileEntityPADipole dipole) {
			// The dipole returns the new direction, or null to refuse; a refusal falls through to
			// the derail check below.
			Direction out = dipole.bend(particle);
			ok = out != null;
			if(ok) particle.dir = out;
		} else if(part instanceof TileEntityPADetector detector) {
			// A particle that has already crashed is not handed to the detector and keeps its
			// earlier crash reason.
			if(!particle.crashed && !detector.detect(particle)) particle.crash(PAState.CRASH_NORECIPE);
			// lastSpeed is recorded whether the run succeeded or not.
			lastSpeed = particle.momentum;
			if(!particle.crashed) state = PAState.SUCCESS;
			particle = null;
			// Returning here skips the derail check, since the run has already ended at the
			// detector.
			return;
		} else ok = false;
		// Air, an unknown block entity, or any refusal counts as a derail. The crashed guard keeps
		// an earlier reason, such as a defocus crash from this same step, from being overwritten.
		if(!ok && !particle.crashed) particle.crash(PAState.CRASH_DERAIL);
		if(particle.crashed) {
			lastSpeed = particle.momentum;
			particle = null;
		}
	}

	/** Calls the particle back and returns its ingredients to slots 3 and 4. */
	public void cancelParticle() {
		// Without a running particle there is nothing to return, so the state is left as it is.
		if(particle == null) return;
		// insertItem hands back whatever did not fit in the slot, and that part is dropped as an
		// item at the source, so the ingredients are not destroyed.
		Containers.dropItemStack(level, worldPosition.getX(), worldPosition.getY(), worldPosition.getZ(), inventory.insertItem(3, particle.input1, false));
		Containers.dropItemStack(level, worldPosition.getX(), worldPosition.getY(), worldPosition.getZ(), inventory.insertItem(4, particle.input2, false));
		particle = null;
		state = PAState.IDLE;
		setChanged();
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Only slots 0 to 2 accept items through this check; slots 3 and 4 receive returned
		// ingredients only through cancelParticle.
		return slot < 3;
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerPASource(id, inventory, this);
	}

	@Override
	public void serialize(net.minecraft.network.RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// The state goes over the wire as one byte holding its ordinal; the 13 constants fit
		// easily.
		buf.writeByte(state.ordinal());
		buf.writeInt(lastSpeed);
	}

	@Override
	public void deserialize(net.minecraft.network.RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		// floorMod maps any byte, even a negative one, into the enum's range, so a bad value
		// cannot throw; -1 becomes index 12, CRASH_NORECIPE.
		state = PAState.values()[Math.floorMod(buf.readByte(), PAState.values().length)];
		lastSpeed = buf.readInt();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		// The state is always saved; the particle's fields are written only while a run is in
		// progress.
		out.putInt("state", state.ordinal());
		if(particle == null) return;
		out.store("input1", ItemStack.CODEC, particle.input1);
		out.store("input2", ItemStack.CODEC, particle.input2);
		out.putInt("momentum", particle.momentum);
		out.putInt("defocus", particle.defocus);
		out.putInt("distance", particle.distance);
		// The position is packed into one long, and loadData unpacks it with BlockPos.of.
		out.putLong("particlePos", particle.pos.asLong());
		out.putInt("particleDir", particle.dir.get3DDataValue());
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		state = PAState.values()[Math.floorMod(in.getIntOr("state", 0), PAState.values().length)];
		ItemStack input1 = in.read("input1", ItemStack.CODEC).orElse(ItemStack.EMPTY);
		ItemStack input2 = in.read("input2", ItemStack.CODEC).orElse(ItemStack.EMPTY);
		// A particle is rebuilt only when both ingredients were saved; if either is missing, there
		// is no run after loading.
		particle = input1.isEmpty() || input2.isEmpty() ? null : new Particle(this, input1, input2, BlockPos.of(in.getLongOr("particlePos", 0L)), Direction.from3DDataValue(in.getIntOr("particleDir", 0)));
		if(particle == null) return;
		// These defaults match a freshly launched particle.
		particle.momentum = in.getIntOr("momentum", 10);
		particle.defocus = in.getIntOr("defocus", 0);
		particle.distance = in.getIntOr("distance", 0);
	}
}
