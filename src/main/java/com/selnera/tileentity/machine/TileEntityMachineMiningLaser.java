/*
 * Mining laser that works down from the layer below itself. Each server tick charges from slot 0,
 * refreshes upgrade levels from slots 1-8 and keeps the last beam end point. If the laser is on,
 * holds at least CONSUMPTION and has a fully empty output slot, it keeps or finds a target, spends
 * power and adds to the break progress. When the progress reaches a limit set by the block's
 * hardness, mine removes the block and stores its drops. The beam state and target are sent to the
 * client, but only the on/off switch is saved.
 */
package com.selnera.tileentity.machine;

import java.util.List;

import com.selnera.inventory.UpgradeManagerNT;
import com.selnera.inventory.container.ContainerMachineMiningLaser;
import com.selnera.items.machine.upgrade.UpgradeType;
import com.selnera.lib.Library;
import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Mining laser: while on and fed 10,000 HE a tick, its beam eats downwards through a square of
 * blocks under it, layer by layer, collecting what they drop in slots 9-29. Speed upgrades
 * (slots 1-8) make it faster, effectiveness upgrades widen the square. Slot 0 takes a battery.
 */
public class TileEntityMachineMiningLaser extends TileEntityPoweredMachine {

	public static final long CONSUMPTION = 10_000L;
	public static final int BASE_RANGE = 8;

	public final UpgradeManagerNT upgradeManager = new UpgradeManagerNT(this);
	public boolean isOn;
	public boolean beam;
	public double targetX;
	public double targetY;
	public double targetZ;
	public double lastTargetX;
	public double lastTargetY;
	public double lastTargetZ;
	private int breakProgress;
	private BlockPos target;

	public TileEntityMachineMiningLaser(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_MINING_LASER.get(), pos, state, 30, 100_000_000L);
	}

	@Override public String getDefaultName() { return "container.miningLaser"; }

	@Override protected int portRadius() { return 2; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineMiningLaser te) {
		te.updatePower(0);
		te.upgradeManager.checkSlots(te.inventory, 1, 8);
		// The previous tick's end point is kept before anything changes it, so the old and new
		// beam ends are both available.
		te.lastTargetX = te.targetX;
		te.lastTargetY = te.targetY;
		te.lastTargetZ = te.targetZ;
		// The beam is cleared every tick and set again only on a tick when a target is actually
		// being worked.
		te.beam = false;
		if(te.isOn && te.power >= CONSUMPTION && te.hasRoom()) {
			// The laser searches again when it has no target or when the old target has become
			// air, for example because something else broke it.
			if(te.target == null || level.getBlockState(te.target).isAir()) te.target = te.findTarget(level, pos);
			if(te.target != null) {
				te.power -= CONSUMPTION;
				te.beam = true;
				te.targetX = te.target.getX() + 0.5;
				te.targetY = te.target.getY() + 0.5;
				te.targetZ = te.target.getZ() + 0.5;
				int speed = te.upgradeManager.getLevel(UpgradeType.SPEED);
				// Each upgrade level adds one step, and the block breaks at max(1, (int)(hardness
				// * 5)). For hardness 1.5 the limit is 7, which takes 7 ticks with no upgrade and
				// 3 ticks at speed 2 (3, 6, 9).
				te.breakProgress += 1 + speed;
				float hardness = level.getBlockState(te.target).getDestroySpeed(level, te.target);
				// The floor of 1 lets blocks with hardness 0 break on their first tick.
				if(te.breakProgress >= Math.max(1, (int) (hardness * 5))) {
					te.breakProgress = 0;
					te.mine((ServerLevel) level, te.target);
					te.target = null;
				}
			}
		}
		te.networkPackNT(250);
	}

	private boolean hasRoom() {
		// A slot only counts as room when it is completely empty, so stacks that are only partly
		// full do not keep the laser running.
		for(int i = 9; i < 30; i++) if(inventory.getStackInSlot(i).isEmpty()) return true;
		return false;
	}

	private BlockPos findTarget(Level level, BlockPos pos) {
		// The square has a half-width of 8 plus 2 per effectiveness level, e.g. level 1 gives
		// range 10 and a 21 by 21 square.
		int range = BASE_RANGE + upgradeManager.getLevel(UpgradeType.EFFECT) * 2;
		// The scan goes top layer first, then dx and dz from -range upward, and returns the first
		// match. The comparison is strict, so the level's lowest y is never scanned.
		for(int y = pos.getY() - 1; y > level.getMinY(); y--) {
			for(int dx = -range; dx <= range; dx++) {
				for(int dz = -range; dz <= range; dz++) {
					BlockPos at = new BlockPos(pos.getX() + dx, y, pos.getZ() + dz);
					BlockState block = level.getBlockState(at);
					// Air and any block holding a fluid are skipped.
					if(block.isAir() || !block.getFluidState().isEmpty()) continue;
					float hardness = block.getDestroySpeed(level, at);
					// Blocks with negative destroy speed cannot be broken and are passed over.
					if(hardness < 0) continue;
					return at;
				}
			}
		}
		return null;
	}

	private void mine(ServerLevel level, BlockPos at) {
		BlockState block = level.getBlockState(at);
		// Drops are worked out before removal, because they depend on the block state and block
		// entity that removeBlock clears.
		List<ItemStack> drops = Block.getDrops(block, level, at, level.getBlockEntity(at));
		level.removeBlock(at, false);
		for(ItemStack drop : drops) {
			ItemStack left = drop;
			// insertItem returns whatever did not fit, which moves on to the next slot. Anything
			// left after slot 29 is dropped above the machine.
			for(int i = 9; i < 30 && !left.isEmpty(); i++) left = inventory.insertItem(i, left, false);
			if(!left.isEmpty()) Block.popResource(level, worldPosition.above(), left);
		}
	}

	/** Switches the laser on or off, from its panel. */
	public void toggleFromControl() {
		isOn = !isOn;
		setChanged();
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Slot 0 takes batteries and slots 1-8 take upgrades. Slots 9 and up accept nothing
		// through this check.
		if(slot == 0) return Library.isBattery(stack);
		if(slot <= 8) return Library.isMachineUpgrade(stack);
		return false;
	}

	@Override
	public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
		// Extraction is only allowed from the output slots 9-29.
		return slot >= 9;
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineMiningLaser(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeBoolean(isOn);
		buf.writeBoolean(beam);
		buf.writeDouble(targetX);
		buf.writeDouble(targetY);
		buf.writeDouble(targetZ);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		// The current target becomes the last one before the new values are read, in the same way
		// the server does it each tick.
		lastTargetX = targetX;
		lastTargetY = targetY;
		lastTargetZ = targetZ;
		isOn = buf.readBoolean();
		beam = buf.readBoolean();
		targetX = buf.readDouble();
		targetY = buf.readDouble();
		targetZ = buf.readDouble();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putBoolean("isOn", isOn);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		// If the key is missing, the laser loads switched off.
		isOn = in.getBooleanOr("isOn", false);
	}
}
