/*
 * Server and client sides of the radar's menu: one cell slot plus 11 synced integers that the
 * screen reads through value(). On the server the container is the radar itself, so button clicks
 * reach its toggle; the client copy holds placeholders that menu sync overwrites.
 */
package com.selnera;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Menu with the radar's single cell slot and its 11 synced values.
 */
public final class HbmRadarMenu extends AbstractContainerMenu {
    /**
     * The radar on the server, a plain one-slot container on the client.
     */
    private final Container container;
    private final ContainerData data;

    public HbmRadarMenu(int id, Inventory inventory) {
        // Used without a radar entity. The one-item container and 11 data values are filled by
        // menu sync, and the 11 must match data().getCount().
        this(id, inventory, new SimpleContainer(1), new SimpleContainerData(11));
    }

    public HbmRadarMenu(int id, Inventory inventory, HbmRadarBlockEntity radar, ContainerData data) {
        // The cast selects the private constructor; without it this call would resolve to itself.
        this(id, inventory, (Container) radar, data);
    }

    private HbmRadarMenu(int id, Inventory inventory, Container container, ContainerData data) {
        super(HbmMenus.RADAR.get(), id);
        this.container = container;
        this.data = data;
        // The slot sits at 190,210 and mirrors the radar's rule that only energy cells may go in.
        addSlot(new Slot(container, 0, 190, 210) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.getItem() instanceof HbmEnergyCellItem;
            }
        });
        addDataSlots(data);
    }

    public int value(int index) {
        return data.get(index);
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Ids outside 0..5 are refused, as is any click on a menu not backed by a radar.
        if (id < 0 || id >= 6 || !(container instanceof HbmRadarBlockEntity radar)) return false;
        radar.toggle(id);
        return true;
    }

    @Override
    public boolean stillValid(Player player) {
        return container.stillValid(player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-clicking moves nothing.
        return ItemStack.EMPTY;
    }
}
