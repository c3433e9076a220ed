/*
 * Runs a gas centrifuge that, on each server tick, draws from its battery and moves real
 * hexafluoride from tank into the first enrichment stage held in inputTank. It then pushes
 * finished outputTank contents to horizontal neighbour centrifuges and, when canEnrich allows,
 * spends power to advance progress. When progress reaches getProcessingSpeed, enrich consumes
 * input, produces the next stage into outputTank and places item by-products in slots 0-3. The
 * stage tanks are plain objects, not real fluids. Their types travel as enum names over the
 * network and in saves.
 */
package com.selnera.tileentity.machine;

import java.util.HashMap;
import java.util.List;

import com.selnera.api.fluidmk2.IFluidStandardReceiverMK2;
import com.selnera.client.sound.GasCentrifugeSoundHandler;
import com.selnera.inventory.container.ContainerMachineGasCent;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.GasCentrifugeRecipes;
import com.selnera.inventory.recipes.GasCentrifugeRecipes.PseudoFluidType;
import com.selnera.items.ModUpgradeItems;
import com.selnera.items.machine.upgrade.UpgradeType;
import com.selnera.lib.Library;
import com.selnera.tileentity.IUpgradeInfoProvider;
import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Gas centrifuge: turns the hexafluoride in its tank (UF6 or PuF6, picked by the identifier in
 * slot 5) into its first enrichment stage and spins it up stage by stage, each stage dropping its
 * by-products into slots 0-3. The high-speed stages need the speed upgrade in slot 6, which also
 * halves the time. Slot 4 takes a battery.
 */
public class TileEntityMachineGasCent extends TileEntityPoweredMachine implements IFluidStandardReceiverMK2, IUpgradeInfoProvider {

	/**
	 * Ticks per enrichment step without and with the speed upgrade.
	 */
	public static final int PROCESSING_SPEED = 150;
	public static final int PROCESSING_SPEED_UPGRADED = 80;
	/**
	 * Power drawn on every tick that enrichment runs, not once per finished step.
	 */
	public static final int CONSUMPTION = 200;

	public int progress;
	public boolean isProgressing;
	public int audioDuration;

	/**
	 * Real fluid tank of 2,000 mB; its type follows the identifier in slot 5.
	 */
	public final FluidTankNTM tank = new FluidTankNTM(Fluids.UF6, 2_000);
	/**
	 * The two stage tanks hold up to 8,000 units each.
	 */
	public final PseudoFluidTank inputTank = new PseudoFluidTank(GasCentrifugeRecipes.PseudoFluidType.NUF6, 8_000);
	public final PseudoFluidTank outputTank = new PseudoFluidTank(GasCentrifugeRecipes.PseudoFluidType.LEUF6, 8_000);

	public TileEntityMachineGasCent(BlockPos pos, BlockState state) {
		// Seven slots: 0-3 by-products, 4 battery, 5 identifier, 6 speed upgrade.
		super(ModBlockEntities.MACHINE_GAS_CENT.get(), pos, state, 7, 100_000L);
	}

	@Override public String getDefaultName() { return "container.gasCentrifuge"; }

	/** A tank of one enrichment stage, which is not a real fluid. */
	public static class PseudoFluidTank {
		private PseudoFluidType type;
		private int fill;
		private final int maxFill;

		public PseudoFluidTank(PseudoFluidType type, int maxFill) {
			this.type = type;
			this.maxFill = maxFill;
		}

		public PseudoFluidType getTankType() { return type; }
		public void setTankType(PseudoFluidType type) { this.type = type; }
		public int getFill() { return fill; }
		/**
		 * Clamps into 0..maxFill, so setFill(9000) on an 8,000 tank stores 8,000 and a negative
		 * value stores 0.
		 */
		public void setFill(int fill) { this.fill = Math.max(0, Math.min(maxFill, fill)); }
		public int getMaxFill() { return maxFill; }
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineGasCent te) {
		// Conversion runs before the push and before the enrich check, so hexafluoride piped in
		// this tick can be enriched this tick.
		te.updatePower(4);
		te.tank.setType(5, 5, te.inventory);
		te.convertFluid();
		te.pushOutput(level, pos);

		if(te.canEnrich()) {
			te.isProgressing = true;
			// Without the upgrade a step takes 150 ticks at 200 each, 30,000 power in all.
			te.power -= CONSUMPTION;
			if(++te.progress >= te.getProcessingSpeed()) {
				te.progress = 0;
				te.enrich();
			}
		} else {
			te.isProgressing = false;
			// Any blocking condition throws away partial progress rather than pausing it.
			te.progress = 0;
		}
		te.networkPackNT(50);
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineGasCent te) {
		// The sound level climbs by 1 a tick to at most 60 while running and falls by 3 a tick
		// once stopped, so from 60 it fades in 20 ticks.
		te.audioDuration = te.isProgressing ? Math.min(60, te.audioDuration + 1) : Math.max(0, te.audioDuration - 3);
		GasCentrifugeSoundHandler.tickLoop(te);
	}

