/*
 * Adds a rocking beam to the shared oil drill. serverTick records whether stored power covers the
 * per-step draw and then runs the base drill tick. The flag is synced so the client can advance
 * the beam angle, and rot with prevRot lets the renderer interpolate between ticks.
 */
package com.selnera.tileentity.machine.oil;

import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** The pumpjack: a faster oil drill whose beam rocks while it pumps. */
public class TileEntityMachinePumpjack extends TileEntityOilDrillBase {

	public float rot;
	public float prevRot;
	private boolean pumping;

	public TileEntityMachinePumpjack(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_PUMPJACK.get(), pos, state, 1);
	}

	@Override public String getDefaultName() { return "container.pumpjack"; }
	@Override public long getMaxPower() { return 250_000L; }
	@Override public long getPowerReq() { return 200L; }
	@Override public int getDelay() { return 25; }
	@Override protected int oilPerStep() { return 750; }
	@Override protected int gasPerStep() { return 50; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachinePumpjack te) {
		// Taken before the base tick runs, so it reflects the power held at the start of this
		// tick.
		te.pumping = te.power >= te.getPowerReq();
		TileEntityOilDrillBase.serverTick(level, pos, state, te);
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachinePumpjack te) {
		te.prevRot = te.rot;
		// At 5 degrees a tick, the angle goes through a full 360 degrees every 72 ticks.
		if(te.pumping) te.rot += 5F;
		if(te.rot >= 360F) {
			// Both angles drop by 360 together, so the 5-degree gap between them stays intact and
			// interpolation doesn't sweep backwards across the wrap.
			te.rot -= 360F;
			te.prevRot -= 360F;
		}
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// pumping is synced but never saved; after a reload it stays false until the first server
		// tick sets it.
		buf.writeBoolean(pumping);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		pumping = buf.readBoolean();
	}
}
