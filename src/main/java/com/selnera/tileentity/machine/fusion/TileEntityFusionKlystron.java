/*
 * Converts stored HE into KyU and delivers it to the torus node it faces, at up to outputTarget
 * each tick. serverTick pulls in power through the ports and claims the node. It then delivers
 * through FusionNodes.provideKyU and records the amount in output. On the client, output and
 * outputTarget set the fan speed, and the menu changes outputTarget through setOutputTarget. The
 * power, output and target are synced, but only power and the target are saved.
 */
package com.selnera.tileentity.machine.fusion;
import com.selnera.tileentity.machine.MachineAudio;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.core.Direction;
import com.selnera.capability.BlockLookupCache;
import com.selnera.blockentity.machine.fusion.FusionPorts;

import com.selnera.blockentity.AudioLoop;
import com.selnera.sound.SoundHandle;
import com.selnera.sound.ModSounds;

import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.inventory.container.ContainerFusionKlystron;
import com.selnera.lib.DirPos;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePort;
import com.selnera.tileentity.TilePortShapes;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Klystron: turns power into microwave energy (KyU) for the torus it faces, up to the output target
 * set in its menu, one KyU for 10 HE. Its fan spins while it delivers.
 */
public class TileEntityFusionKlystron extends TileEntityMachineBase implements IEnergyReceiverMK2, MenuProvider, AudioLoop {

	private final MachineAudio audio = new MachineAudio(this, ModSounds.FUSION_REACTOR_RUNNING::get, 2.5F, 30F);

	@Override public void audioLoop(boolean playing, float volume) { audio.loop(playing, volume); }
	@Override public void audioLoop(boolean playing, float volume, float pitch) { audio.loop(playing, volume, pitch); }
	@Override public SoundHandle createAudioLoop() { return audio.create(); }


	/**
	 * Conversion rate: 10 HE buys 1 KyU.
	 */
	public static final long HE_PER_KYU = 10L;

	/**
	 * Stored HE, filled by the energy ports and drained by deliveries.
	 */
	public long power;
	/**
	 * KyU delivered in the latest server tick, or 0. It is synced so the client fan can follow it.
	 */
	public long output;
	public long outputTarget;
	/**
	 * The fan angle in degrees. prevFan keeps the previous tick's angle so the two can be blended.
	 */
	public float fan;
	public float prevFan;
	public float fanSpeed;

	/**
	 * Port layout, built on first use and kept.
	 */
	protected TilePort.PortDef[] cachedPorts;

	public TileEntityFusionKlystron(BlockPos pos, BlockState state) {
		this(ModBlockEntities.FUSION_KLYSTRON.get(), pos, state);
	}

	/**
	 * Lets a subtype pass its own block entity type while reusing one inventory slot and all of
	 * this logic.
	 */
	protected TileEntityFusionKlystron(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state, 1);
	}

	@Override public String getDefaultName() { return "container.fusionKlystron"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityFusionKlystron te) {
		te.setupPowerPorts(te.getPorts());
		te.updateAllPorts();
		// Reset first, so a tick without a claim or without a taker reports 0.
		te.output = 0;
		if(FusionLink.claim(level, te, FusionNodes.node(level, pos, FusionNodes.facing(state)), 20)) {
			// Limited by both the target and the stock. A target of 500 with 3,000 HE gives 300
			// KyU.
			long kyu = Math.min(te.outputTarget, te.power / HE_PER_KYU);
			if(kyu > 0 && FusionNodes.provideKyU(level, pos, FusionNodes.facing(state), kyu)) {
				// Power is charged only when the delivery is accepted.
				te.power -= kyu * HE_PER_KYU;
				te.output = kyu;
			}
		}
		te.networkPackNT();
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityFusionKlystron te) {
		// The share is output divided by target. A target of 0 or less gives 0 instead of dividing
		// by zero.
		te.spinFan(te.output > 0, te.outputTarget <= 0 ? 0F : (float) te.output / te.outputTarget);
		com.selnera.client.FusionSound.tick(te);
	}

	/** Speeds the fan toward the given share of full speed while running, and lets it run down otherwise. */
	protected void spinFan(boolean running, float share) {
		prevFan = fan;
		// A running fan aims for at least a fifth of 30 degrees a tick. A share of 0.1 gives 6,
		// and a share of 1 gives 30.
		float target = running ? 30F * Math.max(0.2F, share) : 0F;
		// Closes 10% of the gap each tick, so the fan speeds up and runs down smoothly.
		fanSpeed += (target - fanSpeed) * 0.1F;
		fan += fanSpeed;
		// Both angles are wrapped by the same amount, so the blend between them stays continuous
		// across 360.
		if(fan >= 360F) {
			fan -= 360F;
			prevFan -= 360F;
		}
	}

	/** The klystron's one port: its front, where the energy leaves for the torus or a coupler. */
	public static List<FusionPorts.Port> links(BlockPos core, Direction facing) {
		return List.of(new FusionPorts.Port(FusionPorts.Kind.KLYSTRON, core, facing));
	}

	/** Hands klystron energy to what the looked-up peer is; false when it takes none. */
	public static boolean provideKyU(BlockLookupCache<BlockEntity> peer, long amount) {
		BlockEntity be = peer == null ? null : peer.find();
		// A coupler is resolved to the torus it links to. Anything else counts as no taker.
		TileEntityFusionTorus torus = be instanceof TileEntityFusionTorus t ? t : be instanceof TileEntityFusionCoupler coupler ? coupler.linkedTorus() : null;
		// A missing peer or a zero or negative amount delivers nothing and reports false.
		if(torus == null || amount <= 0) return false;
		torus.addKyU(amount);
		return true;
	}

	public void setOutputTarget(long target) {
		// Negative targets are stored as 0, which stops all output.
		outputTarget = Math.max(0L, target);
		setChanged();
	}

	public List<DirPos> getConPos() {
		return List.of(TilePort.PortDef.connections(getPorts()));
	}

	public TilePort.PortDef[] getPorts() {
		// Built once from the block's position, which does not change for a placed block entity.
		if(cachedPorts == null) cachedPorts = TilePortShapes.around(worldPosition.getX(), worldPosition.getY(), worldPosition.getZ());
		return cachedPorts;
	}

	@Override public long getPower() { return power; }
	@Override public void setPower(long power) { this.power = power; }
	/**
	 * Holds 20 ticks of output at the target, but never less than 1,000,000 HE. A target of 500
	 * gives 100,000, so 1,000,000 applies. A target of 10,000 gives 2,000,000.
	 */
	@Override public long getMaxPower() { return Math.max(1_000_000L, outputTarget * HE_PER_KYU * 20); }

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerFusionKlystron(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeLong(power);
		buf.writeLong(output);
		buf.writeLong(outputTarget);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		power = buf.readLong();
		output = buf.readLong();
		outputTarget = buf.readLong();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		// output is not saved, since serverTick works it out again on every tick.
		out.putLong("power", power);
		out.putLong("outputTarget", outputTarget);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		power = in.getLongOr("power", 0L);
		outputTarget = in.getLongOr("outputTarget", 0L);
	}
}
