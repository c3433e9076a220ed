/*
 * Runs a mining machine that drills straight down beneath its own position, one block at a time.
 * Each server tick, `tick` first charges the internal buffer from an energy cell in slot 0. It
 * then spends energy while the machine is enabled and slot 1 holds an accepted drill. Every
 * twentieth paid tick it breaks the next block and moves the drops into slot 2. The `depth`
 * counter decides which block comes next and is persisted along with power, progress and the
 * enabled flag. `data()` exposes these values to `HbmProcessMenu` for display.
 */
package com.selnera;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class HbmExcavatorLogicBlockEntity extends BlockEntity implements Container, MenuProvider, HbmEnergyReceiver {
    /**
     * Slot 0 is read as an energy cell, slot 1 as the drill and slot 2 as the output; slots 3 and
     * 4 are only ever touched by the generic container methods.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(5, ItemStack.EMPTY);
    private long power;
    private int depth;
    private int progress;
    private boolean enabled;

    protected HbmExcavatorLogicBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public long receiveEnergy(long amount) {
        // The amount accepted is clamped to the room left under the 1,000,000 cap, and negative
        // offers become 0. For example, with power at 990,000 an offer of 50,000 accepts only
        // 10,000.
        long accepted = Math.min(Math.max(0L, amount), 1000000L - power);
        power += accepted;
        return accepted;
    }

    public boolean toggle() {
        enabled = !enabled;
        setChanged();
        return enabled;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, HbmExcavatorLogicBlockEntity entity) {
        ItemStack cell = entity.items.get(0);
        if (cell.getItem() instanceof HbmEnergyCellItem energyCell) {
            // Asks the cell for at most 50,000 or the remaining room, whichever is smaller, so the
            // cell is never drained of more than the buffer can hold.
            entity.receiveEnergy(energyCell.discharge(cell, Math.min(50000L, 1000000L - entity.power)));
        }

        // Losing any one condition resets progress, so a 20-tick cycle must run uninterrupted to
        // break a block.
        if (!entity.enabled || entity.power < 10000L || !entity.drill()) {
            entity.progress = 0;
            return;
        }
        // Power is charged on every counting tick, so one block costs 20 × 10,000 = 200,000
        // energy.
        entity.power -= 10000L;
        if (++entity.progress < 20) return;
        entity.progress = 0;

        // The first target is four blocks below the machine at depth 0; each skipped or mined
        // block moves the target one further down.
        BlockPos at = pos.below(4 + entity.depth);
        if (at.getY() <= level.getMinBuildHeight()) {
            entity.enabled = false;
            return;
        }

        BlockState target = level.getBlockState(at);
        // Bedrock is tested before hardness. Its negative destroy speed would otherwise hit the
        // stop branch below, so instead it is stepped over like air.
        if (target.isAir() || target.is(Blocks.BEDROCK)) {
            entity.depth++;
            return;
        }
        float hardness = target.getDestroySpeed(level, at);
        // A negative destroy speed marks an unbreakable block; the machine switches itself off
        // rather than skip it.
        if (hardness < 0.0F) {
            entity.enabled = false;
            return;
        }

        // The cast means this method must only run with a ServerLevel, otherwise it throws
        // ClassCastException.
        List<ItemStack> drops = Block.getDrops(target, (ServerLevel)level, at, level.getBlockEntity(at));
        // The output slot is snapshotted so that a drop list which only partly fits can be rolled
        // back. In that case the block stays in place and the machine stops.
        ItemStack before = entity.items.get(2).copy();
        for (ItemStack drop : drops) {
            if (!entity.store(drop)) {
                entity.items.set(2, before);
                entity.enabled = false;
                return;
            }
        }
        level.removeBlock(at, false);
        entity.depth++;
        entity.setChanged();
    }

    private boolean drill() {
        String path = BuiltInRegistries.ITEM.getKey(items.get(1).getItem()).getPath();
        // Accepts any item whose registry path contains "drill" except paths beginning with
        // "hand_" or "missile_", so "hand_drill" is rejected.
        return path.contains("drill") && !path.startsWith("hand_") && !path.startsWith("missile_");
    }

    private boolean store(ItemStack stack) {
        ItemStack existing = items.get(2);
        // Stacks are never split: a drop either fits entirely into slot 2 or the whole store
        // fails.
        if (existing.isEmpty()) {
            items.set(2, stack.copy());
            return true;
        }
        if (ItemStack.isSameItemSameComponents(existing, stack)
                && existing.getCount() + stack.getCount() <= existing.getMaxStackSize()) {
            existing.grow(stack.getCount());
            return true;
        }
        return false;
    }

    public ContainerData data() {
        return new ContainerData() {
            @Override
            public int get(int index) {
                // Index 0 is power capped at Integer.MAX_VALUE. Index 1 is progress scaled by 5,
                // giving 0 to 95 because progress resets on reaching 20. Index 2 is the constant
                // 31 and index 6 is depth. Every other index reads 0.
                return index == 0
                        ? (int)Math.min(Integer.MAX_VALUE, power)
                        : index == 1 ? progress * 5
                        : index == 2
                        ? 31
                        : index == 6 ? depth : 0;
            }

            // Writes from the menu side are ignored; all values are driven by the block entity.
            @Override
            public void set(int index, int value) {
            }

            @Override
            public int getCount() {
                return 8;
            }
        };
    }

    @Override
    public int getContainerSize() {
        return 5;
    }

    @Override
    public boolean isEmpty() {
        return items.stream().allMatch(ItemStack::isEmpty);
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        return ContainerHelper.removeItem(items, slot, amount);
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        return ContainerHelper.takeItem(items, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // Slot 2 can only be cleared through this method; a non-empty stack there is silently
        // dropped, and only `store` fills it.
        if (slot != 2 || stack.isEmpty()) items.set(slot, stack);
        setChanged();
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return slot != 2;
    }

    @Override
    public boolean stillValid(Player player) {
        // 256 is 16 squared, so the menu closes once the player is more than 16 blocks from the
        // block centre.
        return level != null && player.distanceToSqr(worldPosition.getCenter()) <= 256.0;
    }

    @Override
    public void clearContent() {
        items.clear();
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable(getBlockState().getBlock().getDescriptionId());
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new HbmProcessMenu(containerId, inventory, this, data());
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        ContainerHelper.loadAllItems(tag, items, registries);
        power = tag.getLong("Power");
        depth = tag.getInt("Depth");
        progress = tag.getInt("Progress");
        enabled = tag.getBoolean("Enabled");
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, items, registries);
        tag.putLong("Power", power);
        tag.putInt("Depth", depth);
        tag.putInt("Progress", progress);
        tag.putBoolean("Enabled", enabled);
    }
}
