/*
 * Runs a boiler that turns feed fluid into the output fluid of its HeatRecipes boiler step. Each
 * server tick it binds its fluid ports, pulls heat from the heat handler at the core of the
 * multiblock below, and boils as many whole operations as heat, feed and output room allow. If it
 * may burst and both heat and the output tank are at their limits, it empties, explodes and sets
 * hasExploded, after which serverTick does nothing. Subclasses change the limits, the burst rule
 * and the port height through the protected constructor and the two hooks.
 */
package com.selnera.tileentity.machine;

import com.selnera.blockentity.AudioLoop;
import com.selnera.sound.SoundHandle;
import com.selnera.sound.ModSounds;

import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.api.tile.HeatHandler;
import com.selnera.api.tile.HeatIntake;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.HeatRecipes;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.tileentity.TilePort;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.world.Explosions;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Takes heat from the heater below and boils the fluid piped in. When the steam has nowhere to go
 * and the heat tops out, the boiler bursts and stops working for good.
 */
public class TileEntityHeatBoiler extends TileEntityLoadedBase implements IFluidStandardTransceiverMK2, AudioLoop {

	/**
	 * The three AudioLoop methods below forward to this object.
	 */
	private final MachineAudio audio = new MachineAudio(this, ModSounds.BOILER::get, 1F, 10F);

	@Override public void audioLoop(boolean playing, float volume) { audio.loop(playing, volume); }
	@Override public void audioLoop(boolean playing, float volume, float pitch) { audio.loop(playing, volume, pitch); }
	@Override public SoundHandle createAudioLoop() { return audio.create(); }


	/**
	 * Index 0 is the feed tank and index 1 the output tank; every method here relies on that
	 * order.
	 */
	public final FluidTankNTM[] tanks;
	public int heat;
	public boolean hasExploded;
	/** Whether the boiler made steam on its last tick; drives the loop sound. */
	public boolean isBoiling;
	/**
	 * Cap on stored heat, and also the burst threshold.
	 */
	protected final int maxHeat;

	/**
	 * Built on first use from the block's facing and then kept; a later facing change does not
	 * rebuild it.
	 */
	protected TilePort.PortDef[] cachedPorts;

	public TileEntityHeatBoiler(BlockPos pos, BlockState state) {
		this(ModBlockEntities.HEAT_BOILER.get(), pos, state, 3_200_000, 16_000, 1_600_000);
	}

	protected TileEntityHeatBoiler(BlockEntityType<?> type, BlockPos pos, BlockState state, int maxHeat, int input, int output) {
		super(type, pos, state);
		this.maxHeat = maxHeat;
		// The output tank starts as steam, but boil retypes it to whatever the feed's step
		// produces.
		this.tanks = new FluidTankNTM[] {new FluidTankNTM(Fluids.WATER, input), new FluidTankNTM(Fluids.STEAM, output)};
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityHeatBoiler te) {
		if(te.hasExploded) return;
		// Ports are bound from the cached list every tick, before port transfers run.
		te.setupFluidPorts(te.getPorts());
		te.updatePortFIFO();
		HeatHandler source = MultiblockSurface.coreEntity(level, pos.below()) instanceof HeatHandler h ? h : null;
		// Heat comes in at a rate of 0.1 here, against 0.25 in the furnaces.
		te.heat = HeatIntake.GAP_IN_ROOM.pull(source, te.heat, te.maxHeat, 0.1D);
		te.boil();
		// Bursting needs all three: the subclass allows it, heat is at or above the cap, and the
		// output tank is full.
		if(te.canBurst() && te.heat >= te.maxHeat && te.tanks[1].getFill() >= te.tanks[1].getMaxFill()) {
			te.hasExploded = true;
			// Output and heat are cleared before the blast, so the saved state is an empty, spent
			// boiler.
			te.tanks[1].setFill(0);
			te.heat = 0;
			// A strength 5 blast, centred on the block and two blocks above its base.
			Explosions.explode(level, null, pos.getX() + 0.5, pos.getY() + 2, pos.getZ() + 0.5, 5F, false, Level.ExplosionInteraction.BLOCK);
		}
		te.setChanged();
		te.networkPackNT();
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityHeatBoiler te) {
		// Cloud particles appear only while the output tank is over 90% full and the boiler is
		// intact.
		if(!te.hasExploded && te.tanks[1].getFill() > te.tanks[1].getMaxFill() * 0.9 && level.getRandom().nextInt(10) == 0) {
			level.addParticle(net.minecraft.core.particles.ParticleTypes.CLOUD, pos.getX() + 0.5, pos.getY() + 4.2, pos.getZ() + 0.5, 0, 0.1, 0);
		}
		com.selnera.client.BoilerSound.tick(te);
	}

