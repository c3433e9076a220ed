/*
 * Runs two independent production lines off one shared power buffer, both advanced from serverTick
 * in a fixed order. First the upgrades and container slots are read, and the per-tick draw is
 * recomputed. Then tickFluid and tickMetal each either pay that draw and advance their own
 * progress counter, or reset the counter to 0 when any input, output space or power check fails.
 * The metal line's molten output collects in leftStack and rightStack until pour hands it out of
 * the spouts. The state is sent to clients by serialize and kept across reloads by saveData.
 */
package com.selnera.tileentity.machine;

import net.minecraft.network.chat.Component;
import com.selnera.items.machine.upgrade.UpgradeLimits;
import com.selnera.items.machine.upgrade.UpgradeInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.inventory.UpgradeManagerNT;
import com.selnera.inventory.container.ContainerMachineElectrolyser;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.material.MaterialShapes;
import com.selnera.inventory.material.Mats;
import com.selnera.inventory.material.NTMMaterial;
import com.selnera.inventory.recipes.ElectrolyserFluidRecipes;
import com.selnera.inventory.recipes.ElectrolyserMetalRecipes;
import com.selnera.items.machine.upgrade.UpgradeType;
import com.selnera.lib.ForgeDirection;
import com.selnera.lib.Library;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.gui.Menus;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Electrolyser: two lines on one power supply. The fluid line splits the fluid in tank 0 (typed by
 * slot 3) into the fluids of tanks 1 and 2, with by-products in slots 11-13; its containers go
 * through slots 5-10. The metal line dissolves the item in slot 14 with nitric acid (tank 3) into
 * two molten metals, which pour out of its sides, with by-products in slots 15-20. Slot 0 takes a
 * battery, slots 1-2 speed and power upgrades.
 */
public class TileEntityMachineElectrolyser extends TileEntityPoweredMachine implements IFluidStandardTransceiverMK2, UpgradeInfoMachine {

	/**
	 * Cap on the molten metal one side may hold, 16 blocks' worth; room() refuses a recipe whose
	 * output would push a side past it.
	 */
	public static final int MAX_MATERIAL = MaterialShapes.BLOCK.quantity * 16;
	/**
	 * Acid taken from tank 3 once per finished metal operation, not per tick.
	 */
	public static final int ACID_USE = 100;
	/**
	 * Passed to CruciblePour.pour as its last argument on each spout, three nuggets' worth.
	 */
	public static final int POUR_QUANTA = MaterialShapes.NUGGET.quantity * 3;

	/** Which of its two screens the electrolyser opens. */
	public enum Mode {
		FLUID, METAL;

		/**
		 * Does nothing off the server; the screen choice is stored before opening because
		 * createMenu reads lastSelectedGUI to decide which container to build.
		 */
		public void open(Player player, TileEntityMachineElectrolyser machine) {
			if(player instanceof ServerPlayer server) {
				machine.lastSelectedGUI = this == METAL ? 1 : 0;
				Menus.openWithPos(server, machine, machine.getBlockPos());
			}
		}
	}

	/**
	 * Tank roles by index: 0 is the fluid input, 1 and 2 are the outputs, 3 is acid. tickFluid
	 * overwrites the types of tanks 1 and 2 from the recipe, so their listed types are only
	 * starting values.
	 */
	public final FluidTankNTM[] tanks = {
		new FluidTankNTM(Fluids.WATER, 16_000),
		new FluidTankNTM(Fluids.HYDROGEN, 16_000),
		new FluidTankNTM(Fluids.OXYGEN, 16_000),
		new FluidTankNTM(Fluids.NITRIC_ACID, 16_000)
	};
	public final UpgradeManagerNT upgradeManager = new UpgradeManagerNT(this);

	/**
	 * 1 selects the metal screen and any other value the fluid screen; it is saved but not
	 * included in serialize.
	 */
	public int lastSelectedGUI;
	public int progressFluid;
	public int progressMetal;
	/**
	 * Both durations are kept at 1 or more by the ticks and are sent to clients together with the
	 * progress counters.
	 */
	public int fluidDuration = 1;
	public int metalDuration = 1;
	/**
	 * Per-tick draw of each line; serverTick recomputes both from the upgrades every tick, so they
	 * are synced but never saved.
	 */
	public long usageFluid = 10_000L;
	public long usageMetal = 10_000L;
	/**
	 * Molten metal waiting on each side, or null once the side is empty.
	 */
	public Mats.MaterialStack leftStack;
	public Mats.MaterialStack rightStack;

