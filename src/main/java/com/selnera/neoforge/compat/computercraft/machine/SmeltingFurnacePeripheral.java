/*
 * Exposes a smelting furnace block entity to ComputerCraft computers as an inventory peripheral.
 * Lua slot numbers start at 1; index converts them to 0-based container indices and rejects
 * out-of-range slots. Reads go straight to the furnace's container. pushItems and pullItems wrap
 * both sides as item resource handlers and move items through transfer, using one transaction per
 * destination slot. Every Lua function is marked to run on the main thread.
 */
package com.selnera.neoforge.compat.computercraft.machine;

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

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.VanillaContainerWrapper;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

/**
 * Exposes the furnace slots through the CC:T generic inventory methods with 1-based slot numbers.
 */
public final class SmeltingFurnacePeripheral<T extends SmeltingFurnaceBlockEntity> extends BlockEntityPeripheral<T> {
    /**
     * Uses the block entity type's registry id as the peripheral type, so furnaces of different
     * block entity types report different types while all of them also report inventory.
     */
    public SmeltingFurnacePeripheral(T machine) {
        super(machine, BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(machine.getType()).toString());
    }

    @Override
    public @NonNull Set<String> getAdditionalTypes() {
        return Set.of("inventory");
    }

    @LuaFunction(mainThread = true)
    public int size() throws LuaException {
        return machine().getContainerSize();
    }

    @LuaFunction(mainThread = true)
    public Map<Integer, Map<String, Object>> list() throws LuaException {
        SmeltingFurnaceBlockEntity machine = machine();
        Map<Integer, Map<String, Object>> items = new HashMap<>();
        for (int i = 0; i < machine.getContainerSize(); i++) {
            ItemStack stack = machine.getItem(i);
            if (!stack.isEmpty()) {
                // Empty slots are skipped, so the table is sparse, and its keys are 1-based:
                // container index 2 becomes key 3.
                items.put(i + 1, VanillaDetailRegistries.ITEM_STACK.getBasicDetails(machine.getLevel().registryAccess(), stack));
            }
        }
        return items;
    }

    @LuaFunction(mainThread = true)
    public @Nullable Map<String, Object> getItemDetail(int slot) throws LuaException {
        SmeltingFurnaceBlockEntity machine = machine();
        int index = index(slot, machine.getContainerSize());
        ItemStack stack = machine.getItem(index);
        // Returns the full detail map rather than the basic details that list gives, and null for
        // an empty slot.
        return stack.isEmpty() ? null : VanillaDetailRegistries.ITEM_STACK.getDetails(machine.getLevel().registryAccess(), stack);
    }

    @LuaFunction(mainThread = true)
    public int getItemLimit(int slot) throws LuaException {
        SmeltingFurnaceBlockEntity machine = machine();
        ItemStack stack = machine.getItem(index(slot, machine.getContainerSize()));
        return stack.isEmpty() ? machine.getMaxStackSize() : stack.getMaxStackSize();
    }

    @LuaFunction(mainThread = true)
    public int pushItems(IComputerAccess computer, IArguments args) throws LuaException {
        SmeltingFurnaceBlockEntity self = machine();
        ResourceHandler<ItemResource> from = VanillaContainerWrapper.of(self);
        ResourceHandler<ItemResource> to = connectedInventory(computer, args.getString(0));
        // Arguments are the target peripheral name, the 1-based source slot, an optional limit
        // defaulting to 64, and an optional target slot where the default 0 means any slot.
        return transfer(from, to, args.getInt(1), args.optInt(2, 64), args.optInt(3, 0));
    }

    @LuaFunction(mainThread = true)
    public int pullItems(IComputerAccess computer, IArguments args) throws LuaException {
        SmeltingFurnaceBlockEntity self = machine();
        ResourceHandler<ItemResource> from = connectedInventory(computer, args.getString(0));
        ResourceHandler<ItemResource> to = VanillaContainerWrapper.of(self);
        return transfer(from, to, args.getInt(1), args.optInt(2, 64), args.optInt(3, 0));
    }

    /**
     * Converts a 1-based Lua slot to a 0-based index: slot 1 of 3 gives 0, while slot 4 or slot 0
     * throws.
     */
    private static int index(int slot, int size) throws LuaException {
        if (slot < 1 || slot > size) {
            throw new LuaException("Slot out of range (" + slot + ")");
        }
        return slot - 1;
    }

    /**
     * The named peripheral must report inventory as its main type or an additional type. Its
     * target is tried first as a block entity through the item block capability with no side, then
     * each side in Direction order, and finally as a vanilla Container wrapped directly.
     */
    private static ResourceHandler<ItemResource> connectedInventory(IComputerAccess computer, String name) throws LuaException {
        IPeripheral peripheral = computer.getAvailablePeripheral(name);
        if (peripheral == null || !("inventory".equals(peripheral.getType()) || peripheral.getAdditionalTypes().contains("inventory"))) {
            throw new LuaException("Target is not an inventory");
        }
        Object target = peripheral.getTarget();
        if (target instanceof BlockEntity be && be.getLevel() != null) {
            ResourceHandler<ItemResource> handler =
                    be.getLevel().getCapability(Capabilities.Item.BLOCK, be.getBlockPos(), null);
            if (handler != null) {
                return handler;
            }
            for (Direction side : Direction.values()) {
                handler = be.getLevel().getCapability(Capabilities.Item.BLOCK, be.getBlockPos(), side);
                if (handler != null) {
                    return handler;
                }
            }
        }
        if (target instanceof Container container) {
            return VanillaContainerWrapper.of(container);
        }
        throw new LuaException("Target has no accessible item storage");
    }

    /**
     * fromSlot and a nonzero toSlot are validated before the limit check, so a bad slot is
     * reported even when the limit is also invalid.
     */
    private static int transfer(ResourceHandler<ItemResource> from, ResourceHandler<ItemResource> to, int fromSlot, int limit, int toSlot) throws LuaException {
        int source = index(fromSlot, from.size());
        if (toSlot != 0) {
            index(toSlot, to.size());
        }
        if (limit < 0) {
            throw new LuaException("Limit must be non-negative");
        }
        // A zero limit, or the very same handler object on both sides, returns 0 before any
        // transaction opens.
        if (limit == 0 || from == to) {
            return 0;
        }
        ItemResource resource = from.getResource(source);
        if (resource.isEmpty()) {
            return 0;
        }

        // Caps the amount by what the source slot holds: a limit of 64 with 10 items gives 10.
        int remaining = (int) Math.min(limit, from.getAmountAsLong(source));
        int moved = 0;
        // With toSlot 0, every destination slot is tried in order; otherwise only index toSlot - 1
        // is tried. The loop stops once remaining reaches zero.
        for (int slot = toSlot == 0 ? 0 : toSlot - 1; slot < (toSlot == 0 ? to.size() : toSlot) && remaining > 0; slot++) {
            try (Transaction cardinal = Transaction.openRoot()) {
                // Insertion precedes extraction. An uncommitted transaction leaves both handlers unchanged, while
                // committing both changes together gives the transfer an all-or-nothing edge for each chunk.
                int acceptable = to.insert(slot, resource, remaining, cardinal);
                if (acceptable == 0) {
                    continue;
                }
                int removed = from.extract(source, resource, acceptable, cardinal);
                // A short extraction skips the commit, so this slot's insertion is undone and the
                // loop moves on to the next slot.
                if (removed == acceptable) {
                    cardinal.commit();
                    moved += removed;
                    remaining -= removed;
                }
            }
        }
        return moved;
    }
}
