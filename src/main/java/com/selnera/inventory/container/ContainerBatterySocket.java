/*
 * Backs the battery socket screen: one battery slot above the player inventory, plus live
 * read-outs and three GUI buttons that act on the socket block entity. Both public constructors
 * lead into the private one. It hands the socket, or a blank one-slot container when none was
 * found, to the base menu and then builds the slots on it. Every getter falls back to zero or an
 * empty stack when the socket is null, so the screen can still draw. Validity is checked against
 * the socket block through the level access captured at construction.
 */
package com.selnera.inventory.container;

import com.selnera.blocks.machine.storage.ModBatteryBlocks;
import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.storage.TileEntityBatterySocket;

import dev.golem.core.world.Compat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public class ContainerBatterySocket extends BlockEntityMenu<TileEntityBatterySocket> {

    /**
     * Number of socket slots ahead of the player inventory; quickMoveStack uses it as the boundary
     * between socket slots and player slots.
     */
    private static final int MACHINE_SLOTS = 1;

    private final Container machine;
    private final ContainerLevelAccess access;
    private final @Nullable TileEntityBatterySocket socket;

    /** Position-based constructor; looks up the socket block entity at {@code pos}. */
    public ContainerBatterySocket(int containerId, Inventory playerInventory, BlockPos pos) {
        this(containerId, playerInventory,
            resolve(playerInventory, pos),
            ContainerLevelAccess.create(playerInventory.player.level(), pos));
    }

    /** Binds directly to the given socket. */
    public ContainerBatterySocket(int containerId, Inventory playerInventory, TileEntityBatterySocket socket) {
        this(containerId, playerInventory, socket,
            ContainerLevelAccess.create(socket.getLevel(), socket.getBlockPos()));
    }

    private ContainerBatterySocket(int containerId, Inventory playerInventory, @Nullable TileEntityBatterySocket socket, ContainerLevelAccess access) {
        // When resolve found nothing, a blank one-slot container stands in so the battery slot and
        // the player inventory can still be laid out; the socket field stays null and each getter
        // below returns its default.
        super(ModMenus.BATTERY_SOCKET.get(), containerId, socket, (socket != null) ? socket : new SimpleContainer(MACHINE_SLOTS));
        this.socket = socket;
        // Slots are built on whatever container the base menu now holds, which is the socket or
        // the blank fallback passed above.
        this.machine = container();
        this.access = access;

        // Menu slot 0 maps to container slot 0, so the player inventory starts at menu index 1.
        addSlot(new BatterySlot(machine, 0, 35, 35));
        Compat.addPlayerInventory(this::addSlot, playerInventory, 8, 99);
    }

    private static @Nullable TileEntityBatterySocket resolve(Inventory playerInventory, BlockPos pos) {
        // Any other block entity at pos, or none, yields null rather than a failed cast.
        return playerInventory.player.level().getBlockEntity(pos) instanceof TileEntityBatterySocket s ? s : null;
    }

    public long getPower() { return socket != null ? socket.getPower() : 0; }
    public long getMaxPower() { return socket != null ? socket.getMaxPower() : 0; }
    public long getDelta() { return socket != null ? socket.delta : 0; }
    public ItemStack getBattery() { return socket != null ? socket.getItem(0) : ItemStack.EMPTY; }

    /** Redstone threshold and priority state for the GUI. */
    public int getRedLow() { return socket != null ? (int) socket.redLow : 0; }
    public int getRedHigh() { return socket != null ? (int) socket.redHigh : 0; }
    public int getPriorityOrdinal() { return socket != null ? socket.priority.ordinal() : 0; }

    /** GUI button dispatch: 0 cycles the low threshold, 1 the high threshold, 2 the priority. */
    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Without a socket no button has an effect, and every id returns false.
        if (socket == null) return false;
        switch (id) {
            case 0 -> socket.cycleRedLow();
            case 1 -> socket.cycleRedHigh();
            case 2 -> socket.cyclePriority();
            // Unknown ids return false without touching the socket.
            default -> { return false; }
        }
        return true;
    }

    @Override
    public boolean stillValid(Player player) {
        return Containers.stillValidMultiblock(access, player, ModBatteryBlocks.machine_battery_socket.get());
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (slot != null && slot.hasItem()) {
            ItemStack stack = slot.getItem();
            result = stack.copy();
            int invStart = MACHINE_SLOTS;
            // The range assumes the player inventory fills the 36 menu slots right after the
            // battery slot, that is indices 1 to 36.
            int invEnd = MACHINE_SLOTS + 36;
            if (index < MACHINE_SLOTS) {
                // The battery goes back into the player inventory, filled from its last slot
                // toward the first; any player slot is offered to the battery slot, subject to
                // BatterySlot.mayPlace.
                if (!moveItemStackTo(stack, invStart, invEnd, true)) return ItemStack.EMPTY;
            } else {
                if (!moveItemStackTo(stack, 0, MACHINE_SLOTS, false)) return ItemStack.EMPTY;
            }
            // An emptied source slot is cleared and a partly moved one is only marked changed; the
            // copy taken before the move is returned.
            if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged();
        }
        return result;
    }

    /**
     * mayPlace asks the container by container slot index, so the socket decides which items fit;
     * against the SimpleContainer fallback, Container's default canPlaceItem accepts any item.
     */
    private static final class BatterySlot extends Slot {
        BatterySlot(Container container, int slot, int x, int y) { super(container, slot, x, y); }
        @Override public boolean mayPlace(ItemStack stack) { return container.canPlaceItem(getContainerSlot(), stack); }
    }
}
