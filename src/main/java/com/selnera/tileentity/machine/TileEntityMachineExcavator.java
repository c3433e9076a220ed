/*
 * Drives a drill that clears one layer of a square shaft at a time below the machine, advancing
 * only while it is switched on, has a bit, can pay this tick's power and has an empty output slot.
 * Each operational tick pays power and counts down delay. When delay runs out, dig mines the first
 * breakable block it finds in the current layer. Once a layer has nothing left to mine, dig seals
 * the fluids around it and moves one layer deeper through the saved targetDepth. Drops are
 * optionally shredded, stored in slots 5-13, and anything that does not fit is dropped above the
 * machine.
 */
package com.selnera.tileentity.machine;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import com.selnera.interfaces.IControlReceiver;
import com.selnera.items.machine.upgrade.UpgradeLimits;
import com.selnera.items.machine.upgrade.UpgradeInfo;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.selnera.api.fluidmk2.IFluidStandardReceiverMK2;
import com.selnera.inventory.UpgradeManagerNT;
import com.selnera.inventory.container.ContainerMachineExcavator;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.ShredderRecipes;
import com.selnera.items.machine.DrillBitType;
import com.selnera.items.machine.ItemDrillbit;
import com.selnera.items.machine.upgrade.UpgradeType;
import com.selnera.lib.Library;
import com.selnera.tileentity.ModProductionBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Excavator: with a drill bit in slot 4 and the drill on, it bores a 7x7 shaft straight down,
 * collecting what it digs in slots 5-13. The crusher shreds the yield, the walling seals fluids
 * at the shaft's sides with cobblestone, the vein miner (harder bits) follows ore veins, silk
 * touch (diamond bits) keeps the blocks whole. Every option costs power. Slot 0 takes a battery,
 * slot 1 types the tank, slots 2-3 take speed and power upgrades.
 */
public class TileEntityMachineExcavator extends TileEntityPoweredMachine implements IControlReceiver, IFluidStandardReceiverMK2, UpgradeInfoMachine {

	/**
	 * Base draw per operational tick; each enabled option adds to it in getPowerConsumption.
	 */
	public static final long BASE_CONSUMPTION = 10_000L;
	/**
	 * Offsets run from -3 to 3, giving a 7x7 layer.
	 */
	public static final int RADIUS = 3;
	/**
	 * Caps how many extra ore blocks one vein search mines.
	 */
	public static final int VEIN_LIMIT = 64;

	public final FluidTankNTM tank = new FluidTankNTM(Fluids.PEROXIDE, 16_000);
	public final UpgradeManagerNT upgradeManager = new UpgradeManagerNT(this);
	public boolean enableDrill;
	public boolean enableCrusher;
	public boolean enableWalling;
	public boolean enableVeinMiner;
	public boolean enableSilkTouch;
	/**
	 * Recomputed every server tick and synced, never saved.
	 */
	public boolean operational;
	/**
	 * How far below the machine the current layer is; 1 is the layer directly underneath. It is
	 * saved, so the shaft resumes where it stopped.
	 */
	private int targetDepth = 1;
	/**
	 * Not saved and starts at 0, so the first operational tick digs at once.
	 */
	private int delay;

	public TileEntityMachineExcavator(BlockPos pos, BlockState state) {
		super(ModProductionBlockEntities.EXCAVATOR.get(), pos, state, 14, 1_000_000L);
	}

	@Override public String getDefaultName() { return "container.machineExcavator"; }

	@Override protected int portRadius() { return 4; }

	public DrillBitType getInstalledDrill() {
		return inventory.getStackInSlot(4).getItem() instanceof ItemDrillbit bit ? bit.type : null;
	}

	public boolean canVeinMine() {
		DrillBitType drill = getInstalledDrill();
		return drill != null && drill.tier >= 1;
	}

	public boolean canSilkTouch() {
		DrillBitType drill = getInstalledDrill();
		// Silk touch is decided by the enum constant's name suffix, so renaming a constant changes
		// this result.
		return drill != null && drill.name().endsWith("_DIAMOND");
	}

	public long getPowerConsumption() {
		long consumption = BASE_CONSUMPTION;
		if(enableCrusher) consumption += BASE_CONSUMPTION / 2;
		if(enableWalling) consumption += BASE_CONSUMPTION / 2;
		if(enableVeinMiner && canVeinMine()) consumption += BASE_CONSUMPTION;
		if(enableSilkTouch && canSilkTouch()) consumption += BASE_CONSUMPTION;
		int speed = upgradeManager.getLevel(UpgradeType.SPEED);
		int powerLevel = upgradeManager.getLevel(UpgradeType.POWER);
		// Vein miner and silk touch cost only when the bit supports them. Example: with crusher
		// and walling on, 10,000 + 5,000 + 5,000 = 20,000; speed 2 adds 40,000 and power 1 removes
		// 20,000 / 4 = 5,000, giving 55,000.
		return consumption + consumption * speed - consumption * powerLevel / 4;
	}