	public TileEntityMachineElectrolyser(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_ELECTROLYSER.get(), pos, state, 21, 20_000_000L);
	}

	@Override public String getDefaultName() { return "container.machineElectrolyser"; }

	@Override protected int portRadius() { return 7; }

	public Mode selectedMenu() {
		return lastSelectedGUI == 1 ? Mode.METAL : Mode.FLUID;
	}

	public void openFluidMenu(ServerPlayer player) {
		Mode.FLUID.open(player, this);
	}

	public void openMetalMenu(ServerPlayer player) {
		Mode.METAL.open(player, this);
	}

	public boolean hasPermission(Player player) {
		// 256 is 16 squared, so a non-spectator must be within 16 blocks of the block centre.
		return !player.isSpectator() && player.distanceToSqr(worldPosition.getCenter()) <= 256;
	}

	/** Client side: the state arrives by packet and the renderer reads it directly; nothing to advance here. */
	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineElectrolyser te) {
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineElectrolyser te) {
		te.updatePower(0);
		// Upgrades are read before usageFluid is computed below, so changes take effect on the
		// same tick.
		te.upgradeManager.checkSlots(te.inventory, 1, 2);
		// The type of tank 0 must be settled before tickFluid, because the recipe is looked up by
		// that type.
		te.tanks[0].setType(3, 4, te.inventory);
		te.tanks[0].loadTank(5, 6, te.inventory);
		te.tanks[1].unloadTank(7, 8, te.inventory);
		te.tanks[2].unloadTank(9, 10, te.inventory);

		int speed = te.upgradeManager.getLevel(UpgradeType.SPEED);
		int powerLevel = te.upgradeManager.getLevel(UpgradeType.POWER);
		// Integer math left to right. For example, speed 3 and power 0 gives 10,000 + 30,000 =
		// 40,000; speed 0 and power 3 gives 10,000 - 30,000 / 4 = 2,500. Each line pays this
		// separately, so running both doubles the draw.
		te.usageFluid = 10_000L + 10_000L * speed - 10_000L * powerLevel / 4;
		te.usageMetal = te.usageFluid;

		te.tickFluid(speed);
		te.tickMetal(speed);
		te.pour(level, pos, state);
		te.networkPackNT(50);
	}

	private void tickFluid(int speed) {
		ElectrolyserFluidRecipes.ElectrolysisRecipe recipe = ElectrolyserFluidRecipes.RECIPES.get(tanks[0].getTankType());
		if(recipe == null) {
			progressFluid = 0;
			return;
		}
		// Output tanks are retyped every tick to match the current recipe, or set to NONE where
		// the recipe has no such output.
		tanks[1].setTankType(recipe.output1 == null ? Fluids.NONE : recipe.output1.type);
		tanks[2].setTankType(recipe.output2 == null ? Fluids.NONE : recipe.output2.type);
		// Example: a duration of 200 at speed 3 gives 200 / 4 = 50 ticks. The max keeps short
		// recipes at 1 or more: a duration of 2 at speed 3 divides to 0.
		fluidDuration = Math.max(1, recipe.duration / (1 + speed));
		// Every requirement is checked before anything changes, so a blocked tick consumes nothing
		// but throws away the progress made so far.
		boolean can = power >= usageFluid && tanks[0].getFill() >= recipe.amount
				&& (recipe.output1 == null || tanks[1].getFill() + recipe.output1.fill <= tanks[1].getMaxFill())
				&& (recipe.output2 == null || tanks[2].getFill() + recipe.output2.fill <= tanks[2].getMaxFill())
				&& fits(recipe.byproduct, 11, 13);
		if(!can) {
			progressFluid = 0;
			return;
		}
		// Power is paid on every running tick, so one operation costs usageFluid times
		// fluidDuration.
		power -= usageFluid;
		// The pre-increment completes the operation on tick number fluidDuration, counting from
		// progress 0.
		if(++progressFluid >= fluidDuration) {
			progressFluid = 0;
			tanks[0].setFill(tanks[0].getFill() - recipe.amount);
			if(recipe.output1 != null) tanks[1].setFill(tanks[1].getFill() + recipe.output1.fill);
			if(recipe.output2 != null) tanks[2].setFill(tanks[2].getFill() + recipe.output2.fill);
			store(recipe.byproduct, 11, 13);
		}
	}

	private void tickMetal(int speed) {
		ItemStack input = inventory.getStackInSlot(14);
		ElectrolyserMetalRecipes.ElectrolysisMetalRecipe recipe = null;
		// The first recipe in list order whose input matches wins.
		for(var candidate : ElectrolyserMetalRecipes.RECIPES) {
			if(candidate.input.matchesRecipe(input, true)) {
				recipe = candidate;
				break;
			}
		}
		if(recipe == null) {
			progressMetal = 0;
			return;
		}
		metalDuration = Math.max(1, recipe.duration / (1 + speed));
		// The slot must hold at least the recipe's stack size, and each side must have room for
		// its metal before any work starts.
		boolean can = power >= usageMetal && tanks[3].getFill() >= ACID_USE && input.getCount() >= recipe.input.stacksize
				&& room(leftStack, recipe.output1) && room(rightStack, recipe.output2) && fits(recipe.byproduct, 15, 20);
		if(!can) {
			progressMetal = 0;
			return;
		}
		power -= usageMetal;
		if(++progressMetal >= metalDuration) {
			progressMetal = 0;
			tanks[3].setFill(tanks[3].getFill() - ACID_USE);
			inventory.extractItem(14, recipe.input.stacksize, false);
			// When a side already holds metal, add grows that same object in place.
			leftStack = add(leftStack, recipe.output1);
			rightStack = add(rightStack, recipe.output2);
			store(recipe.byproduct, 15, 20);
		}
	}

	/**
	 * A missing output always fits. An empty side takes any material up to MAX_MATERIAL; otherwise
	 * the material must match and the sum must stay within the cap, so a side holding a different
	 * metal stalls the line until it has poured out.
	 */
	private static boolean room(Mats.MaterialStack held, Mats.MaterialStack add) {
		if(add == null) return true;
		if(held == null || held.amount <= 0) return add.amount <= MAX_MATERIAL;
		return held.material == add.material && held.amount + add.amount <= MAX_MATERIAL;
	}

	/**
	 * A new MaterialStack is built for an empty side so that later in-place growth and pouring
	 * never change the recipe's own output object.
	 */
	private static Mats.MaterialStack add(Mats.MaterialStack held, Mats.MaterialStack add) {
		if(add == null) return held;
		if(held == null || held.amount <= 0) return new Mats.MaterialStack(add.material, add.amount);
		held.amount += add.amount;
		return held;
	}

	private boolean fits(ItemStack[] stacks, int from, int to) {
		// A recipe with no by-products always fits.
		if(stacks == null) return true;
		return inventory.fitsTogether(Arrays.asList(stacks), from, to);
	}

	private void store(ItemStack[] stacks, int from, int to) {
		if(stacks == null) return;
		for(ItemStack stack : stacks) {
			// A copy is inserted so the recipe's stacks are not consumed. Each stack fills slots
			// from the lowest index up; fits was checked beforehand.
			ItemStack left = stack.copy();
			for(int i = from; i <= to && !left.isEmpty(); i++) left = inventory.insertItem(i, left, false);
		}
	}

	/** Pours the molten metal of each side out of its spout. */
	private void pour(Level level, BlockPos pos, BlockState state) {
		// An unknown facing falls back to NORTH; the left spout lies along the facing rotated
		// about UP and the right spout on the opposite side.
		ForgeDirection dir = MachineCore.facing(state);
		if(dir == ForgeDirection.UNKNOWN) dir = ForgeDirection.NORTH;
		ForgeDirection rot = dir.getRotation(ForgeDirection.UP);
		leftStack = pourSide(level, pos, rot, leftStack);
		rightStack = pourSide(level, pos, rot.getOpposite(), rightStack);
	}

	private Mats.MaterialStack pourSide(Level level, BlockPos pos, ForgeDirection side, Mats.MaterialStack stack) {
		// The stack itself goes into the list, and the return reads stack.amount after the call,
		// relying on pour having lowered that object's amount. The pour point is 6.5 blocks out to
		// the side and 1.5 blocks up.
		if(stack == null || stack.amount <= 0) return null;
		List<Mats.MaterialStack> list = new ArrayList<>(List.of(stack));
		CruciblePour.pour(level, pos.getX() + 0.5 + side.offsetX * 6.5, pos.getY() + 1.5, pos.getZ() + 0.5 + side.offsetZ * 6.5, 6, list, POUR_QUANTA);
		return stack.amount <= 0 ? null : stack;
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		if(slot == 0) return Library.isBattery(stack);
		if(slot == 1 || slot == 2) return Library.isMachineUpgrade(stack);
		// Slots 3, 5, 7, 9 and 14 accept any item; every other slot outside 0-2 refuses insertion.
		return slot == 3 || slot == 5 || slot == 7 || slot == 9 || slot == 14;
	}

	@Override
	public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
		// && binds tighter than ||, so this allows the container outputs 4, 6, 8 and 10,
		// by-products 11-13, and every slot from 15 up.
		return slot == 4 || slot == 6 || slot == 8 || slot == 10 || slot >= 11 && slot <= 13 || slot >= 15;
	}

	/**
	 * The output tanks send; the input and acid tanks receive.
	 */
	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {tanks[1], tanks[2]}; }
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tanks[0], tanks[3]}; }
	@Override public FluidTankNTM[] getAllTanks() { return tanks; }

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineElectrolyser(id, inventory, this, lastSelectedGUI == 1);
	}

	private static void writeMaterial(RegistryFriendlyByteBuf buf, Mats.MaterialStack stack) {
		// Always two ints, with -1 and 0 standing for null, so the packet layout stays fixed;
		// readMaterial maps an unknown id or a non-positive amount back to null.
		buf.writeInt(stack == null ? -1 : stack.material.id);
		buf.writeInt(stack == null ? 0 : stack.amount);
	}

	private static Mats.MaterialStack readMaterial(RegistryFriendlyByteBuf buf) {
		NTMMaterial material = Mats.matById.get(buf.readInt());
		int amount = buf.readInt();
		return material == null || amount <= 0 ? null : new Mats.MaterialStack(material, amount);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		// The field order here must match deserialize exactly.
		super.serialize(buf);
		for(FluidTankNTM tank : tanks) tank.serialize(buf);
		buf.writeInt(progressFluid);
		buf.writeInt(progressMetal);
		buf.writeInt(fluidDuration);
		buf.writeInt(metalDuration);
		buf.writeLong(usageFluid);
		buf.writeLong(usageMetal);
		writeMaterial(buf, leftStack);
		writeMaterial(buf, rightStack);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		for(FluidTankNTM tank : tanks) tank.deserialize(buf);
		progressFluid = buf.readInt();
		progressMetal = buf.readInt();
		fluidDuration = buf.readInt();
		metalDuration = buf.readInt();
		usageFluid = buf.readLong();
		usageMetal = buf.readLong();
		leftStack = readMaterial(buf);
		rightStack = readMaterial(buf);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		// Durations and draws are not saved, since serverTick and the ticks recompute them. The
		// metal stacks are packed as [id, amount] and left out when null.
		for(int i = 0; i < tanks.length; i++) tanks[i].writeToNBT(out, "t" + i);
		out.putInt("progressFluid", progressFluid);
		out.putInt("progressMetal", progressMetal);
		out.putInt("lastSelectedGUI", lastSelectedGUI);
		if(leftStack != null) out.putIntArray("left", new int[] {leftStack.material.id, leftStack.amount});
		if(rightStack != null) out.putIntArray("right", new int[] {rightStack.material.id, rightStack.amount});
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		for(int i = 0; i < tanks.length; i++) tanks[i].readFromNBT(in, "t" + i);
		progressFluid = in.getIntOr("progressFluid", 0);
		progressMetal = in.getIntOr("progressMetal", 0);
		lastSelectedGUI = in.getIntOr("lastSelectedGUI", 0);
		// A missing key yields an empty array, which loadMaterial turns into null.
		leftStack = loadMaterial(in.getIntArray("left").orElse(new int[0]));
		rightStack = loadMaterial(in.getIntArray("right").orElse(new int[0]));
	}

	private static Mats.MaterialStack loadMaterial(int[] packed) {
		if(packed.length < 2) return null;
		NTMMaterial material = Mats.matById.get(packed[0]);
		return material == null ? null : new Mats.MaterialStack(material, packed[1]);
	}

	/**
	 * At most 3 speed and 3 power upgrades count.
	 */
	public static final UpgradeLimits VALID_UPGRADES = UpgradeLimits.of(UpgradeType.SPEED, 3).and(UpgradeType.POWER, 3);

	@Override
	public UpgradeLimits upgradeLimits() {
		return VALID_UPGRADES;
	}

	@Override
	public void describeUpgrade(UpgradeType type, int level, List<Component> info) {
		// These texts match the tick math: duration divides by level + 1, each speed level adds
		// 100% to the draw, and each power level removes a quarter of the base.
		if(type == UpgradeType.SPEED) UpgradeInfo.speedAndPower(info, UpgradeInfo.reduction(level + 1), 100 * level);
		else if(type == UpgradeType.POWER) UpgradeInfo.percent(info, "upgrade.consumption", -25 * level, true);
	}
}
