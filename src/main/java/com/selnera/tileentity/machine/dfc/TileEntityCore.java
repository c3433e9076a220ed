package com.selnera.tileentity.machine.dfc;

import com.selnera.inventory.container.ContainerCore;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.world.Explosions;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The dark fusion core. The emitters' beams heat it; while both fuel tanks hold fuel, every joule
 * that heats it comes out multiplied, for the receivers to take. The stabilizers' field keeps the
 * heat down; with the heat at 100% and no field left it starts melting down and blows up.
 */
public class TileEntityCore extends TileEntityMachineBase implements MenuProvider {

	public static final int MELTDOWN_TICKS = 200;

	public final FluidTankNTM[] tanks = {new FluidTankNTM(Fluids.DEUTERIUM, 128_000), new FluidTankNTM(Fluids.TRITIUM, 128_000)};
	/** Heat in percent. */
	public int heat;
	public int prevHeat;
	/** Stabilizing field in percent. */
	public int field;
	public int color = 0xFFFFFF;
	/** Counts down once the meltdown has begun, -1 otherwise. */
	public int meltdownTick = -1;
	private long joulesIn;
	private long pool;
	private int fieldIn;

	public TileEntityCore(BlockPos pos, BlockState state) {
		super(ModBlockEntities.DFC_CORE.get(), pos, state, 3);
	}

	@Override public String getDefaultName() { return "container.dfcCore"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityCore te) {
		te.prevHeat = te.heat;
		te.field = Math.min(100, te.fieldIn);
		te.fieldIn = 0;
		boolean fueled = te.tanks[0].getFill() > 0 && te.tanks[1].getFill() > 0;
		te.pool = 0;
		if(te.joulesIn > 0) {
			te.heat = (int) Math.min(100, te.heat + Math.max(1, te.joulesIn / 1_000_000));
			if(fueled) {
				te.tanks[0].setFill(te.tanks[0].getFill() - 1);
				te.tanks[1].setFill(te.tanks[1].getFill() - 1);
				te.pool = te.joulesIn * 10;
			}
		}
		te.joulesIn = 0;
		te.color = fueled ? te.tanks[0].getTankType().getColor() : 0xFFFFFF;
		if(te.heat >= 100 && te.field <= 0) {
			if(te.meltdownTick < 0) te.meltdownTick = MELTDOWN_TICKS;
			if(--te.meltdownTick <= 0) {
				level.removeBlock(pos, false);
				Explosions.explode(level, null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 30F, true, Level.ExplosionInteraction.TNT);
				return;
			}
		} else {
			te.meltdownTick = -1;
		}
		// The field and the core's own loss cool it once the meltdown check has seen this tick's heat.
		te.heat = Math.max(0, te.heat - te.field / 10 - 1);
		te.networkPackNT();
	}

	/** An emitter's beam delivers its energy. */
	public void addJoules(long joules) {
		joulesIn += joules;
	}

	/** A stabilizer's beam adds to the field. */
	public void addField(int watts) {
		fieldIn += watts;
	}

	/** A receiver takes what it can from the energy the core gave off. */
	public long takeEnergy(long max) {
		long taken = Math.min(max, pool);
		pool -= taken;
		return taken;
	}

	public int getHeatScaled(int scale) {
		return heat * scale / 100;
	}

	public int getFieldScaled(int scale) {
		return field * scale / 100;
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerCore(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		tanks[0].serialize(buf);
		tanks[1].serialize(buf);
		buf.writeInt(heat);
		buf.writeInt(field);
		buf.writeInt(color);
		buf.writeInt(meltdownTick);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		tanks[0].deserialize(buf);
		tanks[1].deserialize(buf);
		prevHeat = heat;
		heat = buf.readInt();
		field = buf.readInt();
		color = buf.readInt();
		meltdownTick = buf.readInt();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		tanks[0].writeToNBT(out, "0");
		tanks[1].writeToNBT(out, "1");
		out.putInt("heat", heat);
		out.putInt("meltdownTick", meltdownTick);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		tanks[0].readFromNBT(in, "0");
		tanks[1].readFromNBT(in, "1");
		heat = in.getIntOr("heat", 0);
		meltdownTick = in.getIntOr("meltdownTick", -1);
	}
}
