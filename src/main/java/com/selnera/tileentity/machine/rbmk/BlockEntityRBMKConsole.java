package com.selnera.tileentity.machine.rbmk;

import com.selnera.inventory.container.MenuRBMKConsole;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.tileentity.ModRBMKBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import java.util.Arrays;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The RBMK control console: shows the 15x15 columns around its linked target and six screens,
 * each summing up a value over the columns assigned to it.
 */
public class BlockEntityRBMKConsole extends TileEntityMachineBase implements IRBMKTicking, MenuProvider {

	public static final int SIDE = 15;

	/** What a screen shows. */
	public enum ScreenType { NONE, COL_TEMP, ROD_EXTRACTION, FUEL_DEPLETION, FUEL_TEMP }

	/** One screen: its type, the columns it reads and the text it shows. */
	public static class RBMKScreen {
		public ScreenType type = ScreenType.NONE;
		public final boolean[] columns = new boolean[SIDE * SIDE];
		public String display;
	}

	public RBMKColumn[] columns = new RBMKColumn[SIDE * SIDE];
	public final RBMKScreen[] screens = new RBMKScreen[6];
	private BlockPos target;
	/** Quarter turns the grid is shown turned by; the screwdriver steps it. */
	public int rotation;

	public BlockEntityRBMKConsole(BlockPos pos, BlockState state) {
		super(ModRBMKBlockEntities.RBMK_CONSOLE.get(), pos, state, 0);
		for(int i = 0; i < screens.length; i++) screens[i] = new RBMKScreen();
	}

	@Override
	public String getDefaultName() {
		return "container.rbmkConsole";
	}

	@Override
	public void tickServer() {
		if(target == null || level.getGameTime() % 10 != 0) return;
		columns = RBMKColumn.scan(level, target, SIDE, rotation);
		for(RBMKScreen screen : screens) screen.display = describe(screen);
		networkPackNT();
	}

	/** The screen's text as "key=value", averaged over its columns that hold the right data. */
	private String describe(RBMKScreen screen) {
		if(screen.type == ScreenType.NONE) return null;
		double sum = 0;
		int count = 0;
		for(int i = 0; i < columns.length; i++) {
			RBMKColumn column = columns[i];
			if(!screen.columns[i] || column == null) continue;
			switch(screen.type) {
				case COL_TEMP -> { sum += column.heat; count++; }
				case ROD_EXTRACTION -> { if(column instanceof RBMKColumn.ControlColumn c) { sum += c.level * 100D; count++; } }
				case FUEL_DEPLETION -> { if(column instanceof RBMKColumn.FuelColumn f) { sum += (1D - f.enrichment) * 100D; count++; } }
				case FUEL_TEMP -> { if(column instanceof RBMKColumn.FuelColumn f) { sum += f.coreHeat; count++; } }
				default -> {}
			}
		}
		String value = count == 0 ? "-" : String.format(Locale.US, "%.1f", sum / count);
		return "rbmk.screen." + screen.type.name().toLowerCase(Locale.ROOT) + "=" + value;
	}

	public void setTarget(BlockPos target) {
		this.target = target.immutable();
		setChanged();
	}

	/** Turns the shown grid a quarter turn further. */
	public void rotate() {
		rotation = (rotation + 1) & 3;
		setChanged();
	}

	/** Makes the screen read exactly the listed columns. */
	public void assignScreen(int slot, Object base, long columns, int count) {
		RBMKScreen screen = screens[slot];
		Arrays.fill(screen.columns, false);
		for(int i = 0; i < count; i++) screen.columns[column(base, columns, i)] = true;
		setChanged();
	}

	/** Moves the screen on to the next thing it can show. */
	public void cycleScreen(int slot) {
		RBMKScreen screen = screens[slot];
		screen.type = ScreenType.values()[(screen.type.ordinal() + 1) % ScreenType.values().length];
		setChanged();
	}

	/** Sends the listed manual control rods to the given level. */
	public void orderRods(Object base, long columns, int count, double level) {
		for(int i = 0; i < count; i++) {
			if(columnAt(column(base, columns, i)) instanceof BlockEntityRBMKControlManual rod) rod.setTarget(level);
		}
	}

	/** Puts the listed manual control rods into the given colour group. */
	public void dyeRods(Object base, long columns, int count, int color) {
		for(int i = 0; i < count; i++) {
			if(columnAt(column(base, columns, i)) instanceof BlockEntityRBMKControlManual rod) rod.setColor(BlockEntityRBMKControlManual.RBMKColor.VALUES[color]);
		}
	}

	/** Steps the steam compression of the listed boilers. */
	public void cycleCompressors(Object base, long columns, int count) {
		for(int i = 0; i < count; i++) {
			if(columnAt(column(base, columns, i)) instanceof BlockEntityRBMKBoiler boiler) boiler.cycleCompressor();
		}
	}

	/** The i-th grid index of a column list still held in the packet's buffer. */
	private static int column(Object base, long address, int i) {
		return UnsafeHolder.U.getByte(base, address + i) & 0xFF;
	}

	private BlockEntityRBMKBase columnAt(int index) {
		if(target == null) return null;
		int x = index % SIDE - SIDE / 2;
		int z = index / SIDE - SIDE / 2;
		int rx = switch(rotation & 3) { case 1 -> -z; case 2 -> -x; case 3 -> z; default -> x; };
		int rz = switch(rotation & 3) { case 1 -> x; case 2 -> -z; case 3 -> -x; default -> z; };
		return BlockEntityRBMKBase.columnAt(level, target.offset(rx, 0, rz));
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new MenuRBMKConsole(id, inventory, this);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		for(RBMKColumn column : columns) RBMKColumn.write(buf, column);
		for(RBMKScreen screen : screens) {
			buf.writeByte(screen.type.ordinal());
			buf.writeUtf(screen.display == null ? "" : screen.display);
		}
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		RBMKColumn[] read = new RBMKColumn[SIDE * SIDE];
		for(int i = 0; i < read.length; i++) read[i] = RBMKColumn.read(buf);
		columns = read;
		for(RBMKScreen screen : screens) {
			screen.type = ScreenType.values()[buf.readByte()];
			String display = buf.readUtf();
			screen.display = display.isEmpty() ? null : display;
		}
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		if(target != null) out.putIntArray("target", new int[] {target.getX(), target.getY(), target.getZ()});
		out.putInt("rotation", rotation);
		for(int i = 0; i < screens.length; i++) {
			out.putInt("type" + i, screens[i].type.ordinal());
			int[] selected = new int[SIDE * SIDE];
			for(int j = 0; j < selected.length; j++) selected[j] = screens[i].columns[j] ? 1 : 0;
			out.putIntArray("columns" + i, selected);
		}
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		target = in.getIntArray("target").filter(a -> a.length == 3).map(a -> new BlockPos(a[0], a[1], a[2])).orElse(null);
		rotation = in.getIntOr("rotation", 0) & 3;
		for(int i = 0; i < screens.length; i++) {
			RBMKScreen screen = screens[i];
			screen.type = ScreenType.values()[Math.floorMod(in.getIntOr("type" + i, 0), ScreenType.values().length)];
			int[] selected = in.getIntArray("columns" + i).orElse(new int[0]);
			for(int j = 0; j < screen.columns.length; j++) screen.columns[j] = j < selected.length && selected[j] != 0;
		}
	}
}
