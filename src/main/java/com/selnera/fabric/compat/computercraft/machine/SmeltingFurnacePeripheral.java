/*
 * Exposes a furnace block entity to ComputerCraft computers as an inventory peripheral, with Lua
 * functions that run on the main thread. Lua numbers slots from 1, and index converts them to
 * 0-based container slots, rejecting anything out of range. pushItems and pullItems wrap the
 * furnace with ContainerStorage and find the other side by peripheral name through
 * connectedInventory. They then pass both to transfer, which moves one source slot into one or all
 * destination slots using one Fabric transaction per destination slot.
 */
package com.selnera.fabric.compat.computercraft.machine;

import com.selnera.blockentity.SmeltingFurnaceBlockEntity;
import com.selnera.compat.computercraft.BlockEntityPeripheral;

import dan200.computercraft.api.detail.VanillaDetailRegistries;
import dan200.computercraft.api.lua.IArguments;
import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;
import dan200.computercraft.api.peripheral.IComputerAccess;
import dan200.computercraft.api.peripheral.IPeripheral;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.transfer.v1.item.ContainerStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.SlottedStorage;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

public final class SmeltingFurnacePeripheral<T extends SmeltingFurnaceBlockEntity> extends BlockEntityPeripheral<T> {

    public SmeltingFurnacePeripheral(T machine) {
        // The peripheral type is the block entity type's registry key as a string, so each furnace
        // block entity type reports its own type name.
        super(machine, BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(machine.getType()).toString());
    }

    @Override
    public @NonNull Set<String> getAdditionalTypes() {
        // The extra inventory type lets connectedInventory, which accepts a peripheral whose main
        // or additional types include inventory, use a furnace as a transfer target.
        return Set.of("inventory");
    }

    @LuaFunction(mainThread = true)
    public int size() throws LuaException {
        return machine().getContainerSize();
    }

    @LuaFunction(mainThread = true)
    public Map<Integer, Map<String, Object>> list() throws LuaException {
        T furnace = machine();
        Map<Integer, Map<String, Object>> items = new HashMap<>();
        for (int slot = 0; slot < furnace.getContainerSize(); slot++) {
            ItemStack stack = furnace.getItem(slot);
            if (!stack.isEmpty()) {
                // Keys are 1-based slot numbers and empty slots are left out, so an item in
                // container slot 2 appears under key 3 and the map can have gaps; only basic
                // details are given here, unlike getItemDetail.
                items.put(slot + 1, VanillaDetailRegistries.ITEM_STACK.getBasicDetails(furnace.getLevel().registryAccess(), stack));
            }
        }
        return items;
    }

    @LuaFunction(mainThread = true)
    public @Nullable Map<String, Object> getItemDetail(int slot) throws LuaException {
        T furnace = machine();
        int index = index(slot, furnace.getContainerSize());
        ItemStack stack = furnace.getItem(index);
        return stack.isEmpty() ? null : VanillaDetailRegistries.ITEM_STACK.getDetails(furnace.getLevel().registryAccess(), stack);
    }

    @LuaFunction(mainThread = true)
    public int getItemLimit(int slot) throws LuaException {
        T furnace = machine();
        ItemStack stack = furnace.getItem(index(slot, furnace.getContainerSize()));
        // An empty slot reports the container's own stack limit; an occupied slot reports its
        // item's max stack size instead.
        return stack.isEmpty() ? furnace.getMaxStackSize() : stack.getMaxStackSize();
    }

    @LuaFunction(mainThread = true)
    public int pushItems(IComputerAccess computer, IArguments args) throws LuaException {
        T furnace = machine();
        SlottedStorage<ItemVariant> from = ContainerStorage.of(furnace, null);
        SlottedStorage<ItemVariant> to = connectedInventory(computer, args.getString(0));
        // Arguments are the target peripheral name, the 1-based furnace slot, an optional limit
        // defaulting to 64 and an optional destination slot, where the default 0 means any slot.
        return transfer(from, to, args.getInt(1), args.optInt(2, 64), args.optInt(3, 0));
    }

