package com.selnera.inventory.fluid.tank;

import com.selnera.api.fluidmk2.IFillableItem;
import com.selnera.inventory.FluidContainerRegistry;
import com.selnera.inventory.NTMItemHandler;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.machine.IItemFluidId;
import com.selnera.items.machine.ItemFluidBucket;
import com.selnera.tileentity.machine.MachineFluidContainerIO;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * A machine's fluid tank: up to {@link #getMaxFill()} mB of one fluid type at one pressure. The
 * type is declared (by the machine, a fluid identifier or a pasted setting) and the tank only
 * takes that type; a tank that {@link #storesComponents() stores components} also keeps the data
 * its fluid came with and only mixes fluid with the same data.
 */
public class FluidTankNTM {

	private FluidType type;
	private int fill;
	private int maxFill;
	private int pressure;
	private boolean strict;
	private boolean keepsComponents;
	private DataComponentPatch components = DataComponentPatch.EMPTY;
	private @Nullable BlockEntity owner;

	public FluidTankNTM(FluidType type, int maxFill) {
		this.type = type == null ? Fluids.NONE : type;
		this.maxFill = maxFill;
	}

	public FluidTankNTM(Fluid type, int maxFill) {
		this(Fluids.fromVanilla(type), maxFill);
	}

	/** A tank with no type declared yet. */
	public FluidTankNTM(int maxFill) {
		this(Fluids.NONE, maxFill);
	}

	/** Makes the tank keep the data its fluid carries. */
	public FluidTankNTM storesComponents() {
		this.keepsComponents = true;
		return this;
	}

	/** The block entity the tank belongs to, marked changed when the type changes. */
	public void bindOwner(BlockEntity owner) {
		this.owner = owner;
	}

	/** Called after the declared type changed from {@code previous}. */
	protected void declaredFluidChanged(@Nullable Fluid previous) {}

	/* ---- type ---- */

	public FluidType getTankType() {
		return type;
	}

	/** The fluid the tank is declared for, null when none is. */
	public @Nullable Fluid getDeclaredFluid() {
		return type == Fluids.NONE ? null : type;
	}

	/** The fluid the tank holds, null for a tank without type. */
	public @Nullable Fluid getFluid() {
		return type == Fluids.NONE ? null : type;
	}

	/** Whether the type was declared with a fluid identifier. */
	public boolean isStrict() {
		return strict;
	}

	/** Declares {@code type}; a tank that changes its type loses its content. */
	public void setTankType(FluidType type) {
		if (type == null) type = Fluids.NONE;
		if (this.type == type) return;
		Fluid previous = getDeclaredFluid();
		this.type = type;
		this.fill = 0;
		this.components = DataComponentPatch.EMPTY;
		if (owner != null) owner.setChanged();
		declaredFluidChanged(previous);
	}

	public void setTankType(Fluid type) {
		setTankType(Fluids.fromVanilla(type));
	}

	/** Declares {@code fluid} as a fluid identifier does. */
	public void setTankTypeByIdentifier(Fluid fluid) {
		FluidType next = Fluids.fromVanilla(fluid);
		this.strict = next != Fluids.NONE;
		setTankType(next);
	}

	/* ---- content ---- */

	public int getFill() {
		return fill;
	}

	public void setFill(int fill) {
		this.fill = fill;
		if (fill <= 0) components = DataComponentPatch.EMPTY;
	}

	public void setFill(long fill) {
		setFill((int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, fill)));
	}

	public int getMaxFill() {
		return maxFill;
	}

	/** Resizes the tank, spilling what no longer fits. */
	public void changeTankSize(int size) {
		this.maxFill = size;
		if (fill > size) fill = size;
	}

	/** The comparator signal of the fill, 0 to 15. */
	public int getRedstoneComparatorPower() {
		return maxFill <= 0 || fill <= 0 ? 0 : 1 + (int) ((long) fill * 14 / maxFill);
	}

	public int getPressure() {
		return pressure;
	}

	/** Sets the pressure; a tank whose pressure changes loses its content. */
	public FluidTankNTM withPressure(int pressure) {
		if (this.pressure != pressure) {
			this.pressure = pressure;
			setFill(0);
		}
		return this;
	}

	/** The data the held fluid carries; empty for a tank that keeps none. */
	public DataComponentPatch getComponents() {
		return components;
	}

	/* ---- transfer ---- */

	/** Whether the tank is declared for {@code fluid}, so it joins networks of it. */
	public boolean joins(Fluid fluid) {
		FluidType t = Fluids.fromVanilla(fluid);
		return t != Fluids.NONE && t == type;
	}

	public boolean accepts(Fluid fluid) {
		return accepts(fluid, DataComponentPatch.EMPTY);
	}

	/** Whether fluid of that type and data may go in: the declared type, and data the tank can hold beside what it has. */
	public boolean accepts(Fluid fluid, DataComponentPatch data) {
		if (!joins(fluid)) return false;
		if (!keepsComponents) return data.isEmpty();
		return fill <= 0 || data.equals(components);
	}

	/** Whether fluid of that type and data may be taken out. */
	public boolean provides(Fluid fluid, DataComponentPatch data) {
		return fill > 0 && joins(fluid) && data.equals(components);
	}

	public int receive(Fluid fluid, int amount) {
		return receive(fluid, DataComponentPatch.EMPTY, amount);
	}

	/** Puts up to {@code amount} in; returns how much went in. */
	public int receive(Fluid fluid, DataComponentPatch data, int amount) {
		if (amount <= 0 || !accepts(fluid, data)) return 0;
		int taken = Math.min(amount, maxFill - fill);
		if (taken <= 0) return 0;
		if (fill <= 0 && keepsComponents) components = data;
		fill += taken;
		return taken;
	}

	/** How much of {@code amount} fits; it goes in only when {@code doFill}. */
	public int fill(Fluid fluid, int amount, boolean doFill) {
		if (amount <= 0 || !accepts(fluid)) return 0;
		int taken = Math.min(amount, maxFill - fill);
		if (doFill && taken > 0) fill += taken;
		return Math.max(taken, 0);
	}

	/* ---- slots ---- */

	/** Takes the type from a fluid identifier in {@code in}, moving it to {@code out} if that is another slot; true when anything changed. */
	public boolean setType(int in, int out, NTMItemHandler inventory) {
		ItemStack stack = inventory.getStackInSlot(in);
		if (stack.isEmpty() || !(stack.getItem() instanceof IItemFluidId id)) return false;
		Level level = owner != null ? owner.getLevel() : null;
		BlockPos pos = owner != null ? owner.getBlockPos() : BlockPos.ZERO;
		FluidType next = id.getType(level, pos.getX(), pos.getY(), pos.getZ(), stack);
		if (in == out) {
			if (next == type && strict) return false;
			setTankTypeByIdentifier(next);
			return true;
		}
		if (!inventory.getStackInSlot(out).isEmpty()) return false;
		setTankTypeByIdentifier(next);
		inventory.setStackInSlot(out, stack.copy());
		inventory.setStackInSlot(in, ItemStack.EMPTY);
		return true;
	}

	public boolean setType(int in, int out, List<ItemStack> inventory) {
		return setType(in, out, new NTMItemHandler(inventory));
	}

	/** Empties a container in {@code in} into the tank, the empty container going to {@code out}; true when the fill changed. */
	public boolean loadTank(int in, int out, NTMItemHandler inventory) {
		return MachineFluidContainerIO.load(this, inventory, in, out);
	}

	public boolean loadTank(int in, int out, List<ItemStack> inventory) {
		return loadTank(in, out, new NTMItemHandler(inventory));
	}

	/** Fills a container in {@code in} from the tank, the full container going to {@code out}; true when anything moved. */
	public boolean unloadTank(int in, int out, NTMItemHandler inventory) {
		return MachineFluidContainerIO.unload(this, inventory, in, out);
	}

	public boolean unloadTank(int in, int out, List<ItemStack> inventory) {
		return unloadTank(in, out, new NTMItemHandler(inventory));
	}

	/** Whether the stack is any kind of fluid container. */
	public static boolean isFluidContainer(ItemStack stack) {
		return !stack.isEmpty() && (FluidContainerRegistry.INSTANCE.isRegistryContainer(stack)
				|| stack.getItem() instanceof IFillableItem || stack.getItem() instanceof ItemFluidBucket);
	}

	/** How much of the tank's type the container holds. */
	public int containerContent(ItemStack stack) {
		return FluidContainerRegistry.INSTANCE.contentOf(stack, type);
	}

	/** How much of the tank's type the container takes when filled. */
	public int containerRoom(ItemStack stack) {
		return FluidContainerRegistry.INSTANCE.contentOf(FluidContainerRegistry.INSTANCE.fullOf(stack, type), type);
	}

	/* ---- saving ---- */

	public void serialize(ValueOutput output) {
		Fluids.write(output, "type", type);
		output.putInt("fill", fill);
		output.putInt("max", maxFill);
		output.putInt("pressure", pressure);
		if (strict) output.putBoolean("strict", true);
		if (!components.isEmpty()) output.store("components", DataComponentPatch.CODEC, components);
	}

	public void deserialize(ValueInput input) {
		type = Fluids.read(input, "type");
		fill = input.getIntOr("fill", 0);
		maxFill = input.getIntOr("max", maxFill);
		pressure = input.getIntOr("pressure", 0);
		strict = input.getBooleanOr("strict", false);
		components = input.read("components", DataComponentPatch.CODEC).orElse(DataComponentPatch.EMPTY);
	}

	/** Saves the tank under {@code key}. */
	public void writeToNBT(ValueOutput output, String key) {
		serialize(output.child(key));
	}

	public void readFromNBT(ValueInput input, String key) {
		input.child(key).ifPresent(this::deserialize);
	}

	/** Saves the tank under keys starting with {@code key}. */
	public void writeToNBT(DataOut output, String key) {
		Fluids.write(output, key + "_type", type);
		output.putInt(key + "_fill", fill);
		output.putInt(key + "_max", maxFill);
		output.putInt(key + "_pressure", pressure);
	}

	public void readFromNBT(DataIn input, String key) {
		type = Fluids.read(input, key + "_type");
		fill = input.getIntOr(key + "_fill", 0);
		maxFill = input.getIntOr(key + "_max", maxFill);
		pressure = input.getIntOr(key + "_pressure", 0);
	}

	/* ---- sync ---- */

	public void serialize(ByteBuf buf) {
		buf.writeInt(fill);
		buf.writeInt(maxFill);
		buf.writeInt(type.getID());
		buf.writeShort(pressure);
		buf.writeBoolean(strict);
	}

	public void deserialize(ByteBuf buf) {
		fill = buf.readInt();
		maxFill = buf.readInt();
		type = Fluids.byLegacyId(buf.readInt());
		pressure = buf.readShort();
		strict = buf.readBoolean();
	}

	public void packetSerialize(ByteBuf buf) {
		serialize(buf);
	}

	public void packetDeserialize(ByteBuf buf) {
		deserialize(buf);
	}
}
