/*
 * Builds a machine from a config entry named by machineType. setMachineType sizes the fluid tanks
 * from that entry, so it must run before any tank data is read. Every 20 ticks the server checks
 * each structure component's block and links any port found there to this terminal. While the
 * structure holds, it charges, links ports, types tanks and runs process. process picks the first
 * recipe that matches, spends power per tick and calls craft when progress fills. The type name,
 * power, progress, tanks and filter matcher travel in packets and saves, and the reading side
 * recreates the tanks from the type first.
 */
package com.selnera.tileentity.machine;

import java.util.List;

import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.blocks.machine.BlockCustomMachine;
import com.selnera.config.CustomMachineConfigJSON;
import com.selnera.config.CustomMachineConfigJSON.MachineConfiguration;
import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.container.ContainerMachineCustom;
import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.CustomMachineRecipes;
import com.selnera.inventory.recipes.CustomMachineRecipes.CustomMachineRecipe;
import com.selnera.items.ModDataComponents;
import com.selnera.lib.ForgeDirection;
import com.selnera.lib.Library;
import com.selnera.tileentity.ModCustomMachineBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePortShapes;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Terminal of a custom machine from the custom machine config. Once every component of its
 * structure stands where the config puts it (checked each second), it crafts the recipes of its
 * recipe set: item inputs from slots 4-9 (each matching the ghost filter above it, slots 10-15),
 * fluid inputs from its input tanks (typed by slots 1-3), outputs to slots 16-21 and its output
 * tanks. Slot 0 takes a battery. Ports in the structure lead power and fluids to it.
 */
public class TileEntityCustomMachine extends TileEntityMachineBase implements MenuProvider, IEnergyReceiverMK2, IFluidStandardTransceiverMK2 {

	public String machineType;
	public MachineConfiguration config;
	public long power;
	public boolean structureOK;
	public int progress;
	public int maxProgress = 1;
	/**
	 * The tank arrays stay empty until a type is set, so tank loops do nothing before then.
	 */
	public FluidTankNTM[] inputTanks = new FluidTankNTM[0];
	public FluidTankNTM[] outputTanks = new FluidTankNTM[0];
	/**
	 * The matcher holds filter settings for the six item inputs and is indexed 0 to 5.
	 */
	public final MachinePatternMatcher matcher = new MachinePatternMatcher(6);
	/**
	 * The counter starts at 0, so the structure is checked on the first tick.
	 */
	private int structureDelay;

	public TileEntityCustomMachine(BlockPos pos, BlockState state) {
		super(ModCustomMachineBlockEntities.CUSTOM_MACHINE.get(), pos, state, 22);
	}

	@Override public String getDefaultName() { return config == null ? "container.customMachine" : config.localizedName(); }

	/** Takes on the machine the placed terminal stood for. */
	@Override
	protected void applyImplicitComponents(DataComponentGetter components) {
		super.applyImplicitComponents(components);
		Integer index = components.get(ModDataComponents.CUSTOM_MACHINE.type());
		// An index outside the list leaves the machine without a type.
		if(index != null && index >= 0 && index < CustomMachineConfigJSON.niceList.size()) setMachineType(CustomMachineConfigJSON.niceList.get(index).unlocalizedName);
	}

	public void setMachineType(String type) {
		machineType = type;
		config = CustomMachineConfigJSON.customMachines.get(type);
		// An unknown type leaves config null and keeps the old tank arrays.
		if(config == null) return;
		// Every call replaces all tanks with new empty ones, so their contents are lost.
		inputTanks = new FluidTankNTM[config.fluidInCount];
		for(int i = 0; i < inputTanks.length; i++) inputTanks[i] = new FluidTankNTM(Fluids.NONE, config.fluidInCap);
		outputTanks = new FluidTankNTM[config.fluidOutCount];
		for(int i = 0; i < outputTanks.length; i++) outputTanks[i] = new FluidTankNTM(Fluids.NONE, config.fluidOutCap);
		setChanged();
	}

	/** Where a component of the structure lies for a terminal at {@code core} facing {@code dir}. */
	public static BlockPos componentPos(BlockPos core, ForgeDirection dir, MachineConfiguration.ComponentDefinition comp) {
		// rot is the facing turned about the vertical axis. comp.x runs along rot, comp.z along
		// the facing and comp.y straight up. For a south-facing terminal (offsetZ 1), a comp.z of
		// 2 lands 2 blocks south.
		ForgeDirection rot = dir.getRotation(ForgeDirection.UP);
		return new BlockPos(core.getX() + rot.offsetX * comp.x + dir.offsetX * comp.z, core.getY() + comp.y,
				core.getZ() + rot.offsetZ * comp.x + dir.offsetZ * comp.z);
	}

