/*
 * A hand-set control rod that can also belong to one of five colour groups, and is opened through
 * its menu. The group is held as a nullable enum and written as its ordinal wherever the rod's
 * state goes, with -1 meaning no group: a byte on the network, an int in saved data and a short in
 * the column snapshot. Loading from saved data checks the range and falls back to no group.
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.inventory.container.MenuRBMKControl;
import com.selnera.tileentity.ModRBMKBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/** A control rod moved by hand to the level its operator sets, optionally in a colour group. */
public class BlockEntityRBMKControlManual extends BlockEntityRBMKControl implements MenuProvider {

	/** Colour groups a console can move together. */
	public enum RBMKColor {
		RED, YELLOW, GREEN, BLUE, PURPLE;

		/**
		 * Cached so index lookups do not clone the array on each call; its indexes match
		 * ordinal().
		 */
		public static final RBMKColor[] VALUES = values();

		public String texture() {
			return name().toLowerCase(Locale.ROOT);
		}
	}

	public RBMKColor color;

	public BlockEntityRBMKControlManual(BlockPos pos, BlockState state) {
		super(ModRBMKBlockEntities.RBMK_CONTROL.get(), pos, state);
	}

	@Override
	public String getDefaultName() {
		return "container.rbmkControl";
	}

	@Override
	public RBMKColumnType getColumnType() {
		return RBMKColumnType.CONTROL;
	}

	public void setColor(RBMKColor color) {
		this.color = color;
		setChanged();
	}

	/** Puts the rod into the colour group, or takes it out if it is in that group already. */
	public void toggleGroup(int color) {
		// Calling twice with the same index clears the group, and a different index moves the rod
		// to that group. The index must be 0 to 4, or the array lookup throws.
		setColor(this.color != null && this.color.ordinal() == color ? null : RBMKColor.VALUES[color]);
	}

	@Override
	public RBMKColumn getColumnData() {
		return new RBMKColumn.ControlColumn(getColumnType(), heat, maxHeat(), level, (short) (color == null ? -1 : color.ordinal()));
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new MenuRBMKControl(id, inventory, this);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// Byte -1 means no group; it is read back signed, so it returns as -1 and maps to null.
		buf.writeByte(color == null ? -1 : color.ordinal());
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		int c = buf.readByte();
		color = c < 0 ? null : RBMKColor.VALUES[c];
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("color", color == null ? -1 : color.ordinal());
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		int c = in.getIntOr("color", -1);
		// Out-of-range values, including the missing-key default -1, load as no group.
		color = c < 0 || c >= RBMKColor.VALUES.length ? null : RBMKColor.VALUES[c];
	}
}