	/** Client side: the state arrives by packet and the renderer reads it directly; nothing to advance here. */
	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineExcavator te) {
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineExcavator te) {
		te.updatePower(0);
		te.tank.setType(1, 1, te.inventory);
		te.upgradeManager.checkSlots(te.inventory, 2, 3);
		long consumption = te.getPowerConsumption();
		// hasRoom wants a fully empty output slot, so partly filled stacks stop the drill.
		te.operational = te.enableDrill && te.getInstalledDrill() != null && te.power >= consumption && te.hasRoom();
		if(te.operational) {
			te.power -= consumption;
			// delay counts down only while operational, so pausing freezes it.
			if(--te.delay <= 0) {
				// Speed 0, 1, 2 and 3 give 10, 7, 4 and 1 ticks between digs.
				te.delay = Math.max(1, 10 - te.upgradeManager.getLevel(UpgradeType.SPEED) * 3);
				te.dig((ServerLevel) level, pos);
			}
		}
		te.networkPackNT(50);
	}

	private boolean hasRoom() {
		// Only an empty slot counts; spare room on an existing stack does not.
		for(int i = 5; i < 14; i++) if(inventory.getStackInSlot(i).isEmpty()) return true;
		return false;
	}

	private void dig(ServerLevel level, BlockPos pos) {
		int y = pos.getY() - targetDepth;
		// Once the layer reaches the world's minimum height, dig returns before incrementing the
		// depth, so it stops there for good.
		if(y <= level.getMinY()) return;
		for(int dx = -RADIUS; dx <= RADIUS; dx++) {
			for(int dz = -RADIUS; dz <= RADIUS; dz++) {
				BlockPos at = new BlockPos(pos.getX() + dx, y, pos.getZ() + dz);
				BlockState block = level.getBlockState(at);
				// Air, any block holding fluid (waterlogged ones included) and unbreakable blocks
				// (destroy speed below 0) are skipped, and these never count against finishing the
				// layer.
				if(block.isAir() || !block.getFluidState().isEmpty() || block.getDestroySpeed(level, at) < 0) continue;
				mine(level, at, block);
				if(enableVeinMiner && canVeinMine() && block.is(net.minecraft.tags.TagKey.create(net.minecraft.core.registries.Registries.BLOCK, dev.golem.core.Ids.of("c", "ores")))) veinMine(level, at, block);
				// Only one block is mined per call, so a full layer can take up to 49 digs; the
				// depth advances only on a call that finds nothing to mine.
				return;
			}
		}
		if(enableWalling) wall(level, pos, y);
		targetDepth++;
		setChanged();
	}

	/**
	 * Breadth-first search from the mined ore through all six neighbours. It accepts only blocks
	 * of the same Block as the first ore and can leave the shaft. seen stops a position from being
	 * visited twice, and mining stops at VEIN_LIMIT.
	 */
	private void veinMine(ServerLevel level, BlockPos start, BlockState ore) {
		Set<BlockPos> seen = new HashSet<>();
		ArrayDeque<BlockPos> open = new ArrayDeque<>();
		open.add(start);
		int mined = 0;
		while(!open.isEmpty() && mined < VEIN_LIMIT) {
			BlockPos at = open.poll();
			for(Direction dir : Direction.values()) {
				if(mined >= VEIN_LIMIT) break;
				BlockPos next = at.relative(dir);
				if(!seen.add(next) || !level.getBlockState(next).is(ore.getBlock())) continue;
				mine(level, next, level.getBlockState(next));
				open.add(next);
				mined++;
			}
		}
	}

	private void wall(ServerLevel level, BlockPos pos, int y) {
		for(int dx = -RADIUS - 1; dx <= RADIUS + 1; dx++) {
			for(int dz = -RADIUS - 1; dz <= RADIUS + 1; dz++) {
				// Inner cells are skipped, leaving the one-block ring from -4 to 4 around the
				// shaft. It runs on the finished layer before the depth increases.
				if(Math.abs(dx) <= RADIUS && Math.abs(dz) <= RADIUS) continue;
				BlockPos at = new BlockPos(pos.getX() + dx, y, pos.getZ() + dz);
				// Any cell holding fluid, waterlogged blocks included, becomes cobblestone; flag 3
				// updates neighbours and sends the change to clients.
				if(!level.getBlockState(at).getFluidState().isEmpty()) level.setBlock(at, Blocks.COBBLESTONE.defaultBlockState(), 3);
			}
		}
	}

	private void mine(ServerLevel level, BlockPos at, BlockState block) {
		// Drops are worked out before removeBlock because the loot call reads the block and its
		// block entity. Silk touch yields the block itself, but only when it has an item form.
		List<ItemStack> drops = enableSilkTouch && canSilkTouch() && block.getBlock().asItem() != net.minecraft.world.item.Items.AIR
				? List.of(new ItemStack(block.getBlock()))
				: Block.getDrops(block, level, at, level.getBlockEntity(at));
		level.removeBlock(at, false);
		for(ItemStack drop : drops) {
			List<ItemStack> yield = new ArrayList<>();
			ItemStack shredded = enableCrusher ? ShredderRecipes.getShredderResult(drop) : null;
			if(shredded != null && !shredded.isEmpty()) {
				// One shredded copy per item in the drop, so a drop of 3 gives three copies of the
				// shredder result. Items with no result pass through unchanged.
				for(int i = 0; i < drop.getCount(); i++) yield.add(shredded.copy());
			} else {
				yield.add(drop);
			}
			for(ItemStack stack : yield) {
				ItemStack left = stack;
				for(int i = 5; i < 14 && !left.isEmpty(); i++) left = inventory.insertItem(i, left, false);
				// Leftovers that no output slot accepts are dropped above the machine instead of
				// being lost.
				if(!left.isEmpty()) Block.popResource(level, worldPosition.above(), left);
			}
		}
	}

	/** Sets the five option switches from the panel. */
	public void setControlToggles(boolean drill, boolean crusher, boolean walling, boolean veinminer, boolean silktouch) {
		enableDrill = drill;
		enableCrusher = crusher;
		enableWalling = walling;
		enableVeinMiner = veinminer;
		enableSilkTouch = silktouch;
		setChanged();
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		if(slot == 0) return Library.isBattery(stack);
		// Slot 1 is the tank's type slot and takes any item.
		if(slot == 1) return true;
		if(slot == 2 || slot == 3) return Library.isMachineUpgrade(stack);
		if(slot == 4) return stack.getItem() instanceof ItemDrillbit;
		return false;
	}

	@Override
	public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
		return slot >= 5;
	}

	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tank}; }
	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {tank}; }

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineExcavator(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// Six flags packed into bits 1 through 32 of one byte; deserialize must read the same bits
		// in the same order.
		buf.writeByte((enableDrill ? 1 : 0) | (enableCrusher ? 2 : 0) | (enableWalling ? 4 : 0)
				| (enableVeinMiner ? 8 : 0) | (enableSilkTouch ? 16 : 0) | (operational ? 32 : 0));
		tank.serialize(buf);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		int flags = buf.readByte();
		enableDrill = (flags & 1) != 0;
		enableCrusher = (flags & 2) != 0;
		enableWalling = (flags & 4) != 0;
		enableVeinMiner = (flags & 8) != 0;
		enableSilkTouch = (flags & 16) != 0;
		operational = (flags & 32) != 0;
		tank.deserialize(buf);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putBoolean("drill", enableDrill);
		out.putBoolean("crusher", enableCrusher);
		out.putBoolean("walling", enableWalling);
		out.putBoolean("vein", enableVeinMiner);
		out.putBoolean("silk", enableSilkTouch);
		// operational and delay are not saved; targetDepth is, so the shaft resumes at depth.
		out.putInt("depth", targetDepth);
		tank.writeToNBT(out, "tank");
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		enableDrill = in.getBooleanOr("drill", false);
		enableCrusher = in.getBooleanOr("crusher", false);
		enableWalling = in.getBooleanOr("walling", false);
		enableVeinMiner = in.getBooleanOr("vein", false);
		enableSilkTouch = in.getBooleanOr("silk", false);
		targetDepth = in.getIntOr("depth", 1);
		tank.readFromNBT(in, "tank");
	}

	public static final UpgradeLimits VALID_UPGRADES = UpgradeLimits.of(UpgradeType.SPEED, 3).and(UpgradeType.POWER, 3);

	@Override
	public UpgradeLimits upgradeLimits() {
		return VALID_UPGRADES;
	}

	@Override
	public void describeUpgrade(UpgradeType type, int level, List<Component> info) {
		// -30% per speed level matches the delay dropping by 3 of its 10 ticks per level.
		if(type == UpgradeType.SPEED) UpgradeInfo.speedAndPower(info, -30 * level, 100 * level);
		else if(type == UpgradeType.POWER) UpgradeInfo.percent(info, "upgrade.consumption", -25 * level, true);
	}

	@Override
	public boolean hasPermission(Player player) {
		return player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 16 * 16;
	}

	/** Each switch named in the data is flipped. */
	@Override
	public void receiveControl(CompoundTag data) {
		// XOR flips each switch whose key is true; keys that are missing read as false and leave
		// their switch unchanged. Example: the drill on and drill=true in the data turns it off.
		setControlToggles(enableDrill ^ data.getBooleanOr("drill", false), enableCrusher ^ data.getBooleanOr("crusher", false), enableWalling ^ data.getBooleanOr("walling", false),
				enableVeinMiner ^ data.getBooleanOr("veinminer", false), enableSilkTouch ^ data.getBooleanOr("silktouch", false));
	}
}