	/** Moves real hexafluoride into the first stage while the stage tank has room. */
	private void convertFluid() {
		// A null lookup means the tank's fluid has no enrichment stage, and nothing moves.
		PseudoFluidType first = GasCentrifugeRecipes.fluidConversions.get(tank.getTankType());
		if(first == null || tank.getFill() <= 0) return;
		// The stage tank changes type only when empty, so two stages are never mixed in it.
		if(inputTank.getTankType() != first) {
			if(inputTank.getFill() > 0) return;
			inputTank.setTankType(first);
		}
		// With 2,000 mB in tank and inputTank at 7,500 of 8,000, 500 is moved.
		int moved = Math.min(tank.getFill(), inputTank.getMaxFill() - inputTank.getFill());
		if(moved <= 0) return;
		tank.setFill(tank.getFill() - moved);
		inputTank.setFill(inputTank.getFill() + moved);
	}

	/** Hands the finished stage on to a neighbouring centrifuge that takes it, for cascades. */
	private void pushOutput(Level level, BlockPos pos) {
		if(outputTank.getFill() <= 0) return;
		// Neighbours are visited in horizontal-plane order, and the loop stops as soon as
		// outputTank is empty.
		for(net.minecraft.core.Direction dir : net.minecraft.core.Direction.Plane.HORIZONTAL) {
			if(!(level.getBlockEntity(pos.relative(dir)) instanceof TileEntityMachineGasCent next)) continue;
			PseudoFluidTank target = next.inputTank;
			// A neighbour takes the output only if its stage tank is empty or already holds the
			// same stage.
			if(target.getFill() > 0 && target.getTankType() != outputTank.getTankType()) continue;
			int moved = Math.min(outputTank.getFill(), target.getMaxFill() - target.getFill());
			if(moved <= 0) continue;
			target.setTankType(outputTank.getTankType());
			target.setFill(target.getFill() + moved);
			outputTank.setFill(outputTank.getFill() - moved);
			if(outputTank.getFill() <= 0) return;
		}
	}

	private boolean hasSpeedUpgrade() {
		return inventory.getStackInSlot(6).is(ModUpgradeItems.upgrade_gc_speed.get());
	}

	public int getProcessingSpeed() {
		return hasSpeedUpgrade() ? PROCESSING_SPEED_UPGRADED : PROCESSING_SPEED;
	}

	private boolean canEnrich() {
		PseudoFluidType type = inputTank.getTankType();
		// At least one tick's consumption must be stored for the step to run.
		if(power < CONSUMPTION || type == null || type == PseudoFluidType.NONE) return false;
		if(inputTank.getFill() < type.getFluidConsumed()) return false;
		// High-speed stages refuse to run without the upgrade in slot 6.
		if(type.getIfHighSpeed() && !hasSpeedUpgrade()) return false;
		PseudoFluidType out = type.getOutputType();
		// An output type of NONE means the stage yields no further stage fluid, only items, so the
		// output-tank checks are skipped.
		if(out != PseudoFluidType.NONE) {
			if(outputTank.getFill() > 0 && outputTank.getTankType() != out) return false;
			// Rejects the step if the produced amount would overflow outputTank, so setFill's
			// clamp never cuts enrichment output.
			if(outputTank.getFill() + type.getFluidProduced() > outputTank.getMaxFill()) return false;
		}
		// The items this stage yields must fit slots 0-3 together before the step may start.
		return inventory.fitsTogether(type.getOutput(), 0, 3);
	}

