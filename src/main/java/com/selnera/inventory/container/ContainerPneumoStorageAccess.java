package com.selnera.inventory.container;

import com.selnera.api.ntl.PneumaticNetwork;
import com.selnera.inventory.ModPneumaticMenus;
import com.selnera.inventory.StackCache;
import com.selnera.packet.PneumoAccessSyncPayload;
import com.selnera.packet.PneumoAccessSyncPayload.Delta;
import com.selnera.tileentity.network.pneumatic.TileEntityPneumoStorageAccess;

import dev.golem.core.net.GolemNetwork;
import dev.golem.core.world.Compat;
import dev.golem.core.world.ItemStacks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * The storage access terminal: lists what the storage machines of its pneumatic network hold, as
 * numbered entries (an item with its total amount), and lets the player take from them or store
 * the carried stack; then the player inventory. The server sends the entries that changed; the
 * client keeps them.
 */
public class ContainerPneumoStorageAccess extends PneumaticMenuBase<TileEntityPneumoStorageAccess> {

    /** What a click on an entry (or, for INSERT, on the list) does. */
    public enum ClickOp { TAKE_STACK, TAKE_ONE, INSERT }

    /** One listed item: what it looks like and how many the network holds. */
    public record Entry(ItemStack display, long amount) {}

    private final @Nullable Player player;
    /** The entries by id; ids stay with their item while the menu is open. */
    private final Map<Integer, Entry> entries = new LinkedHashMap<>();
    private final List<ItemStack> keys = new ArrayList<>();

    public ContainerPneumoStorageAccess(int containerId, Inventory playerInventory, BlockPos pos) {
        this(containerId, playerInventory, resolve(playerInventory, pos, TileEntityPneumoStorageAccess.class));
    }

    public ContainerPneumoStorageAccess(int containerId, Inventory playerInventory, @Nullable TileEntityPneumoStorageAccess access) {
        super(ModPneumaticMenus.PNEUMATIC_STORAGE_ACCESS.get(), containerId, access, 0);
        this.player = playerInventory.player;
        Compat.addPlayerInventory(this::addSlot, playerInventory, 8, 140);
    }

    /** The listed entries by id (the client's copy on the client). */
    public Map<Integer, Entry> entries() {
        return entries;
    }

    /** The client takes the changed entries; an amount of 0 removes one. */
    public void applyDeltas(List<Delta> deltas) {
        for (Delta delta : deltas) {
            Entry old = entries.get(delta.id());
            ItemStack display = delta.display() != null ? delta.display() : old != null ? old.display() : ItemStack.EMPTY;
            if (delta.amount() <= 0) entries.remove(delta.id());
            else entries.put(delta.id(), new Entry(display, delta.amount()));
        }
    }

    /** Deltas received for this menu and not yet applied (client side). */
    private final List<Delta> received = new ArrayList<>();

    /** Keeps one received delta for the player's open menu containerId, applied at {@link #applySync}. */
    public static void applyDelta(Player player, int containerId, int id, @Nullable ItemStack display, long amount) {
        if (player.containerMenu instanceof ContainerPneumoStorageAccess menu && menu.containerId == containerId)
            menu.received.add(new Delta(id, display, amount));
    }

    /** Applies the deltas received for the player's open menu containerId. */
    public static void applySync(Player player, int containerId) {
        if (!(player.containerMenu instanceof ContainerPneumoStorageAccess menu) || menu.containerId != containerId) return;
        menu.applyDeltas(menu.received);
        menu.received.clear();
    }

    /** The containers of the storage machines on the network, this terminal excluded. */
    private List<Container> storages(ServerLevel level) {
        List<Container> storages = new ArrayList<>();
        if (tile == null) return storages;
        PneumaticNetwork net = PneumaticNetwork.at(level, tile.getBlockPos());
        if (net == null) return storages;
        List<Object> caches = net.caches(level.getGameTime());
        if (caches.isEmpty()) caches = net.caches(level.getGameTime() - 1);
        for (Object cache : caches) {
            if (!(cache instanceof StackCache stackCache) || stackCache.pos.equals(tile.getBlockPos())) continue;
            BlockEntity entity = level.getBlockEntity(stackCache.pos);
            if (entity instanceof Container container) storages.add(container);
        }
        return storages;
    }