	/** The direction the structure reaches in: away from the terminal's front. */
	public ForgeDirection facing() {
		BlockState state = getBlockState();
		// A block without the FACING property falls back to south.
		return state.hasProperty(BlockCustomMachine.FACING) ? ForgeDirection.getOrientation(state.getValue(BlockCustomMachine.FACING).getOpposite()) : ForgeDirection.SOUTH;
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityCustomMachine te) {
		// With no config the tick does nothing at all, including network sync.
		if(te.config == null) return;
		if(--te.structureDelay <= 0) {
			te.structureDelay = 20;
			te.structureOK = te.checkStructure(level, pos);
		}
		if(te.structureOK) {
			te.power = Library.chargeTEFromItems(te.inventory, 0, te.power, te.getMaxPower());
			te.setupAllPorts(TilePortShapes.around(pos.getX(), pos.getY(), pos.getZ()));
			te.receivePower();
			te.updatePortFIFO();
			// Only the first three input tanks can be typed, by slots 1 to 3. Any further tanks
			// are not typed by items.
			for(int i = 0; i < te.inputTanks.length && i < 3; i++) te.inputTanks[i].setType(1 + i, 1 + i, te.inventory);
			te.process();
		} else {
			// A broken structure resets progress and draws no power.
			te.progress = 0;
		}
		te.networkPackNT(50);
	}

	private boolean checkStructure(Level level, BlockPos pos) {
		ForgeDirection dir = facing();
		for(MachineConfiguration.ComponentDefinition comp : config.components) {
			BlockPos at = componentPos(pos, dir, comp);
			List<Block> allowed = comp.blocks();
			// An empty allowed list accepts any block at that spot.
			if(!allowed.isEmpty() && !allowed.contains(level.getBlockState(at).getBlock())) return false;
			// Ports found in the structure are pointed at this terminal on every check.
			if(level.getBlockEntity(at) instanceof TileEntityCMPort port) port.setCore(pos);
		}
		return true;
	}

	private void process() {
		List<CustomMachineRecipe> recipes = CustomMachineRecipes.recipes.get(config.recipeKey);
		CustomMachineRecipe recipe = null;
		if(recipes != null) {
			// Recipes are tried in list order, and the first match wins.
			for(CustomMachineRecipe candidate : recipes) {
				if(matches(candidate)) {
					recipe = candidate;
					break;
				}
			}
		}
		if(recipe == null) {
			progress = 0;
			return;
		}
		// The cost is truncated to a whole number. For example, 150 per tick times a multiplier of
		// 1.5 is 225.
		long consumption = (long) (recipe.consumptionPerTick * config.recipeConsumptionMult);
		// Without enough power, progress is held rather than reset.
		if(power < consumption) return;
		power -= consumption;
		// Integer division applies, so a duration of 200 with a speed multiplier of 3 gives 66
		// ticks. Both the divisor and the result are at least 1.
		maxProgress = Math.max(1, recipe.duration / Math.max(1, config.recipeSpeedMult));
		if(++progress >= maxProgress) {
			progress = 0;
			craft(recipe);
		}
	}

	private boolean matches(CustomMachineRecipe recipe) {
		if(recipe.inputItems != null) {
			for(int i = 0; i < recipe.inputItems.length; i++) {
				// A recipe needing more item inputs than the config provides can never match.
				if(i >= config.itemInCount) return false;
				ItemStack stack = inventory.getStackInSlot(4 + i);
				RecipesCommon.AStack wanted = recipe.inputItems[i];
				if(!wanted.matchesRecipe(stack, true) || stack.getCount() < wanted.stacksize) return false;
				ItemStack filter = inventory.getStackInSlot(10 + i);
				// A filled filter slot must also accept the stack through the matcher.
				if(!filter.isEmpty() && !matcher.isValidForFilter(filter, i, stack)) return false;
			}
		}
		if(recipe.inputFluids != null) {
			for(int i = 0; i < recipe.inputFluids.length; i++) {
				FluidStack fluid = recipe.inputFluids[i];
				if(i >= inputTanks.length || inputTanks[i].getTankType() != fluid.type || inputTanks[i].getFill() < fluid.fill) return false;
			}
		}
		if(recipe.outputFluids != null) {
			for(int i = 0; i < recipe.outputFluids.length; i++) {
				FluidStack fluid = recipe.outputFluids[i];
				if(i >= outputTanks.length) return false;
				FluidTankNTM tank = outputTanks[i];
				// An output tank must be empty or already hold the recipe's fluid, and must have
				// room for the full amount.
				if(tank.getFill() > 0 && tank.getTankType() != fluid.type || tank.getFill() + fluid.fill > tank.getMaxFill()) return false;
			}
		}
		if(recipe.outputItems != null) {
			for(int i = 0; i < recipe.outputItems.length; i++) {
				// Each output is test-inserted into its slot without changing it. Any leftover
				// means the slot lacks room.
				if(i >= config.itemOutCount || !inventory.insertItem(16 + i, recipe.outputItems[i].copy(), true).isEmpty()) return false;
			}
		}
		return true;
	}