    @LuaFunction(mainThread = true)
    public int pullItems(IComputerAccess computer, IArguments args) throws LuaException {
        T furnace = machine();
        SlottedStorage<ItemVariant> from = connectedInventory(computer, args.getString(0));
        SlottedStorage<ItemVariant> to = ContainerStorage.of(furnace, null);
        return transfer(from, to, args.getInt(1), args.optInt(2, 64), args.optInt(3, 0));
    }

    private static int index(int slot, int size) throws LuaException {
        if (slot < 1 || slot > size) throw new LuaException("Slot out of range (" + slot + ")");
        // Valid slots run from 1 to size; for a 3-slot container, 3 becomes index 2 while 0 or 4
        // throws.
        return slot - 1;
    }

    private static SlottedStorage<ItemVariant> connectedInventory(IComputerAccess computer, String name) throws LuaException {
        IPeripheral peripheral = computer.getAvailablePeripheral(name);
        if (peripheral == null || !("inventory".equals(peripheral.getType()) || peripheral.getAdditionalTypes().contains("inventory"))) {
            throw new LuaException("Target is not an inventory");
        }
        Object target = peripheral.getTarget();
        // A Container target is wrapped directly. Otherwise a block entity in a level is probed
        // for sided item storage, first with a null side and then each Direction in declaration
        // order, taking the first SlottedStorage because transfer addresses slots by index.
        if (target instanceof Container container) return ContainerStorage.of(container, null);
        if (target instanceof BlockEntity be && be.getLevel() != null) {
            SlottedStorage<ItemVariant> handler = slotted(ItemStorage.SIDED.find(be.getLevel(), be.getBlockPos(), null));
            if (handler != null) return handler;
            for (Direction side : Direction.values()) {
                handler = slotted(ItemStorage.SIDED.find(be.getLevel(), be.getBlockPos(), side));
                if (handler != null) return handler;
            }
        }
        throw new LuaException("Target has no accessible item storage");
    }

    private static @Nullable SlottedStorage<ItemVariant> slotted(@Nullable Storage<ItemVariant> storage) {
        return storage instanceof SlottedStorage<ItemVariant> slotted ? slotted : null;
    }

    private static int transfer(SlottedStorage<ItemVariant> from, SlottedStorage<ItemVariant> to, int fromSlot, int limit, int toSlot) throws LuaException {
        int source = index(fromSlot, from.getSlotCount());
        // The destination slot is range-checked only when given; 0 skips the check and selects
        // every slot.
        if (toSlot != 0) index(toSlot, to.getSlotCount());
        if (limit < 0) throw new LuaException("Limit must be non-negative");
        if (limit == 0 || from == to) return 0;
        SingleSlotStorage<ItemVariant> sourceSlot = from.getSlot(source);
        if (sourceSlot.isResourceBlank()) return 0;
        ItemVariant resource = sourceSlot.getResource();
        // The amount is capped by both the limit and the slot's stock; a limit of 64 on a slot
        // holding 20 gives 20.
        int remaining = (int) Math.min(limit, sourceSlot.getAmount());
        int moved = 0;
        // With toSlot 0 the loop walks every destination index from 0; with toSlot 3 it visits
        // only index 2. It stops once remaining reaches 0.
        for (int destination = toSlot == 0 ? 0 : toSlot - 1; destination < (toSlot == 0 ? to.getSlotCount() : toSlot) && remaining > 0; destination++) {
            SingleSlotStorage<ItemVariant> destinationSlot = to.getSlot(destination);
            // The insert decides how many fit, and the same amount is then extracted from the
            // source. The transaction commits only if the extract matches; a short extract or the
            // continue closes it uncommitted, undoing the insert. With 20 remaining and room for
            // 16, it commits 16 and carries 4 to the next slot.
            try (Transaction transaction = Transaction.openOuter()) {
                long inserted = destinationSlot.insert(resource, remaining, transaction);
                if (inserted == 0) continue;
                long extracted = sourceSlot.extract(resource, inserted, transaction);
                if (extracted == inserted) {
                    transaction.commit();
                    moved += (int) extracted;
                    remaining -= extracted;
                }
            }
        }
        return moved;
    }
}
