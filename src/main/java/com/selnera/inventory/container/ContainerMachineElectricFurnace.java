/*
 * Builds the electric furnace menu over a four-slot container and supplies progress, power and
 * upgrade tooltip text to its screen. It extends NtmContainerMenu rather than BlockEntityMenu, so
 * it can also run over a bare SimpleContainer with no block entity. In that case the smelting slot
 * binds to the container and getFurnace returns null. Slot 0 takes energy items, 1 is the input, 2
 * the smelting output and 3 the upgrade, with the player inventory from index 4.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModMenus;
import com.selnera.api.energymk2.EnergyItem;
import com.selnera.tileentity.machine.TileEntityMachineElectricFurnace;
import com.selnera.blocks.ModBlocks;
import com.selnera.inventory.slot.SlotFiltered;
import com.selnera.inventory.slot.SlotSmelting;
import com.selnera.inventory.slot.SlotUpgrade;
import com.selnera.items.machine.upgrade.MachineUpgradeItem;
import com.selnera.items.machine.upgrade.UpgradeInfo;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public class ContainerMachineElectricFurnace extends NtmContainerMenu implements UpgradeTooltipMenu {

	private final SyncedData data;

	public ContainerMachineElectricFurnace(int id, Inventory playerInv) {
		// The position-free form runs over a new four-stack SimpleContainer with client synced
		// data and no furnace.
		this(id, playerInv, new SimpleContainer(4), null, SyncedData.client(TileEntityMachineElectricFurnace.class));
	}

	/** Built at the machine position, as the client side is. */
	public ContainerMachineElectricFurnace(int containerId, Inventory playerInv, BlockPos pos) {
		this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineElectricFurnace.class));
	}

	public ContainerMachineElectricFurnace(int id, Inventory playerInv, TileEntityMachineElectricFurnace be) {
		// Synced data is bound to the block entity on whichever side calls this constructor.
		this(id, playerInv, be, be, SyncedData.of(be));
	}

	private ContainerMachineElectricFurnace(int id, Inventory playerInv, Container container, @Nullable TileEntityMachineElectricFurnace furnace, SyncedData data) {
		super(ModMenus.MACHINE_ELECTRIC_FURNACE.get(), id, container);
		checkContainerSize(container, 4);
		this.data = data;

		addSlot(new SlotFiltered(container, 0, 152, 54, EnergyItem::matches));
		addSlot(new Slot(container, 1, 20, 35));
		// SlotSmelting receives the furnace itself when there is one, and the plain container
		// otherwise.
		addSlot(furnace != null
				? new SlotSmelting(playerInv.player, furnace, 2, 80, 35)
				: new SlotSmelting(playerInv.player, container, 2, 80, 35));
		addSlot(new SlotUpgrade(container, 3, 111, 34));
		addStandardInventorySlots(playerInv, 8, 104);
		addDataSlots(data);
	}

	@Override
	public void appendUpgradeTooltip(MachineUpgradeItem upgrade, List<Component> tooltip) {
		// Upgrade details are added only when appendHeader returns true for this upgrade against
		// the furnace's valid upgrades.
		if (UpgradeInfo.appendHeader(ModBlocks.MACHINE_ELECTRIC_FURNACE.get(), TileEntityMachineElectricFurnace.VALID_UPGRADES, upgrade, tooltip)) {
			UpgradeInfo.electricFurnace(upgrade.type, upgrade.tier, tooltip);
		}
	}

	public int getProgress() {
		// Progress values are read from the synced data by key.
		return data.getInt("progress");
	}

	public int getMaxProgress() {
		return data.getInt("maxProgress");
	}

	public long getPower() {
		return data.get("power");
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		return quickMove(player, index, true, stack -> {
			int machineEnd = 4;
			int invEnd = slots.size();

			if (index < machineEnd) {
				return moveItemStackTo(stack, machineEnd, invEnd, true);
			}
			// Energy items go to 0, upgrades to 3 and all other stacks to the input slot 1; the
			// output slot 2 is never a target.
			if (EnergyItem.matches(stack)) {
				return moveItemStackTo(stack, 0, 1, false);
			}
			if (MachineUpgradeItem.isUpgrade(stack)) {
				return moveItemStackTo(stack, 3, 4, false);
			}
			return moveItemStackTo(stack, 1, 2, false);
		});
	}

	public @Nullable TileEntityMachineElectricFurnace getFurnace() {
		// Returns null when the menu was built over the SimpleContainer.
		return container() instanceof TileEntityMachineElectricFurnace furnace ? furnace : null;
	}
}
