/*
 * Runs a powered machine that loads one particle item and then turns ingredient items into recipe
 * outputs, up to eight per particle. Each server tick refreshes the power ports and charges from
 * the battery slot. It then derives processTime and consumption from the upgrades, loads a
 * particle from slot 0 into slot 1 when none is held, and advances progress while the particle,
 * power and output room allow. Slots are 0 particle input, 1 loaded particle, 2 particle
 * remainder, 3 ingredient, 4 output, 5 battery, and 6 and 7 upgrades. isOn drives a client-side
 * spin, and the sided-inventory methods let automation feed slots 0 and 3 and empty slots 2 and 4.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.inventory.UpgradeManagerNT;
import com.selnera.inventory.container.ContainerMachineExposureChamber;
import com.selnera.inventory.recipes.ExposureChamberRecipes;
import com.selnera.inventory.recipes.ExposureChamberRecipes.ExposureChamberRecipe;
import com.selnera.items.machine.upgrade.UpgradeType;
import com.selnera.lib.DirPos;
import com.selnera.lib.ForgeDirection;
import com.selnera.lib.Library;
import com.selnera.tileentity.IUpgradeInfoProvider;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePort;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.world.Compat;
import dev.golem.core.world.ItemStacks;

import java.util.HashMap;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityMachineExposureChamber extends TileEntityMachineBase implements MenuProvider, IEnergyReceiverMK2, WorldlyContainer, IUpgradeInfoProvider {

	public static final long MAX_POWER = 1_000_000L;
	public static final int PROCESS_TIME_BASE = 200;
	public static final int CONSUMPTION_BASE = 10_000;
	public static final int MAX_PARTICLES = 8;
	/**
	 * Every face exposes the same four slots, and the placement and extraction checks narrow them
	 * to inputs 0 and 3 and outputs 2 and 4.
	 */
	private static final int[] IO_SLOTS = new int[] {0, 2, 3, 4};

	public long power;
	public int progress;
	/**
	 * Recomputed from the upgrades at the start of every server tick.
	 */
	public int processTime = PROCESS_TIME_BASE;
	public int consumption = CONSUMPTION_BASE;
	/**
	 * Counts the outputs still owed by the particle in slot 1. It is set to MAX_PARTICLES on
	 * loading and drops by one per output, and slot 1 is cleared once it reaches zero.
	 */
	public int savedParticles;
	/**
	 * Reset every server tick and set only on a tick that made progress; clients read it to decide
	 * whether to spin.
	 */
	public boolean isOn;
	public float rotation;
	public float prevRotation;

	public final UpgradeManagerNT upgradeManager = new UpgradeManagerNT(this);

	protected TilePort.PortDef[] cachedPorts;

	public TileEntityMachineExposureChamber(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_EXPOSURE_CHAMBER.get(), pos, state, 8);
		// Recipe registration is called each time a chamber is constructed.
		ExposureChamberRecipes.INSTANCE.registerRecipes();
	}

	@Override
	public String getDefaultName() {
		return "container.exposureChamber";
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineExposureChamber te) {
		te.setupPowerPorts(te.getPorts());
		te.updatePortPIFIFO();
		te.isOn = false;

		// The battery in slot 5 tops up power, capped at MAX_POWER.
		te.power = Library.chargeTEFromItems(te.inventory, 5, te.power, MAX_POWER);

		// Upgrade levels are read from slots 6 and 7, and getValidUpgrades caps each type at 3.
		te.upgradeManager.checkSlots(te.inventory, 6, 7);
		int speedLevel = te.upgradeManager.getLevel(UpgradeType.SPEED);
		int powerLevel = te.upgradeManager.getLevel(UpgradeType.POWER);
		int overdriveLevel = te.upgradeManager.getLevel(UpgradeType.OVERDRIVE);
		// The order matters because each step multiplies or divides integers in turn. With speed
		// 3, power 3 and overdrive 3, processTime goes 200-150=50, ×2=100, ÷4=25, and consumption
		// goes 10000×2=20000, ÷4=5000, ×7=35000 per tick. With no upgrades they stay at 200 ticks
		// and 10000 per tick.
		te.consumption = CONSUMPTION_BASE;
		te.processTime = PROCESS_TIME_BASE - 50 * speedLevel;
		te.consumption *= speedLevel / 2 + 1;
		te.processTime *= powerLevel / 2 + 1;
		te.consumption /= powerLevel + 1;
		te.processTime /= overdriveLevel + 1;
		te.consumption *= overdriveLevel * 2 + 1;

		// A new particle loads only when slot 1 is empty, a particle and an ingredient are both
		// present, and the previous particle is used up.
		if(te.inventory.getStackInSlot(1).isEmpty() && !te.inventory.getStackInSlot(0).isEmpty() && !te.inventory.getStackInSlot(3).isEmpty() && te.savedParticles <= 0) {
			ExposureChamberRecipe recipe = getRecipe(te.inventory.getStackInSlot(0), te.inventory.getStackInSlot(3));
			if(recipe != null) {
				ItemStack remainderItem = Compat.craftingRemainder(te.inventory.getStackInSlot(0));
				// An item without a crafting remainder passes at once. Otherwise the remainder
				// must fit in slot 2, checked with a simulated insert first, or the particle waits
				// in slot 0 for a later tick.
				boolean hasPassedRemainderPre = remainderItem.isEmpty();
				if(!remainderItem.isEmpty()) {
					if(te.inventory.getStackInSlot(2).isEmpty()) {
						te.inventory.setStackInSlot(2, remainderItem.copy());
						hasPassedRemainderPre = true;
					} else if(te.inventory.insertItem(2, remainderItem, true).isEmpty()) {
						te.inventory.insertItem(2, remainderItem, false);
						hasPassedRemainderPre = true;
					}
				}

				if(hasPassedRemainderPre) {
					// Exactly one item moves from slot 0 to slot 1, and the copy keeps slot 0's
					// data.
					ItemStack copyStack = te.inventory.getStackInSlot(0).copy();
					copyStack.setCount(1);
					te.inventory.setStackInSlot(1, copyStack);
					te.inventory.extractItem(0, 1, false);
					te.savedParticles = MAX_PARTICLES;
				}
			}
		}

		// Work needs a loaded particle, outputs still owed, and at least one tick's consumption in
		// storage.
		if(!te.inventory.getStackInSlot(1).isEmpty() && te.savedParticles > 0 && te.power >= te.consumption) {
			ExposureChamberRecipe recipe = getRecipe(te.inventory.getStackInSlot(1), te.inventory.getStackInSlot(3));
			// The simulated insert checks that a whole output fits in slot 4 before any power is
			// spent.
			if(recipe != null && te.inventory.insertItem(4, recipe.output, true).isEmpty()) {
				te.progress++;
				te.power -= te.consumption;
				te.isOn = true;

				// Each completion consumes one ingredient and inserts a copy of recipe.output, so
				// the recipe's own stack is never handed to the inventory.
				if(te.progress >= te.processTime) {
					te.progress = 0;
					te.savedParticles--;
					te.inventory.extractItem(3, 1, false);
					te.inventory.insertItem(4, recipe.output.copy(), false);
				}
			} else {
				// A stall from a missing recipe or a full output throws away accumulated progress
				// rather than pausing it.
				te.progress = 0;
			}
		} else {
			// Missing particle, no outputs left, or too little power also resets progress.
			te.progress = 0;
		}

		if(te.savedParticles <= 0) {
			// Removes the spent particle so a later tick can load a new one.
			te.inventory.setStackInSlot(1, ItemStack.EMPTY);
		}

		te.networkPackNT();
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineExposureChamber te) {
		// prevRotation keeps last tick's angle so rendering can interpolate; rotation advances 10
		// per tick only while the synced isOn is true.
		te.prevRotation = te.rotation;
		if(!te.isOn) return;

		te.rotation += 10;
		// Shifting prevRotation by the same 720 keeps the gap between the two angles unchanged, so
		// the interpolation does not jump at the wrap.
		if(te.rotation >= 720) {
			te.rotation -= 720;
			te.prevRotation -= 720;
		}
	}

	public TilePort.PortDef[] getPorts() {
		// Five power ports are built once from the facing, with dirb being the facing rotated
		// about DOWN. At 7 and 8 blocks along dirb there is a port one block to each side, facing
		// outward, and a fifth port at distance 8 faces along dirb.
		if(cachedPorts == null) {
			ForgeDirection dir = MachineCore.facing(getBlockState());
			ForgeDirection dirb = dir.getRotation(ForgeDirection.DOWN);
			int x = worldPosition.getX();
			int y = worldPosition.getY();
			int z = worldPosition.getZ();
			cachedPorts = new TilePort.PortDef[] {
				TilePort.PortDef.make(x + dirb.offsetX * 7 + dir.offsetX, y, z + dirb.offsetZ * 7 + dir.offsetZ, dir),
				TilePort.PortDef.make(x + dirb.offsetX * 7 - dir.offsetX, y, z + dirb.offsetZ * 7 - dir.offsetZ, dir.getOpposite()),
				TilePort.PortDef.make(x + dirb.offsetX * 8 + dir.offsetX, y, z + dirb.offsetZ * 8 + dir.offsetZ, dir),
				TilePort.PortDef.make(x + dirb.offsetX * 8 - dir.offsetX, y, z + dirb.offsetZ * 8 - dir.offsetZ, dir.getOpposite()),
				TilePort.PortDef.make(x + dirb.offsetX * 8, y, z + dirb.offsetZ * 8, dirb)
			};
		}
		return cachedPorts;
	}

	public DirPos[] getConPos() {
		return TilePort.PortDef.connections(getPorts());
	}

	public static ExposureChamberRecipe getRecipe(ItemStack stack, ItemStack beam) {
		return ExposureChamberRecipes.getRecipe(stack, beam);
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Slots 1, 2 and 4 accept anything here; automated insertion is limited separately by
		// canPlaceItemThroughFace.
		if(slot == 1 || slot == 2 || slot == 4) return true;
		// A filled ingredient slot accepts only the same item with the same data.
		if(slot == 3 && !this.inventory.getStackInSlot(3).isEmpty()) {
			return ItemStacks.sameItemAndData(this.inventory.getStackInSlot(3), stack);
		}
		// The particle is the loaded one in slot 1 if present, else the waiting one in slot 0.
		ItemStack particle = this.inventory.getStackInSlot(1).isEmpty() ? this.inventory.getStackInSlot(0) : this.inventory.getStackInSlot(1);
		if(slot == 0 && particle.isEmpty() && !this.inventory.getStackInSlot(3).isEmpty()) {
			return getRecipe(stack, this.inventory.getStackInSlot(3)) != null;
		}
		if(slot == 3 && !particle.isEmpty() && this.inventory.getStackInSlot(3).isEmpty()) {
			return getRecipe(particle, stack) != null;
		}

		// With neither a particle nor an ingredient present, any item that is the particle or
		// ingredient of some recipe is accepted.
		if(particle.isEmpty() && this.inventory.getStackInSlot(3).isEmpty()) {
			for(ExposureChamberRecipe recipe : ExposureChamberRecipes.recipes) {
				if(slot == 0 && recipe.particle.matchesRecipe(stack, true)) return true;
				if(slot == 3 && recipe.ingredient.matchesRecipe(stack, true)) return true;
			}
		}

		if(slot == 5) return Library.isBattery(stack);
		// Slots 0 and 3 that matched no earlier case also reach this line and are refused.
		return (slot == 6 || slot == 7) && Library.isMachineUpgrade(stack);
	}

	@Override
	protected int[] getUpgradeSlotRange() {
		return new int[] { 6, 7 };
	}

	@Override
	public int[] getSlotsForFace(Direction side) {
		return IO_SLOTS;
	}

	@Override
	public int[] getAccessibleSlotsFromSide(int side) {
		return IO_SLOTS;
	}

	@Override
	public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) {
		return (slot == 0 || slot == 3) && isItemValidForSlot(slot, stack);
	}

	@Override
	public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
		return slot == 2 || slot == 4;
	}

	@Override
	public long getPower() {
		return power;
	}

	@Override
	public void setPower(long power) {
		this.power = power;
	}

	@Override
	public long getMaxPower() {
		return MAX_POWER;
	}

	@Override
	public long getReceiverSpeed() {
		return MAX_POWER;
	}

	public int getProgressScaled(int i) {
		// The +1 keeps the divisor above zero: progress 50, processTime 100 and i 52 give 2600/101
		// = 25.
		return (progress * i) / (processTime + 1);
	}

	public int getParticlesScaled(int i) {
		// With 4 outputs left and i 16, this gives 64/8 = 8.
		return (savedParticles * i) / MAX_PARTICLES;
	}

	@Override
	public boolean canProvideInfo(UpgradeType type, int level, boolean extendedInfo) {
		return type == UpgradeType.SPEED || type == UpgradeType.POWER || type == UpgradeType.OVERDRIVE;
	}

	@Override
	public void provideInfo(UpgradeType type, int level, List<Component> info, boolean extendedInfo) {
		info.add(IUpgradeInfoProvider.getStandardLabel(ModMachineBlocks.machine_exposure_chamber.get()));
		if(type == UpgradeType.SPEED) {
			info.add(Component.translatable("upgrade.delay", "-" + level * 25 + "%").withStyle(ChatFormatting.GREEN));
			info.add(Component.translatable("upgrade.consumption", "+" + level * 50 + "%").withStyle(ChatFormatting.RED));
		} else if(type == UpgradeType.POWER) {
			// Level 3 shows 100 - 100/4 = 75%, matching the division of consumption by powerLevel
			// + 1.
			info.add(Component.translatable("upgrade.consumption", "-" + (100 - 100 / (level + 1)) + "%").withStyle(ChatFormatting.GREEN));
			info.add(Component.translatable("upgrade.delay", "+" + level * 50 + "%").withStyle(ChatFormatting.RED));
		} else if(type == UpgradeType.OVERDRIVE) {
			info.add(Component.literal("YES").withStyle(IUpgradeInfoProvider.getBlink() ? ChatFormatting.RED : ChatFormatting.DARK_GRAY));
		}
	}

	@Override
	public HashMap<UpgradeType, Integer> getValidUpgrades() {
		HashMap<UpgradeType, Integer> upgrades = new HashMap<>();
		upgrades.put(UpgradeType.SPEED, 3);
		upgrades.put(UpgradeType.POWER, 3);
		upgrades.put(UpgradeType.OVERDRIVE, 3);
		return upgrades;
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable("container.exposureChamber");
	}

	@Override
	public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
		return new ContainerMachineExposureChamber(containerId, playerInventory, this);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// The write order must match the read order in deserialize exactly.
		buf.writeBoolean(isOn);
		buf.writeInt(progress);
		buf.writeInt(processTime);
		buf.writeInt(consumption);
		buf.writeLong(power);
		buf.writeInt(savedParticles);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		isOn = buf.readBoolean();
		progress = buf.readInt();
		processTime = buf.readInt();
		consumption = buf.readInt();
		power = buf.readLong();
		savedParticles = buf.readInt();
	}

	@Override
	protected void saveData(DataOut output) {
		super.saveData(output);
		// Only progress, power and savedParticles are stored, because processTime, consumption and
		// isOn are rebuilt on the next server tick.
		output.putInt("progress", progress);
		output.putLong("power", power);
		output.putInt("savedParticles", savedParticles);
	}

	@Override
	protected void loadData(DataIn input) {
		super.loadData(input);
		// Missing keys fall back to zero, so a chamber with no saved data starts unpowered with no
		// loaded particle.
		progress = input.getIntOr("progress", 0);
		power = input.getLongOr("power", 0L);
		savedParticles = input.getIntOr("savedParticles", 0);
	}
}