	/** Whether the boiling loop should play. */
	public boolean tickSound() {
		return isBoiling && !hasExploded;
	}

	/** The tank the boiler draws its feed from. */
	public FluidTankNTM receivingTank() {
		return tanks[0];
	}

	/** The tank the boiler fills with what it boils off. */
	public FluidTankNTM deliveryTank() {
		return tanks[1];
	}

	protected boolean canBurst() {
		return true;
	}

	protected int topLayer() {
		return 3;
	}

	/** Boils as much as the heat, the input and the room left for steam allow. */
	protected void boil() {
		// Cleared first, so every early return below leaves the sound off.
		isBoiling = false;
		HeatRecipes.HeatStep step = HeatRecipes.getBoilerStep(tanks[0].getTankType());
		if(step == null) return;
		// The output tank follows the feed: a new feed type changes the output type on the next
		// boil.
		if(tanks[1].getTankType() != step.output()) tanks[1].setTankType(step.output());
		// Only whole operations count, limited by the smallest of three bounds; for example, heat
		// 1,000, feed 5 and output room 30, with a step needing 100 heat and 1 feed and making 10,
		// give min(10, 5, 3) = 3.
		int ops = Math.min(heat / step.heatReq(), tanks[0].getFill() / step.amountReq());
		ops = Math.min(ops, (tanks[1].getMaxFill() - tanks[1].getFill()) / step.amountProduced());
		if(ops <= 0) return;
		tanks[0].setFill(tanks[0].getFill() - ops * step.amountReq());
		tanks[1].setFill(tanks[1].getFill() + ops * step.amountProduced());
		// Heat is spent only for the operations actually done; the rest stays for the next tick.
		heat -= ops * step.heatReq();
		isBoiling = true;
	}

	/** Pipes meet the boiler on the four sides of its top layer. */
	public TilePort.PortDef[] getPorts() {
		if(cachedPorts == null) {
			ForgeDirection dir = MachineCore.facing(getBlockState());
			ForgeDirection rot = dir.getRotation(ForgeDirection.UP);
			int x = worldPosition.getX();
			// Ports sit topLayer blocks above the base: 3 here, 4 in the industrial boiler.
			int y = worldPosition.getY() + topLayer();
			int z = worldPosition.getZ();
			// Four ports on the sides, along the facing and its rotation, plus one at the centre
			// facing up.
			cachedPorts = new TilePort.PortDef[] {
				TilePort.PortDef.make(x + dir.offsetX, y, z + dir.offsetZ, dir),
				TilePort.PortDef.make(x - dir.offsetX, y, z - dir.offsetZ, dir.getOpposite()),
				TilePort.PortDef.make(x + rot.offsetX, y, z + rot.offsetZ, rot),
				TilePort.PortDef.make(x - rot.offsetX, y, z - rot.offsetZ, rot.getOpposite()),
				TilePort.PortDef.make(x, y, z, ForgeDirection.UP)
			};
		}
		return cachedPorts;
	}

	/**
	 * Only the output tank sends and only the feed tank receives.
	 */
	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {tanks[1]}; }
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tanks[0]}; }
	@Override public FluidTankNTM[] getAllTanks() { return tanks; }

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		tanks[0].serialize(buf);
		tanks[1].serialize(buf);
		buf.writeInt(heat);
		buf.writeBoolean(hasExploded);
		buf.writeBoolean(isBoiling);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		tanks[0].deserialize(buf);
		tanks[1].deserialize(buf);
		heat = buf.readInt();
		hasExploded = buf.readBoolean();
		isBoiling = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		tanks[0].writeToNBT(out, "0");
		tanks[1].writeToNBT(out, "1");
		out.putInt("heat", heat);
		// isBoiling is not saved; the next boil sets it again.
		out.putBoolean("exploded", hasExploded);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		tanks[0].readFromNBT(in, "0");
		tanks[1].readFromNBT(in, "1");
		heat = in.getIntOr("heat", 0);
		hasExploded = in.getBooleanOr("exploded", false);
	}
}
