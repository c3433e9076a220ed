/*
 * Ore washer for bedrock ore chunks. Each server tick charges from slot 0, sets the water tank's
 * type from slot 1 and refreshes upgrades from slots 9-10. canSlop then checks for a chunk, enough
 * water, room for slop and room for every product. While that check and the power hold, progress
 * rises by 1 + speed. At PROCESS_TIME, slop turns one chunk into base ores in slots 3-8 and moves
 * 1,000 mB from the water tank into the slop tank. The client moves its slider from the synced
 * processing flag.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.inventory.UpgradeManagerNT;
import com.selnera.inventory.container.ContainerOreSlopper;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.items.ModBedrockOreItems;
import com.selnera.items.machine.upgrade.UpgradeType;
import com.selnera.items.special.BedrockOreType;
import com.selnera.items.special.ItemBedrockOreBase;
import com.selnera.items.special.ItemBedrockOreGraded.Grade;
import com.selnera.lib.Library;
import com.selnera.tileentity.ModProductionBlockEntities;

import java.util.ArrayList;
import java.util.List;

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
 * Ore slopper: washes a bedrock ore chunk (slot 2) apart with 1,000 mB of water into the base ore
 * of every kind it holds (slots 3-8), leaving slop behind. Speed upgrades (9-10) make it faster,
 * effectiveness upgrades get more out of a chunk. Slot 0 takes a battery, slot 1 sets the fluid.
 */
public class TileEntityMachineOreSlopper extends TileEntityPoweredMachine implements IFluidStandardTransceiverMK2 {

	public static final long CONSUMPTION = 200L;
	public static final int PROCESS_TIME = 100;
	public static final int WATER_USE = 1_000;

	/**
	 * Tank 0 holds the water that is used up and tank 1 the slop that is produced, 16,000 mB each.
	 */
	public final FluidTankNTM[] tanks = {new FluidTankNTM(Fluids.WATER, 16_000), new FluidTankNTM(Fluids.SLOP, 16_000)};
	public final UpgradeManagerNT upgradeManager = new UpgradeManagerNT(this);
	public int progress;
	public boolean processing;
	public float slider;
	public float prevSlider;

	public TileEntityMachineOreSlopper(BlockPos pos, BlockState state) {
		super(ModProductionBlockEntities.ORE_SLOPPER.get(), pos, state, 11, 100_000L);
	}

	@Override public String getDefaultName() { return "container.machineOreSlopper"; }

	@Override protected int portRadius() { return 4; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineOreSlopper te) {
		te.updatePower(0);
		te.tanks[0].setType(1, 1, te.inventory);
		te.upgradeManager.checkSlots(te.inventory, 9, 10);
		int speed = te.upgradeManager.getLevel(UpgradeType.SPEED);
		// Power cost grows with speed, e.g. speed 2 costs 200 * 3 = 600 HE a tick.
		long consumption = CONSUMPTION * (1 + speed);

		te.processing = te.canSlop() && te.power >= consumption;
		if(te.processing) {
			te.power -= consumption;
			// At speed 0 a chunk takes 100 ticks. At speed 2 it takes 34 ticks, because 34 * 3 =
			// 102.
			te.progress += 1 + speed;
			if(te.progress >= PROCESS_TIME) {
				te.progress = 0;
				// Each effectiveness level adds a quarter, e.g. level 2 multiplies every ore
				// amount by 1.5.
				te.slop(1.0 + te.upgradeManager.getLevel(UpgradeType.EFFECT) * 0.25);
			}
		} else {
			// Progress is lost on any tick the slopper cannot run.
			te.progress = 0;
		}
		te.networkPackNT(50);
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineOreSlopper te) {
		te.prevSlider = te.slider;
		// The slider steps 0.05 and wraps at 1, so it takes 20 running ticks per loop.
		if(te.processing) te.slider = (te.slider + 0.05F) % 1F;
	}

	private boolean canSlop() {
		ItemStack ore = inventory.getStackInSlot(2);
		if(!(ore.getItem() instanceof ItemBedrockOreBase)) return false;
		// Slot 1 can change tank 0's type, so the type has to be water as well as holding at least
		// 1,000 mB.
		if(tanks[0].getTankType() != Fluids.WATER || tanks[0].getFill() < WATER_USE) return false;
		// The slop tank must have room for the full 1,000 mB this chunk adds.
		if(tanks[1].getFill() + WATER_USE > tanks[1].getMaxFill()) return false;
		double mult = 1.0 + upgradeManager.getLevel(UpgradeType.EFFECT) * 0.25;
		List<ItemStack> products = new ArrayList<>();
		for(BedrockOreType type : ItemBedrockOreBase.types(ore)) {
			// Amounts are cut down to whole numbers, e.g. 5 * 1.25 = 6.25 gives 6. Kinds that come
			// to 0 are left out.
			int amount = (int) (ItemBedrockOreBase.getOreAmount(ore, type) * mult);
			if(amount > 0) products.add(ModBedrockOreItems.make(Grade.BASE, type, amount));
		}
		// The full product list is checked against slots 3-8 at once, before any power or progress
		// is spent.
		return inventory.fitsTogether(products, 3, 8);
	}

	private void slop(double mult) {
		ItemStack ore = inventory.getStackInSlot(2);
		for(BedrockOreType type : ItemBedrockOreBase.types(ore)) {
			// This repeats canSlop's calculation with the same multiplier, which serverTick works
			// out within the same tick.
			int amount = (int) (ItemBedrockOreBase.getOreAmount(ore, type) * mult);
			if(amount <= 0) continue;
			ItemStack out = ModBedrockOreItems.make(Grade.BASE, type, amount);
			for(int i = 3; i <= 8 && !out.isEmpty(); i++) out = inventory.insertItem(i, out, false);
		}
		// Each run uses up only one chunk from the stack in slot 2.
		inventory.extractItem(2, 1, false);
		tanks[0].setFill(tanks[0].getFill() - WATER_USE);
		tanks[1].setFill(tanks[1].getFill() + WATER_USE);
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		if(slot == 0) return Library.isBattery(stack);
		if(slot == 2) return stack.getItem() instanceof ItemBedrockOreBase;
		if(slot >= 9) return Library.isMachineUpgrade(stack);
		// Slot 1 takes any item. The output slots 3-8 take none.
		return slot == 1;
	}

	@Override
	public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
		// Only the output slots 3-8 can be emptied through a face.
		return slot >= 3 && slot <= 8;
	}

	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {tanks[1]}; }
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tanks[0]}; }
	@Override public FluidTankNTM[] getAllTanks() { return tanks; }

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerOreSlopper(id, inventory, this);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(progress);
		buf.writeBoolean(processing);
		tanks[0].serialize(buf);
		tanks[1].serialize(buf);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		progress = buf.readInt();
		processing = buf.readBoolean();
		tanks[0].deserialize(buf);
		tanks[1].deserialize(buf);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("progress", progress);
		tanks[0].writeToNBT(out, "t0");
		tanks[1].writeToNBT(out, "t1");
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		progress = in.getIntOr("progress", 0);
		tanks[0].readFromNBT(in, "t0");
		tanks[1].readFromNBT(in, "t1");
	}
}
