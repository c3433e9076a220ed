package com.selnera.tileentity.machine.rbmk;

import com.selnera.blocks.machine.rbmk.ModRBMKBlocks;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePort;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.world.Explosions;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * An RBMK column, held at its core block. Every column shares its heat with its four neighbours,
 * sheds some to the air, boils the water a ReaSim inlet hands it, and melts down once its heat
 * passes the limit.
 */
public abstract class BlockEntityRBMKBase extends TileEntityMachineBase implements IRBMKTicking {

	public static final double ROOM_TEMPERATURE = 20D;

	protected TilePort.PortDef[] cachedPorts;

	public double heat = ROOM_TEMPERATURE;
	/** Water and steam held for ReaSim boiling, fed by inlets and drained by outlets. */
	public int reasimWater;
	public int reasimSteam;

	protected BlockEntityRBMKBase(BlockEntityType<?> type, BlockPos pos, BlockState state, int slots) {
		super(type, pos, state, slots);
	}

	public abstract RBMKColumnType getColumnType();

	public double maxHeat() {
		return 1500D;
	}

	@Override
	public void tickServer() {
		moveHeat();
		if(RBMKDials.getReasimBoilers(level)) boilWater();
		coolPassively();
		if(heat > maxHeat() && !RBMKDials.getMeltdownsDisabled(level)) {
			meltdown();
			return;
		}
		markChanged();
		networkPackNT();
	}

	/** Columns directly next to this one, at the same height. */
	public List<BlockEntityRBMKBase> neighbours() {
		List<BlockEntityRBMKBase> list = new ArrayList<>(4);
		for(Direction dir : Direction.Plane.HORIZONTAL) {
			BlockPos other = worldPosition.relative(dir);
			if(level.isLoaded(other) && level.getBlockEntity(other) instanceof BlockEntityRBMKBase column) list.add(column);
		}
		return list;
	}

	/** Evens out heat with the neighbours; the sum over all of them stays the same. */
	protected void moveHeat() {
		List<BlockEntityRBMKBase> group = neighbours();
		if(group.isEmpty()) return;
		group.add(this);
		double sum = 0;
		for(BlockEntityRBMKBase column : group) sum += column.heat;
		double average = sum / group.size();
		double flow = RBMKDials.getColumnHeatFlow(level);
		for(BlockEntityRBMKBase column : group) column.heat += (average - column.heat) * flow;
	}

	protected void coolPassively() {
		heat = Math.max(ROOM_TEMPERATURE, heat - RBMKDials.getPassiveCooling(level));
	}

	/** Above 100 degrees, ReaSim water turns into steam, one degree per 10 mB. */
	protected void boilWater() {
		if(reasimWater <= 0 || heat <= 100D) return;
		int boiled = (int) Math.min(reasimWater, (heat - 100D) * 10D);
		reasimWater -= boiled;
		reasimSteam += boiled;
		heat -= boiled / 10D;
	}

	/** How a neutron ray crossing this column is changed; false stops the ray. */
	public boolean passFlux(BlockEntityRBMKRod source, double[] flux) {
		return true;
	}

	/** Turns the column into burning debris and blows up its top. */
	public void meltdown() {
		Level world = level;
		BlockPos pos = worldPosition;
		int height = RBMKDials.getColumnHeight(world);
		for(int i = height; i >= 0; i--) {
			world.setBlock(pos.above(i), i == 0 ? ModRBMKBlocks.rbmk_debris_burning.get().defaultBlockState() : net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
		}
		Explosions.explode(world, null, pos.getX() + 0.5, pos.getY() + height + 0.5, pos.getZ() + 0.5, 4F, true, Level.ExplosionInteraction.BLOCK);
	}

	/** Pipes meet a column at the top of its top cell. */
	public TilePort.PortDef[] getPorts() {
		if(cachedPorts == null) {
			cachedPorts = new TilePort.PortDef[] {
				TilePort.PortDef.make(worldPosition.getX(), worldPosition.getY() + RBMKDials.getColumnHeight(level), worldPosition.getZ(), ForgeDirection.UP)
			};
		}
		return cachedPorts;
	}

	/** What the console and displays show for this column. */
	public RBMKColumn getColumnData() {
		return new RBMKColumn(getColumnType(), heat, maxHeat());
	}

	public void markChanged() {
		setChanged();
	}

	/** What a diagnostics request is told about the column. */
	public void writeDiagnostics(CompoundTag diagnosis) {
		diagnosis.putString("type", getColumnType().name());
		diagnosis.putDouble("heat", heat);
		diagnosis.putDouble("maxHeat", maxHeat());
		diagnosis.putInt("reasimWater", reasimWater);
		diagnosis.putInt("reasimSteam", reasimSteam);
	}

	/** The column the given neighbour position holds, or null. */
	public static BlockEntityRBMKBase columnAt(Level level, BlockPos pos) {
		if(!level.isLoaded(pos)) return null;
		BlockEntity be = level.getBlockEntity(pos);
		return be instanceof BlockEntityRBMKBase column ? column : null;
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeDouble(heat);
		buf.writeInt(reasimWater);
		buf.writeInt(reasimSteam);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		heat = buf.readDouble();
		reasimWater = buf.readInt();
		reasimSteam = buf.readInt();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putDouble("heat", heat);
		out.putInt("reasimWater", reasimWater);
		out.putInt("reasimSteam", reasimSteam);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		heat = in.getDoubleOr("heat", ROOM_TEMPERATURE);
		reasimWater = in.getIntOr("reasimWater", 0);
		reasimSteam = in.getIntOr("reasimSteam", 0);
	}
}