	private void craft(CustomMachineRecipe recipe) {
		// craft runs only right after matches succeeded, so every removal here stays within what
		// was checked.
		if(recipe.inputItems != null) for(int i = 0; i < recipe.inputItems.length; i++) inventory.extractItem(4 + i, recipe.inputItems[i].stacksize, false);
		if(recipe.inputFluids != null) for(int i = 0; i < recipe.inputFluids.length; i++) inputTanks[i].setFill(inputTanks[i].getFill() - recipe.inputFluids[i].fill);
		if(recipe.outputFluids != null) {
			for(int i = 0; i < recipe.outputFluids.length; i++) {
				outputTanks[i].setTankType(recipe.outputFluids[i].type);
				outputTanks[i].setFill(outputTanks[i].getFill() + recipe.outputFluids[i].fill);
			}
		}
		if(recipe.outputItems != null) {
			for(int i = 0; i < recipe.outputItems.length; i++) {
				// A missing chance counts as 1, so that output always appears because nextFloat
				// stays below 1.
				float chance = recipe.outputChances == null || i >= recipe.outputChances.length ? 1F : recipe.outputChances[i];
				if(level.getRandom().nextFloat() < chance) inventory.insertItem(16 + i, recipe.outputItems[i].copy(), false);
			}
		}
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		if(slot == 0) return Library.isBattery(stack);
		// Fluid-type slots accept any item, but only for tanks the machine has.
		if(slot >= 1 && slot <= 3) return slot - 1 < inputTanks.length;
		if(slot >= 4 && slot <= 9) {
			if(config == null || slot - 4 >= config.itemInCount) return false;
			// Each input slot's filter sits six slots later, so slot 4 uses slot 10.
			ItemStack filter = inventory.getStackInSlot(slot + 6);
			return filter.isEmpty() || matcher.isValidForFilter(filter, slot - 4, stack);
		}
		return false;
	}

	@Override
	public boolean canTakeItemThroughFace(int slot, ItemStack stack, net.minecraft.core.Direction side) {
		// Automation may take only from the output slots 16 to 21.
		return slot >= 16;
	}

	@Override public long getPower() { return power; }
	@Override public void setPower(long power) { this.power = power; }
	/**
	 * A machine with no type can store no power.
	 */
	@Override public long getMaxPower() { return config == null ? 0 : config.maxPower; }

	@Override public FluidTankNTM[] getSendingTanks() { return outputTanks; }
	@Override public FluidTankNTM[] getReceivingTanks() { return inputTanks; }

	@Override
	public FluidTankNTM[] getAllTanks() {
		// Input tanks come first, then output tanks.
		FluidTankNTM[] all = new FluidTankNTM[inputTanks.length + outputTanks.length];
		System.arraycopy(inputTanks, 0, all, 0, inputTanks.length);
		System.arraycopy(outputTanks, 0, all, inputTanks.length, outputTanks.length);
		return all;
	}

	@Override
	public Component getDisplayName() {
		return Component.literal(getDefaultName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineCustom(id, inventory, this);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// An empty string stands for no type, and deserialize skips it.
		buf.writeUtf(machineType == null ? "" : machineType);
		buf.writeLong(power);
		buf.writeBoolean(structureOK);
		buf.writeInt(progress);
		buf.writeInt(maxProgress);
		// The reading side must have the same tank counts, which it gets by setting the same type
		// first.
		for(FluidTankNTM tank : inputTanks) tank.serialize(buf);
		for(FluidTankNTM tank : outputTanks) tank.serialize(buf);
		matcher.serialize(buf);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		String type = buf.readUtf();
		// The type is set again only when it changes, because setMachineType replaces the tanks.
		if(!type.isEmpty() && !type.equals(machineType)) setMachineType(type);
		power = buf.readLong();
		structureOK = buf.readBoolean();
		progress = buf.readInt();
		maxProgress = buf.readInt();
		for(FluidTankNTM tank : inputTanks) tank.deserialize(buf);
		for(FluidTankNTM tank : outputTanks) tank.deserialize(buf);
		matcher.deserialize(buf);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		if(machineType != null) out.putString("machineType", machineType);
		out.putLong("power", power);
		out.putInt("progress", progress);
		// Tanks are saved under keys i0, i1 and so on for inputs, and o0, o1 and so on for
		// outputs.
		for(int i = 0; i < inputTanks.length; i++) inputTanks[i].writeToNBT(out, "i" + i);
		for(int i = 0; i < outputTanks.length; i++) outputTanks[i].writeToNBT(out, "o" + i);
		matcher.save(out);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		String type = in.getStringOr("machineType", "");
		// The type must be set before the tank loops below, since setting it creates the tanks
		// they read into.
		if(!type.isEmpty()) setMachineType(type);
		power = in.getLongOr("power", 0L);
		progress = in.getIntOr("progress", 0);
		for(int i = 0; i < inputTanks.length; i++) inputTanks[i].readFromNBT(in, "i" + i);
		for(int i = 0; i < outputTanks.length; i++) outputTanks[i].readFromNBT(in, "o" + i);
		matcher.load(in);
	}
}
