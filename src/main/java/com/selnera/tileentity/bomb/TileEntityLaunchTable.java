package com.selnera.tileentity.bomb;

import com.selnera.inventory.container.ContainerLaunchTable;
import com.selnera.items.weapon.ItemCustomMissilePart;
import com.selnera.tileentity.ModCustomMissileBlockEntities;
import com.selnera.tileentity.TilePort;
import com.selnera.tileentity.TilePortShapes;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Launch table: a 9x9 custom missile pad whose plate takes missiles of one fuselage size, launched
 * through a designator.
 */
public class TileEntityLaunchTable extends TileEntityCustomMissileLauncher implements MenuProvider {

	public static final int maxSolid = 100000;

	/** The fuselage size the plate is set up for. */
	public ItemCustomMissilePart.PartSize padSize = ItemCustomMissilePart.PartSize.SIZE_10;
	/** Height of the service tower, in blocks; the renderer sizes it to the loaded missile. */
	public int height = 10;

	public TileEntityLaunchTable(BlockPos pos, BlockState state) {
		super(ModCustomMissileBlockEntities.LAUNCH_TABLE.get(), pos, state, maxSolid);
	}

	@Override public String getDefaultName() { return "container.launchTable"; }
	@Override public int getMaxSolid() { return maxSolid; }
	@Override public ItemCustomMissilePart.PartSize acceptedSize() { return padSize; }
	// 9x9 footprint.
	@Override protected int footprintRadius() { return 4; }
	@Override protected boolean requiresDesignatorToLaunch() { return true; }

	/** Sets the plate to the fuselage size of the given ordinal; one out of range is ignored. */
	public void selectSizeOrdinal(int ordinal) {
		ItemCustomMissilePart.PartSize[] sizes = ItemCustomMissilePart.PartSize.values();
		if(ordinal < 0 || ordinal >= sizes.length || padSize == sizes[ordinal]) return;
		padSize = sizes[ordinal];
		setChanged();
	}

	@Override
	public TilePort.PortDef[] getPorts() {
		// The large cooling tower shares the 9x9 footprint.
		if(cachedPorts == null) cachedPorts = TilePortShapes.bigTower(worldPosition.getX(), worldPosition.getY(), worldPosition.getZ());
		return cachedPorts;
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeByte(padSize.ordinal());
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		padSize = ItemCustomMissilePart.PartSize.values()[buf.readByte()];
	}

	@Override
	protected void saveData(DataOut output) {
		super.saveData(output);
		output.putString("padSize", padSize.name());
	}

	@Override
	protected void loadData(DataIn input) {
		super.loadData(input);
		String size = input.getStringOr("padSize", padSize.name());
		for(ItemCustomMissilePart.PartSize s : ItemCustomMissilePart.PartSize.values()) if(s.name().equals(size)) padSize = s;
	}

	@Override public Component getDisplayName() { return Component.translatable(getName()); }

	@Override
	public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
		return new ContainerLaunchTable(containerId, playerInventory, this);
	}
}