	private void enrich() {
		PseudoFluidType type = inputTank.getTankType();
		inputTank.setFill(inputTank.getFill() - type.getFluidConsumed());
		PseudoFluidType out = type.getOutputType();
		if(out != PseudoFluidType.NONE) {
			outputTank.setTankType(out);
			outputTank.setFill(outputTank.getFill() + type.getFluidProduced());
		}
		for(ItemStack stack : type.getOutput()) {
			ItemStack left = stack.copy();
			// Each by-product fills slots 0 to 3 in order, passing the remainder onward; canEnrich
			// checked beforehand that they fit.
			for(int i = 0; i < 4 && !left.isEmpty(); i++) left = inventory.insertItem(i, left, false);
		}
	}

	public int getProgressScaled(int scale) {
		// With progress 75, scale 50 and speed 150, the bar is 75 * 50 / 150 = 25.
		return progress * scale / getProcessingSpeed();
	}


	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Slot 4 takes batteries and slot 6 only the speed upgrade, while slot 5 takes any item;
		// slots 0-3 accept nothing.
		if(slot == 4) return Library.isBattery(stack);
		if(slot == 6) return stack.is(ModUpgradeItems.upgrade_gc_speed.get());
		return slot == 5;
	}

	@Override
	public boolean canTakeItemThroughFace(int slot, ItemStack stack, net.minecraft.core.Direction side) {
		// Only the by-product slots can be pulled out.
		return slot < 4;
	}

	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tank}; }
	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {tank}; }

	@Override
	public boolean canProvideInfo(UpgradeType type, int level, boolean extendedInfo) {
		return type == UpgradeType.SPECIAL;
	}

	@Override
	public void provideInfo(UpgradeType type, int level, List<Component> info, boolean extendedInfo) {
		info.add(IUpgradeInfoProvider.getStandardLabel(getBlockState().getBlock()));
		if(type == UpgradeType.SPECIAL) info.add(Component.literal("Enables high-speed enrichment, halves the time").withStyle(ChatFormatting.GREEN));
	}

	@Override
	public HashMap<UpgradeType, Integer> getValidUpgrades() {
		HashMap<UpgradeType, Integer> upgrades = new HashMap<>();
		// The special upgrade is accepted up to level 1.
		upgrades.put(UpgradeType.SPECIAL, 1);
		return upgrades;
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineGasCent(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(progress);
		buf.writeBoolean(isProgressing);
		tank.serialize(buf);
		// Stage types go out as enum names and are read back with valueOf, so both sides need the
		// same enum constants.
		buf.writeUtf(inputTank.getTankType().name());
		buf.writeInt(inputTank.getFill());
		buf.writeUtf(outputTank.getTankType().name());
		buf.writeInt(outputTank.getFill());
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		progress = buf.readInt();
		isProgressing = buf.readBoolean();
		tank.deserialize(buf);
		inputTank.setTankType(PseudoFluidType.valueOf(buf.readUtf()));
		inputTank.setFill(buf.readInt());
		outputTank.setTankType(PseudoFluidType.valueOf(buf.readUtf()));
		outputTank.setFill(buf.readInt());
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("progress", progress);
		tank.writeToNBT(out, "tank");
		out.putString("inputType", inputTank.getTankType().name());
		out.putInt("inputFill", inputTank.getFill());
		out.putString("outputType", outputTank.getTankType().name());
		out.putInt("outputFill", outputTank.getFill());
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		progress = in.getIntOr("progress", 0);
		tank.readFromNBT(in, "tank");
		// Unlike valueOf in deserialize, typeOr falls back to a default when the name is missing
		// or unknown.
		inputTank.setTankType(typeOr(in.getStringOr("inputType", ""), PseudoFluidType.NUF6));
		inputTank.setFill(in.getIntOr("inputFill", 0));
		outputTank.setTankType(typeOr(in.getStringOr("outputType", ""), PseudoFluidType.LEUF6));
		outputTank.setFill(in.getIntOr("outputFill", 0));
	}

	private static PseudoFluidType typeOr(String name, PseudoFluidType fallback) {
		// Linear search over the enum constants; with no match the fallback is returned.
		for(PseudoFluidType type : PseudoFluidType.values()) if(type.name().equals(name)) return type;
		return fallback;
	}
}
