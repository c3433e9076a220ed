/*
 * Dissolves an item in acid, one batch per cycle. Each server tick refreshes the tank from slots
 * 7, 3 and 4 and the upgrades from slots 5 and 6, then finds the recipe for slot 0 and the tank's
 * fluid. Progress advances while canProcess holds and power lasts. At duration, process takes the
 * acid, rolls the output into slot 2 and may spare the input. Progress, duration, isOn and the
 * tank are synced for the bar, the rotor angle and the client sound handler.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.fluidmk2.IFluidStandardReceiverMK2;
import com.selnera.client.sound.CrystallizerSoundHandler;
import com.selnera.inventory.UpgradeManagerNT;
import com.selnera.inventory.container.ContainerCrystallizer;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.CrystallizerRecipes;
import com.selnera.inventory.recipes.CrystallizerRecipes.CrystallizerRecipe;
import com.selnera.items.machine.upgrade.UpgradeType;
import com.selnera.lib.Library;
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
 * Ore acidizer: dissolves the item in slot 0 in the acid of its tank (slot 7 picks the acid, slots
 * 3/4 fill it from containers) into crystals in slot 2. Speed upgrades (slots 5-6) shorten the
 * time and raise the power use; effectiveness upgrades let a batch spare its input. Slot 1 takes a
 * battery.
 */
public class TileEntityMachineCrystallizer extends TileEntityPoweredMachine implements IFluidStandardReceiverMK2 {

	public static final int CONSUMPTION = 1_000;

	/**
	 * Starts on peroxide until serverTick sets the type from slot 7.
	 */
	public final FluidTankNTM tank = new FluidTankNTM(Fluids.PEROXIDE, 8_000);
	public final UpgradeManagerNT upgradeManager = new UpgradeManagerNT(this);
	public int progress;
	/**
	 * Not saved; the first running tick after loading sets it again from the recipe.
	 */
	public int duration = 1;
	public boolean isOn;
	public float angle;
	public float prevAngle;

	public TileEntityMachineCrystallizer(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_CRYSTALLIZER.get(), pos, state, 8, 1_000_000L);
	}

	@Override public String getDefaultName() { return "container.crystallizer"; }

	@Override protected int portRadius() { return 2; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineCrystallizer te) {
		te.updatePower(1);
		te.tank.setType(7, 7, te.inventory);
		te.tank.loadTank(3, 4, te.inventory);
		te.upgradeManager.checkSlots(te.inventory, 5, 6);

		int speed = te.upgradeManager.getLevel(UpgradeType.SPEED);
		int effect = te.upgradeManager.getLevel(UpgradeType.EFFECT);
		// Power per tick doubles with one speed level and triples with two: 1,000, 2,000, 3,000.
		long consumption = CONSUMPTION + CONSUMPTION * speed;
		CrystallizerRecipe recipe = CrystallizerRecipes.getOutput(te.inventory.getStackInSlot(0), te.tank.getTankType());
		te.isOn = recipe != null && te.power >= consumption && te.canProcess(recipe);
		if(te.isOn) {
			// A 600-tick recipe at speed 2 takes 600 / 3 = 200 ticks; the floor of 1 keeps very
			// short recipes from reaching 0.
			te.duration = Math.max(1, recipe.duration / (1 + speed));
			te.power -= consumption;
			if(++te.progress >= te.duration) {
				te.progress = 0;
				te.process(level, recipe, effect);
			}
		} else {
			// Any stall, whether from no recipe, no power or no room, loses the progress made so
			// far.
			te.progress = 0;
		}
		te.networkPackNT(25);
	}

	/**
	 * Needs the recipe's acid, enough input items for one batch, and room in slot 2 for the
	 * recipe's listed output, checked by a simulated insert.
	 */
	private boolean canProcess(CrystallizerRecipe recipe) {
		if(tank.getFill() < recipe.acidAmount) return false;
		if(inventory.getStackInSlot(0).getCount() < recipe.input.stacksize) return false;
		return inventory.insertItem(2, recipe.output.copy(), true).isEmpty();
	}

	private void process(Level level, CrystallizerRecipe recipe, int effect) {
		tank.setFill(tank.getFill() - recipe.acidAmount);
		// The roll may come out empty, in which case only the acid and possibly the input are used
		// up.
		ItemStack out = recipe.roll(level.getRandom());
		if(!out.isEmpty()) inventory.insertItem(2, out, false);
		// The chance to keep the input is productivity times effect level: productivity 0.05 at
		// level 3 keeps it 15% of the time, and at 1 or more the input is never taken.
		float spare = recipe.productivity * effect;
		if(level.getRandom().nextFloat() >= spare) inventory.extractItem(0, recipe.input.stacksize, false);
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineCrystallizer te) {
		te.prevAngle = te.angle;
		// The angle only turns while running, and the wrap lowers both values by 360 so
		// interpolation stays smooth.
		if(te.isOn) {
			te.angle += 5F;
			if(te.angle >= 360F) {
				te.angle -= 360F;
				te.prevAngle -= 360F;
			}
		}
		CrystallizerSoundHandler.tickLoop(te);
	}


	public int getProgressScaled(int scale) {
		// Progress 50 of 200 on a 24-pixel bar gives 6; the max guards against a duration of 0.
		return progress * scale / Math.max(1, duration);
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		if(slot == 0) return CrystallizerRecipes.isAnyRecipeInput(stack);
		if(slot == 1) return Library.isBattery(stack);
		if(slot == 5 || slot == 6) return Library.isMachineUpgrade(stack);
		// Slots 3 and 7 take anything; slots 2 and 4 take nothing, since they only hand items out.
		return slot == 3 || slot == 7;
	}

	@Override
	public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
		return slot == 2 || slot == 4;
	}

	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tank}; }
	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {tank}; }

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerCrystallizer(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(progress);
		buf.writeInt(duration);
		buf.writeBoolean(isOn);
		tank.serialize(buf);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		progress = buf.readInt();
		duration = buf.readInt();
		isOn = buf.readBoolean();
		tank.deserialize(buf);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("progress", progress);
		tank.writeToNBT(out, "tank");
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		progress = in.getIntOr("progress", 0);
		tank.readFromNBT(in, "tank");
	}
}
