/*
 * Lays out the catalytic reformer's 11 machine slots over the block entity's container, syncs its
 * values to the client through SyncedData, and routes shift-clicks. Machine slots use indices
 * 0–10, and the player inventory follows from index 11. Shift-clicking sends energy items to slot
 * 0, fluid IDs to slot 9, and the catalytic converter item to slot 10. Anything else goes to the
 * first of slots 1, 3, 5 or 7 that takes it.
 */
package com.selnera.inventory.container;

import com.selnera.api.energymk2.EnergyItem;
import com.selnera.blockentity.machine.CatalyticReformerBlockEntity;
import com.selnera.inventory.slot.SlotFiltered;
import com.selnera.items.ModItems;
import com.selnera.items.machine.ItemFluidId;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class CatalyticReformerMenu extends BlockEntityMenu<CatalyticReformerBlockEntity> {

    private final SyncedData data;

    public CatalyticReformerMenu(int containerId, Inventory playerInv, CatalyticReformerBlockEntity be) {
        // On the client, a placeholder keyed by the block entity class receives the synced values.
        // On the server, the values are read from the block entity. The block entity also serves
        // as the slot container.
        this(containerId, playerInv, be,
                playerInv.player.level().isClientSide()
                        ? SyncedData.client(CatalyticReformerBlockEntity.class)
                        : SyncedData.of(be),
                be);
    }

    private CatalyticReformerMenu(int containerId, Inventory playerInv,
                                  Container container, SyncedData data, CatalyticReformerBlockEntity be) {
        super(ModMenus.MACHINE_CATALYTIC_REFORMER.get(), containerId, be, container);
        // This fails early if the container has fewer than 11 slots, because indices 0–10 are
        // bound below.
        checkContainerSize(container, 11);
        this.data = data;
        addSlot(new Slot(container, 0, 17, 90));
        addSlot(new Slot(container, 1, 35, 90));
        addSlot(new SlotFiltered(container, 2, 35, 108, SlotFiltered.NONE));
        addSlot(new Slot(container, 3, 107, 90));
        addSlot(new SlotFiltered(container, 4, 107, 108, SlotFiltered.NONE));
        addSlot(new Slot(container, 5, 125, 90));
        addSlot(new SlotFiltered(container, 6, 125, 108, SlotFiltered.NONE));
        addSlot(new Slot(container, 7, 143, 90));
        addSlot(new SlotFiltered(container, 8, 143, 108, SlotFiltered.NONE));
        addSlot(new Slot(container, 9, 17, 108));
        addSlot(new Slot(container, 10, 71, 36));
        addStandardInventorySlots(playerInv, 8, 156);
        addDataSlots(data);
    }

    public long getPower() {
        // Returns the value stored under the "power" key. The data slots added in the constructor
        // keep this value current on the client.
        return data.get("power");
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return quickMove(player, index, false, s -> {
            int machineEnd = 11;
            int invEnd = this.slots.size();
            if (index < machineEnd) return moveItemStackTo(s, machineEnd, invEnd, true);
            if (s.getItem() instanceof ItemFluidId) return moveItemStackTo(s, 9, 10, false);
            if (EnergyItem.matches(s)) return moveItemStackTo(s, 0, 1, false);
            if (s.is((Item) ModItems.CATALYTIC_CONVERTER.get())) return moveItemStackTo(s, 10, 11, false);
            // The first move that takes any items ends the attempt, so any leftover is not spread
            // to the later slots. Slots 2, 4, 6 and 8 are never shift-click targets.
            return moveItemStackTo(s, 1, 2, false) || moveItemStackTo(s, 3, 4, false)
                    || moveItemStackTo(s, 5, 6, false) || moveItemStackTo(s, 7, 8, false);
        });
    }
}
