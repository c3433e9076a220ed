/*
 * Soyuz launch pad block entity that runs a launch over eight pose values: positions[1..7] are the
 * service arms, each moving from 0 to 1, and positions[0] is the rocket's height.
 * launchFromControl pays LAUNCH_POWER and sets launching. Each server tick then opens the arms by
 * ARM_SPEED, and only once all seven reach 1 does the rocket climb, faster every tick. When it
 * reaches LAUNCH_HEIGHT, finishLaunch empties the rocket and cargo slots and resets every pose.
 * Both sides copy positions into prevPositions before each step, so getPosition can interpolate
 * between ticks.
 */
package com.selnera.tileentity.machine;

import com.selnera.blocks.multiblock.BlockMultiblockCore;
import com.selnera.inventory.container.ContainerLaunchpadSoyuz;
import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Soyuz launch pad: the rocket stands in slot 0 (slots 1-3 hold its further parts), slots 4-8
 * serve the pad (slot 8 a battery) and slots 9-26 hold the cargo. A launch swings the seven service
 * arms away, then lifts the rocket until it is out of sight, using up rocket and cargo.
 */
public class TileEntityLaunchpadSoyuz extends TileEntityPoweredMachine {

	public static final int SLOT_COUNT = 27;
	public static final int POSE_COUNT = 8;
	public static final int CARGO_START = 9;
	public static final float LAUNCH_HEIGHT = 200F;
	public static final long LAUNCH_POWER = 500_000L;
	private static final float ARM_SPEED = 0.05F;

	/**
	 * positions[0] is the rocket height, compared with LAUNCH_HEIGHT; the other seven are arm
	 * openings from 0 to 1.
	 */
	public final float[] positions = new float[POSE_COUNT];
	public final float[] prevPositions = new float[POSE_COUNT];
	public boolean cargoMode;
	public boolean launching;
	/**
	 * The rocket's rise per tick. It grows by 0.05 each tick once the arms are clear. It is saved
	 * but not sent to clients.
	 */
	private float climb;

	public TileEntityLaunchpadSoyuz(BlockPos pos, BlockState state) {
		super(ModBlockEntities.LAUNCHPAD_SOYUZ.get(), pos, state, SLOT_COUNT, 1_000_000L);
	}

	@Override public String getDefaultName() { return "container.soyuzLauncher"; }

	@Override protected int portRadius() { return 7; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityLaunchpadSoyuz te) {
		// Slot 8 is the pad's battery slot in the class comment's layout.
		te.updatePower(8);
		// Taken before this tick's changes, so prevPositions holds the previous tick's poses for
		// getPosition.
		System.arraycopy(te.positions, 0, te.prevPositions, 0, POSE_COUNT);
		if(te.launching) {
			boolean armsClear = true;
			// Starts at 1 so the rocket entry is skipped. At 0.05 per tick, an arm that starts at
			// 0 is fully open after 20 ticks.
			for(int i = 1; i < POSE_COUNT; i++) {
				te.positions[i] = Math.min(1F, te.positions[i] + ARM_SPEED);
				armsClear &= te.positions[i] >= 1F;
			}
			if(armsClear) {
				// The rise grows by 0.05 each tick, giving 0.05, 0.10, 0.15 and so on, so after n
				// ticks the height is 0.05·n(n+1)/2. It passes 200 at about n = 89 (0.05·89·90/2 =
				// 200.25).
				te.climb += 0.05F;
				te.positions[0] += te.climb;
			}
			// Checked on the same tick as the climb, so the launch ends on the tick the height is
			// reached.
			if(te.positions[0] >= LAUNCH_HEIGHT) te.finishLaunch();
			te.setChanged();
		}
		te.networkPackNT(250);
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityLaunchpadSoyuz te) {
		// Only the snapshot is taken here; new poses arrive through deserialize.
		System.arraycopy(te.positions, 0, te.prevPositions, 0, POSE_COUNT);
	}

	public Direction getFacing() {
		BlockState state = getBlockState();
		return state.hasProperty(BlockMultiblockCore.FACING) ? state.getValue(BlockMultiblockCore.FACING) : Direction.NORTH;
	}

	public boolean hasRocket() {
		return !inventory.getStackInSlot(0).isEmpty();
	}

	public void setCargoMode(boolean cargo) {
		// An unchanged value returns early and does not mark the block changed.
		if(cargoMode == cargo) return;
		cargoMode = cargo;
		setChanged();
	}

	/** Starts the launch of a rocket that stands ready, if the pad has the power for it. */
	public void launchFromControl() {
		// Ignored while a launch is running, when slot 0 is empty, or with less than 500,000 power
		// stored. The full cost is taken before the launch starts.
		if(launching || !hasRocket() || power < LAUNCH_POWER) return;
		power -= LAUNCH_POWER;
		launching = true;
		climb = 0F;
		setChanged();
	}

	private void finishLaunch() {
		launching = false;
		// Slots 0-3 (rocket and parts) and 9-26 (cargo) are cleared. The pad's own slots 4-8 keep
		// their items.
		for(int slot = 0; slot < 4; slot++) inventory.setStackInSlot(slot, ItemStack.EMPTY);
		for(int slot = CARGO_START; slot < SLOT_COUNT; slot++) inventory.setStackInSlot(slot, ItemStack.EMPTY);
		// Arms and rocket height go back to 0. climb stays as it is, but launchFromControl sets it
		// to 0 before the next launch.
		java.util.Arrays.fill(positions, 0F);
	}

	public float getPosition(int index, float partialTick) {
		// Linear interpolation: with prev 0.5, current 1.0 and partialTick 0.4, the result is 0.7.
		return prevPositions[index] + (positions[index] - prevPositions[index]) * partialTick;
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// During a launch only the pad slots 4-8 accept items; at other times every slot accepts
		// anything.
		return !launching || slot >= 4 && slot < CARGO_START;
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerLaunchpadSoyuz(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// Eight floats, then launching, then cargoMode; deserialize reads them back in the same
		// order.
		for(float position : positions) buf.writeFloat(position);
		buf.writeBoolean(launching);
		buf.writeBoolean(cargoMode);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		for(int i = 0; i < POSE_COUNT; i++) positions[i] = buf.readFloat();
		launching = buf.readBoolean();
		cargoMode = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putBoolean("cargo", cargoMode);
		out.putBoolean("launching", launching);
		out.putDouble("climb", climb);
		for(int i = 0; i < POSE_COUNT; i++) out.putDouble("p" + i, positions[i]);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		cargoMode = in.getBooleanOr("cargo", false);
		launching = in.getBooleanOr("launching", false);
		climb = (float) in.getDoubleOr("climb", 0);
		// prevPositions is set along with positions, so interpolation after loading starts from
		// the loaded pose rather than from 0.
		for(int i = 0; i < POSE_COUNT; i++) positions[i] = prevPositions[i] = (float) in.getDoubleOr("p" + i, 0);
	}
}
