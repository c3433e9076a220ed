/*
 * Block entity for an RTG with 15 pellet slots and a power buffer capped at CAPACITY. Each slot
 * has a tick countdown that setItem fills from the pellet's lifespan. When heat is above zero,
 * serverTick adds five power per heat unit, counts every live slot down and empties slots that
 * reach zero. It then offers up to 1000 power to each adjacent battery socket or energy receiver,
 * and keeps the block's ACTIVE property in line with heat. The menu reads heat and power through
 * menuData, and the countdowns and power are saved alongside the items.
 */
package com.selnera;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmRtgBlockEntity extends BlockEntity implements Container, MenuProvider {
    public static final long CAPACITY = 100_000L;

    private final NonNullList<ItemStack> items = NonNullList.withSize(15, ItemStack.EMPTY);
    /**
     * Parallel to items by slot index. A value of zero means the slot contributes no heat,
     * whatever item it holds.
     */
    private final long[] remaining = new long[15];
    private long power;

    public HbmRtgBlockEntity(BlockPos pos, BlockState state) {
        super((BlockEntityType) HbmBlockEntities.RTG.get(), pos, state);
    }

    public long power() { return power; }

    /**
     * Sums pellet heat only over slots whose countdown is still running. For example, pellets with
     * heat 3 and 5 give 8, while a pellet whose countdown reached zero adds nothing.
     */
    public int heat() {
        int total = 0;
        for (int i = 0; i < 15; i++) {
            if (remaining[i] <= 0L) continue;
            ItemStack stack = items.get(i);
            if (stack.getItem() instanceof HbmRtgPelletItem pellet) total += pellet.heat();
        }
        return total;
    }

    public boolean active() { return heat() > 0; }
    /**
     * Clamps the request to between zero and the stored power. With 300 stored, a request of 500
     * moves 300 and leaves 0. A negative request moves nothing and does not mark the entity
     * changed.
     */
    public long extract(long amount) {
        long moved = Math.min(Math.max(0L, amount), power);
        power -= moved;
        if (moved > 0L)
            setChanged();
        return moved;
    }

    public void refund(long amount) {
        // Negative amounts count as zero, and anything above CAPACITY is discarded.
        power = Math.min(CAPACITY, power + Math.max(0L, amount));
        setChanged();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, HbmRtgBlockEntity rtg) {
        int heat = rtg.heat();
        if (heat > 0) {
            // With heat 8, power rises by 40 per tick until it reaches CAPACITY.
            rtg.power = Math.min(CAPACITY, rtg.power + (long) heat * 5L);
            // Only running countdowns are decremented. A slot is emptied on the exact tick its
            // count reaches zero, so its heat disappears from the next heat() call.
            for (int i = 0; i < 15; i++) if (rtg.remaining[i] > 0L && --rtg.remaining[i] == 0L) rtg.items.set(i, ItemStack.EMPTY);
            rtg.setChanged();
        }
        // Neighbours are served in Direction.values() order, each offered at most 1000, and the
        // loop stops once power runs out.
        for (Direction direction : Direction.values()) {
            if (rtg.power <= 0L) break;
            BlockEntity neighbor = level.getBlockEntity(pos.relative(direction));
            long sent = neighbor instanceof HbmBatterySocketBlockEntity socket
                ? socket.receive(Math.min(1000L, rtg.power))
                : neighbor instanceof HbmEnergyReceiver receiver
                    ? receiver.receiveEnergy(Math.min(1000L, rtg.power))
                    : 0L;
            if (sent > 0L) rtg.power -= sent;
        }
        // Calls active() after any slots were emptied above, and only writes the block when the
        // value differs. Flag 3 notifies neighbours and sends the change to clients.
        if (state.getValue(HbmRtgBlock.ACTIVE) != rtg.active()) {
            level.setBlock(pos, state.setValue(HbmRtgBlock.ACTIVE, rtg.active()), 3);
        }
    }

    @Override public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        // Any insertion restarts the countdown at the pellet's full lifespan. A non-pellet item
        // gets zero.
        remaining[slot] = stack.getItem() instanceof HbmRtgPelletItem pellet ? pellet.lifespanTicks() : 0L;
        setChanged();
    }

    public ContainerData menuData() {
        return new ContainerData() {
            // Index 0 reports heat, and any other index reports power cast to int, which fits
            // because CAPACITY is 100,000. set does nothing, so the client cannot change these
            // values.
            @Override public int get(int index) { return index == 0 ? heat() : (int) power; }
            @Override public void set(int index, int value) {}
            @Override public int getCount() { return 2; }
        };
    }

    @Override public int getContainerSize() { return 15; }
    @Override public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }
    @Override public ItemStack getItem(int slot) { return items.get(slot); }

    @Override public ItemStack removeItem(int slot, int amount) {
        ItemStack removed = ContainerHelper.removeItem(items, slot, amount);
        // A partial removal keeps the countdown, which is reset only once the slot is empty.
        if (items.get(slot).isEmpty()) remaining[slot] = 0L;
        return removed;
    }

    @Override public ItemStack removeItemNoUpdate(int slot) {
        remaining[slot] = 0L;
        return ContainerHelper.takeItem(items, slot);
    }

    @Override public boolean stillValid(Player player) {
        // 64 is 8 blocks squared, measured from the block centre.
        return level != null && player.distanceToSqr(worldPosition.getCenter()) <= 64.0D;
    }

    @Override public void clearContent() {
        items.clear();
        // Resets the countdowns together with the items so both arrays stay in step.
        Arrays.fill(remaining, 0L);
    }

    @Override public Component getDisplayName() { return Component.translatable(getBlockState().getBlock().getDescriptionId()); }
    @Override public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) { return new HbmRtgMenu(id, inventory, this); }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        ContainerHelper.loadAllItems(tag, items, registries);
        // A missing key reads as zero, and negative stored values are clamped up to zero.
        for (int i = 0; i < 15; i++) remaining[i] = Math.max(0L, tag.getLong("Fuel" + i));
        power = Math.clamp(tag.getLong("Power"), 0L, CAPACITY);
    }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, items, registries);
        // Keys Fuel0 to Fuel14 must match the names that loadAdditional reads.
        for (int i = 0; i < 15; i++) tag.putLong("Fuel" + i, remaining[i]);
        tag.putLong("Power", power);
    }
}
