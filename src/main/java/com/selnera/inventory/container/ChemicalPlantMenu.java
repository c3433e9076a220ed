/*
 * Builds the Chemical Plant menu over a 22-slot container, adds synced data slots that carry
 * values such as power, and routes shift-clicks between the machine and the player inventory. The
 * server reads its data straight from the block entity, while the client builds its store from the
 * block entity class alone.
 */
package com.selnera.inventory.container;

import com.selnera.api.energymk2.EnergyItem;
import com.selnera.blockentity.processing.ChemicalPlantBlockEntity;
import com.selnera.inventory.slot.SlotFiltered;
import com.selnera.inventory.slot.SlotRecipeOutput;
import com.selnera.inventory.slot.SlotUpgrade;
import com.selnera.items.ModItems;
import com.selnera.items.machine.ItemBlueprints;
import com.selnera.items.machine.upgrade.MachineUpgradeItem;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ChemicalPlantMenu extends BlockEntityMenu<ChemicalPlantBlockEntity> {

	private final SyncedData data;

	/**
	 * The block entity is passed twice, as the container and as the owner; only the data source
	 * depends on the side.
	 */
	public ChemicalPlantMenu(int id, Inventory playerInv, ChemicalPlantBlockEntity be) {
		this(id, playerInv, be, playerInv.player.level().isClientSide()
				? SyncedData.client(ChemicalPlantBlockEntity.class) : SyncedData.of(be), be);
	}

	private ChemicalPlantMenu(int id, Inventory playerInv, Container container, SyncedData data,
							  ChemicalPlantBlockEntity be) {
		super(ModMenus.MACHINE_CHEMICAL_PLANT.get(), id, be, container);
		// Slot map: 0 energy, 1 blueprint, 2 and 3 upgrades, 4 to 6 inputs and 7 to 9 outputs.
		// After these come 10 to 12 and 16 to 18, which are plain slots, and 13 to 15 and 19 to
		// 21, which use SlotFiltered.NONE. The last index is 21.
		checkContainerSize(container, 22);
		this.data = data;

		// Besides energy items, this slot also accepts the machined meteorite sword item.
		addSlot(new SlotFiltered(container, 0, 152, 81,
				stack -> EnergyItem.matches(stack) || stack.is((Item) ModItems.METEORITE_SWORD_MACHINED.get())));
		addSlot(new SlotFiltered(container, 1, 35, 126, stack -> stack.getItem() instanceof ItemBlueprints));
		addSlot(new SlotUpgrade(container, 2, 152, 108));
		addSlot(new SlotUpgrade(container, 3, 152, 126));
		for(int i = 0; i < 3; i++) addSlot(SlotFiltered.gated(container, 4 + i, 8 + i * 18, 99));
		for(int i = 0; i < 3; i++) addSlot(new SlotRecipeOutput(playerInv.player, container, 7 + i, 80 + i * 18, 99));
		for(int i = 0; i < 3; i++) addSlot(new Slot(container, 10 + i, 8 + i * 18, 54));
		for(int i = 0; i < 3; i++) addSlot(new SlotFiltered(container, 13 + i, 8 + i * 18, 72, SlotFiltered.NONE));
		for(int i = 0; i < 3; i++) addSlot(new Slot(container, 16 + i, 80 + i * 18, 54));
		for(int i = 0; i < 3; i++) addSlot(new SlotFiltered(container, 19 + i, 80 + i * 18, 72, SlotFiltered.NONE));
		addStandardInventorySlots(playerInv, 8, 174);
		addDataSlots(data);
	}

	/**
	 * Reads the value stored under the key "power" in the synced data.
	 */
	public long getPower() {
		return data.get("power");
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		return quickMove(player, index, true, stack -> {
			// Machine slots are added first, so menu indices 0 to 21 match the container indices.
			int machineEnd = 22;
			int invEnd = slots.size();
			if(index < machineEnd) return moveItemStackTo(stack, machineEnd, invEnd, true);
			if(EnergyItem.matches(stack)) return moveItemStackTo(stack, 0, 1, false);
			if(stack.getItem() instanceof ItemBlueprints) return moveItemStackTo(stack, 1, 2, false);
			if(MachineUpgradeItem.isUpgrade(stack)) return moveItemStackTo(stack, 2, 4, false);
			// Any other stack falls back to inputs 4 to 6, so slots 10 to 21 never receive
			// shift-clicked stacks.
			return moveItemStackTo(stack, 4, 7, false);
		});
	}
}
