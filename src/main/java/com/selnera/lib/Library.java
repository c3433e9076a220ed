package com.selnera.lib;

import com.selnera.api.energymk2.EnergyItem;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.api.fluidmk2.IFluidConnectorMK2;
import com.selnera.inventory.NTMItemHandler;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.items.machine.ItemBatteryCreative;
import com.selnera.items.machine.upgrade.MachineUpgradeItem;
import com.selnera.util.NumberFormatter;
import com.selnera.util.RegistryUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Small shared helpers: ids, number display, battery and upgrade checks.
 */
public final class Library {

	private Library() {}

	/** {@code hbm:path}. */
	public static Identifier id(String path) {
		return RegistryUtil.id(path);
	}

	/** An id as written in a save or a table; a bare path is a vanilla id. */
	public static Identifier parseId(String id) {
		return Identifier.parse(id);
	}

	/** {@code name} as {@code namespace:prefix + path + suffix}; a bare name lies in the mod's namespace. */
	public static Identifier parseId(String name, String prefix, String suffix) {
		Identifier base = RegistryUtil.resolve(name);
		return Identifier.fromNamespaceAndPath(base.getNamespace(), prefix + base.getPath() + suffix);
	}

	/** {@code value} compacted with a metric suffix (1.5k, 2.0M, …). */
	public static String getShortNumber(long value) {
		return NumberFormatter.formatCompact(value);
	}

	public static boolean isBattery(ItemStack stack) {
		return EnergyItem.matches(stack) || stack.getItem() instanceof ItemBatteryCreative;
	}

	public static boolean isMachineUpgrade(ItemStack stack) {
		return !stack.isEmpty() && stack.getItem() instanceof MachineUpgradeItem;
	}

	/**
	 * Draws from the battery in {@code slot} into a buffer holding {@code power} of {@code maxPower},
	 * as far as the battery's discharge rate, its charge and the free room allow.
	 *
	 * @return the new buffer value.
	 */
	public static long chargeTEFromItems(NTMItemHandler inventory, int slot, long power, long maxPower) {
		ItemStack stack = inventory.getStackInSlot(slot);
		// The creative battery supplies any amount without losing charge.
		if (stack.getItem() instanceof ItemBatteryCreative) return maxPower;
		if (!(stack.getItem() instanceof EnergyItem battery) || stack.isEmpty()) return power;
		long drawn = Math.min(Math.min(battery.getDischargeRate(stack), battery.getCharge(stack)), maxPower - power);
		if (drawn <= 0) return power;
		battery.removeCharge(stack, drawn);
		return power + drawn;
	}

	/**
	 * Whether the block at {@code pos}, reached from a machine through {@code dir}, takes a {@code type}
	 * pipe on its side facing back.
	 */
	public static boolean canConnectFluid(Level level, BlockPos pos, ForgeDirection dir, FluidType type) {
		ForgeDirection side = dir.getOpposite();
		BlockEntity be = level.getBlockEntity(pos);
		if (be instanceof IFluidConnectorMK2 con) return con.canConnect(type, side);
		return level.getBlockState(pos).getBlock() instanceof IFluidConnectorBlockMK2 con
				&& con.canConnect(type, level, pos.getX(), pos.getY(), pos.getZ(), side);
	}
}