    private int idOf(ItemStack stack) {
        for (int i = 0; i < keys.size(); i++) if (ItemStacks.sameItemAndData(keys.get(i), stack)) return i;
        keys.add(stack.copyWithCount(1));
        return keys.size() - 1;
    }

    /** Counts the network's items and sends the entries that changed. */
    @Override
    public void broadcastChanges() {
        super.broadcastChanges();
        if (!(player instanceof ServerPlayer serverPlayer) || tile == null || !(tile.getLevel() instanceof ServerLevel level)) return;
        Map<Integer, Long> counted = new LinkedHashMap<>();
        for (Container storage : storages(level)) {
            for (int i = 0; i < storage.getContainerSize(); i++) {
                ItemStack stack = storage.getItem(i);
                if (!stack.isEmpty()) counted.merge(idOf(stack), (long) stack.getCount(), Long::sum);
            }
        }
        List<Delta> deltas = new ArrayList<>();
        for (Map.Entry<Integer, Long> count : counted.entrySet()) {
            Entry old = entries.get(count.getKey());
            if (old == null) deltas.add(new Delta(count.getKey(), keys.get(count.getKey()), count.getValue()));
            else if (old.amount() != count.getValue()) deltas.add(new Delta(count.getKey(), null, count.getValue()));
        }
        for (Integer gone : entries.keySet()) if (!counted.containsKey(gone)) deltas.add(new Delta(gone, null, 0L));
        if (deltas.isEmpty()) return;
        applyDeltas(deltas);
        GolemNetwork.sendToPlayer(serverPlayer, PneumoAccessSyncPayload.CODEC, PneumoAccessSyncPayload.of(level, containerId, deltas));
    }

    /** A click on entry entryId: takes a stack or one of it onto the cursor, or stores the carried stack. */
    public void handleClick(ClickOp op, int entryId) {
        if (tile == null || !(tile.getLevel() instanceof ServerLevel level)) return;
        ItemStack carried = getCarried();
        if (op == ClickOp.INSERT) {
            PneumaticNetwork net = PneumaticNetwork.at(level, tile.getBlockPos());
            if (net == null || carried.isEmpty()) return;
            long stored = net.give(level, tile.getBlockPos(), carried, carried.getCount());
            carried.shrink((int) stored);
            setCarried(carried);
            return;
        }
        if (entryId < 0 || entryId >= keys.size()) return;
        ItemStack key = keys.get(entryId);
        if (!carried.isEmpty() && !ItemStacks.sameItemAndData(carried, key)) return;
        int want = Math.min(op == ClickOp.TAKE_ONE ? 1 : key.getMaxStackSize(), key.getMaxStackSize() - carried.getCount());
        int taken = 0;
        for (Container storage : storages(level)) {
            for (int i = 0; i < storage.getContainerSize() && taken < want; i++) {
                if (ItemStacks.sameItemAndData(storage.getItem(i), key)) taken += storage.removeItem(i, want - taken).getCount();
            }
        }
        if (taken > 0) setCarried(carried.isEmpty() ? key.copyWithCount(taken) : carried.copyWithCount(carried.getCount() + taken));
    }

    /** Shift-click stores the stack in the network. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        if (tile == null || !(tile.getLevel() instanceof ServerLevel level)) return ItemStack.EMPTY;
        PneumaticNetwork net = PneumaticNetwork.at(level, tile.getBlockPos());
        ItemStack stack = slots.get(index).getItem();
        if (net == null || stack.isEmpty()) return ItemStack.EMPTY;
        long stored = net.give(level, tile.getBlockPos(), stack, stack.getCount());
        stack.shrink((int) stored);
        slots.get(index).setChanged();
        return ItemStack.EMPTY;
    }
}
