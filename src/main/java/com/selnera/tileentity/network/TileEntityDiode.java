package com.selnera.tileentity.network;

import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.blocks.network.CableDiode;
import com.selnera.inventory.container.CableDiodeMenu;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.ModEnergyNetBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.tileentity.TilePort.PortDef;
import com.selnera.uninos.ConnectionPriority;
import com.selnera.util.EnergyPush;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A power diode: power handed to it from any side but its output is passed straight on through
 * the output face, along {@link CableDiode#FACING}. It keeps nothing itself.
 */
public class TileEntityDiode extends TileEntityLoadedBase implements IEnergyReceiverMK2, MenuProvider {

	public static final long MAX_THROUGHPUT = 10_000_000_000L;

	/** Guards against power looping back in while it is being passed on. */
	private boolean forwarding;
	/** The most power passed on per tick; 0 passes none. */
	public long throughput = MAX_THROUGHPUT;
	public ConnectionPriority priority = ConnectionPriority.NORMAL;
	/** Power passed on in the tick {@link #passedTick}. */
	private long passed;
	private long passedTick;

	public TileEntityDiode(BlockPos pos, BlockState state) {
		super(ModEnergyNetBlockEntities.CABLE_DIODE.get(), pos, state);
	}

	/** Takes power in through every side but the output. */
	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityDiode te) {
		ForgeDirection out = te.output();
		PortDef[] ports = new PortDef[5];
		int i = 0;
		for(ForgeDirection dir : ForgeDirection.VALID_DIRECTIONS)
			if(dir != out) ports[i++] = new PortDef(pos.offset(dir.offsetX, dir.offsetY, dir.offsetZ), dir);
		te.setupPowerPorts(ports);
	}

	private ForgeDirection output() {
		return ForgeDirection.getOrientation(getBlockState().getValue(CableDiode.FACING));
	}

	@Override
	public boolean canConnect(ForgeDirection dir) {
		return dir != ForgeDirection.UNKNOWN;
	}

	/** Passes the power out through the output face and hands back what found no taker there. */
	@Override
	public long transferPower(long power, boolean simulate) {
		if(forwarding || !(level instanceof ServerLevel server)) return power;
		ForgeDirection out = output();
		BlockPos target = worldPosition.offset(out.offsetX, out.offsetY, out.offsetZ);
		long offered = Math.min(power, room());
		if(simulate) return power - Math.min(offered, EnergyPush.capacity(server, target, out, this));
		forwarding = true;
		try {
			long moved = EnergyPush.push(server, target, out, offered, this);
			passed += moved;
			return power - moved;
		} finally {
			forwarding = false;
		}
	}

	/** As a receiver it can take as much as the output side can. */
	@Override
	public long getReceiverSpeed() {
		if(!(level instanceof ServerLevel server)) return 0;
		ForgeDirection out = output();
		return Math.min(room(), EnergyPush.capacity(server, worldPosition.offset(out.offsetX, out.offsetY, out.offsetZ), out, this));
	}

	/** What may still pass this tick. */
	private long room() {
		long tick = level.getGameTime();
		if(tick != passedTick) {
			passedTick = tick;
			passed = 0;
		}
		return Math.max(0L, throughput - passed);
	}

	public ConnectionPriority getPriority() {
		return priority;
	}

	/** Sets the limit (clamped to 0..{@link #MAX_THROUGHPUT}) and the priority; an absent field keeps its value. */
	public void applySettings(boolean limitPresent, long limit, boolean priorityPresent, ConnectionPriority priority) {
		if(limitPresent) throughput = Math.clamp(limit, 0L, MAX_THROUGHPUT);
		if(priorityPresent) this.priority = priority;
		setChanged();
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getBlockState().getBlock().getDescriptionId());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new CableDiodeMenu(id, inventory, this);
	}

	@Override public long getPower() { return 0; }
	@Override public void setPower(long power) { }
	@Override public long getMaxPower() { return Long.MAX_VALUE; }

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putLong("limit", throughput);
		out.putInt("priority", priority.ordinal());
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		throughput = Math.clamp(in.getLongOr("limit", MAX_THROUGHPUT), 0L, MAX_THROUGHPUT);
		priority = ConnectionPriority.VALUES[Math.floorMod(in.getIntOr("priority", ConnectionPriority.NORMAL.ordinal()), ConnectionPriority.VALUES.length)];
	}
}
