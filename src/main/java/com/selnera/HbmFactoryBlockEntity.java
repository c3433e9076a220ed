/*
 * Runs a small powered factory machine whose behaviour is picked by the integer mode passed in by
 * a subclass. Slot 0 holds an energy cell that tops up internal power, slots 1 to 6 hold inputs
 * and slot 7 holds the output. Each server tick, tick first drains the cell and then does one of
 * two things. For mode 46 it mines a block; for every other mode it matches a fixed recipe against
 * the inputs and spends energy while progress counts up. When progress completes it consumes the
 * inputs and merges the result into slot 7. Power and progress go to NBT, and data() exposes them
 * to the menu.
 */
package com.selnera;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class HbmFactoryBlockEntity extends BlockEntity implements Container, MenuProvider, HbmEnergyReceiver {
    /**
     * Eight slots: 0 is the energy cell, 1 to 6 are inputs and 7 is the output.
     */
    protected final NonNullList<ItemStack> items = NonNullList.withSize(8, ItemStack.EMPTY);
    /**
     * Not saved to NBT; each subclass supplies it through the constructor. A mode with no branch
     * in recipe() and other than 46 never crafts.
     */
    private final int mode;
    /**
     * Kept between 0 and 10,000,000 by receiveEnergy and by the per-tick charge.
     */
    private long power;
    private int progress;

    protected HbmFactoryBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int mode) {
        super(type, pos, state);
        this.mode = mode;
    }

    @Override
    public long receiveEnergy(long amount) {
        // Negative offers count as 0, and acceptance stops at the 10,000,000 cap. For example,
        // with power at 9,995,000 an offer of 20,000 accepts 5,000.
        long accepted = Math.min(Math.max(0, amount), 10_000_000L - power);
        power += accepted;
        return accepted;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, HbmFactoryBlockEntity entity) {
        ItemStack cell = entity.items.get(0);
        // Asks the cell for at most 10,000 per tick and no more than the free capacity.
        // receiveEnergy then clamps whatever discharge returns.
        if (cell.getItem() instanceof HbmEnergyCellItem source) entity.receiveEnergy(source.discharge(cell, Math.min(10_000L, 10_000_000L - entity.power)));
        if (entity.mode == 46) {
            entity.mine(level, pos);
            return;
        }
        Recipe recipe = entity.recipe();
        // If inputs are missing, power is below one tick's cost or the output is blocked, progress
        // resets to 0, so an interrupted craft starts over.
        if (recipe == null || entity.power < recipe.energy || !entity.canOutput(recipe)) {
            entity.progress = 0;
        } else {
            // Energy is charged on every tick, not once per craft. Mode 44 spends 10,000 on each
            // of 400 ticks, 4,000,000 in total.
            entity.power -= recipe.energy;
            // Uses pre-increment, so with time 100 the output appears on the 100th powered tick.
            if (++entity.progress >= recipe.time) {
                entity.progress = 0;
                for (int i = 0; i < recipe.ids.length; i++) {
                    if (!recipe.ids[i].isEmpty()) entity.consume(recipe.ids[i], recipe.counts[i]);
                }
                // canOutput has already confirmed that this stack fits in slot 7, so grow stays
                // within the max stack size.
                ItemStack out = stack(recipe.out, recipe.outCount);
                if (entity.items.get(7).isEmpty()) entity.items.set(7, out);
                else entity.items.get(7).grow(out.getCount());
            }
        }
        entity.setChanged();
    }

    private Recipe recipe() {
        // Recipe arguments are, in order: output id, output count, input ids, matching input
        // counts, ticks and energy per tick. match returns null when inputs fall short, so a null
        // result also means "not enough input".
        if (mode == 40) return match(new Recipe("minecraft:repeater", 1, new String[] {"minecraft:iron_ingot", "minecraft:redstone"}, new int[] {2, 1}, 100, 200));
        if (mode == 41) return match(new Recipe("hbm:powder_bakelite", 1, new String[] {"minecraft:coal", "minecraft:redstone"}, new int[] {1, 1}, 200, 500));
        if (mode == 42) return match(new Recipe("minecraft:comparator", 1, new String[] {"minecraft:repeater", "minecraft:quartz"}, new int[] {1, 1}, 200, 1000));
        if (mode == 43) return match(new Recipe("hbm:circuit.analog", 1, new String[] {"hbm:circuit.vacuum_tube", "hbm:circuit.capacitor", "hbm:circuit.pcb", "hbm:wire_fine_lead"}, new int[] {3, 2, 4, 4}, 100, 100));
        if (mode == 44) return match(new Recipe("minecraft:diamond", 1, new String[] {"hbm:ingot_steel"}, new int[] {8}, 400, 10_000));
        if (mode == 45) return match(new Recipe("hbm:billet_uzh", 4, new String[] {"hbm:billet_uranium_fuel", "hbm:billet_zirconium"}, new int[] {1, 3}, 600, 1000));
        // With energy 0 the power check always passes, so modes 47 and 49 craft with no stored
        // power.
        if (mode == 47) return match(new Recipe("minecraft:iron_nugget", 9, new String[] {"minecraft:iron_ingot"}, new int[] {1}, 200, 0));
        if (mode == 48) return match(new Recipe("hbm:blueprint_folder", 1, new String[] {"minecraft:paper", "hbm:gem_cinnabar"}, new int[] {24, 24}, 18_000, 50_000));
        if (mode == 49) return match(new Recipe("minecraft:bread", 1, new String[] {"minecraft:emerald"}, new int[] {1}, 20, 0));
        return null;
    }

    private void mine(Level level, BlockPos pos) {
        // Runs only on the server, once every 20 game ticks, and only when a full 10,000 operation
        // cost is stored.
        if (level.isClientSide() || level.getGameTime() % 20 != 0 || power < 10_000L) return;
        BlockPos target = pos.below(2);
        BlockState state = level.getBlockState(target);
        // A negative destroy speed marks an unbreakable block, which is left alone.
        if (state.isAir() || state.getDestroySpeed(level, target) < 0.0F) return;
        // Drops are computed as if the block were broken with no tool and no breaking entity.
        List<ItemStack> drops = Block.getDrops(state, (ServerLevel) level, target, level.getBlockEntity(target), null, ItemStack.EMPTY);
        // If any drop does not fit in slot 7, the method returns with the block, the power and
        // the slot untouched.
        ItemStack out = items.get(7).copy();
        // Slot 7 holds one stack, so drops of two different items can never both be taken.
        for (ItemStack drop : drops) {
            if (out.isEmpty()) out = drop.copy();
            else if (ItemStack.isSameItemSameComponents(out, drop) && out.getCount() + drop.getCount() <= out.getMaxStackSize()) out.grow(drop.getCount());
            else return;
        }
        items.set(7, out);
        power -= 10_000L;
        // The block is removed without spawning drops in the world; they only go into slot 7.
        level.removeBlock(target, false);
        setChanged();
    }

    private Recipe match(Recipe recipe) {
        for (int i = 0; i < recipe.ids.length; i++) {
            // total sums every input slot, so one ingredient may be split across several slots.
            if (total(recipe.ids[i]) < recipe.counts[i]) return null;
        }
        return recipe;
    }

    private int total(String id) {
        int amount = 0;
        // Counts only slots 1 to 6; the cell slot and output slot never count as ingredients.
        for (int i = 1; i < 7; i++) {
            if (id(items.get(i)).equals(id)) amount += items.get(i).getCount();
        }
        return amount;
    }

    private void consume(String id, int amount) {
        // Takes from the lowest slot first. Needing 4 with 3 in slot 2 and 5 in slot 5 empties
        // slot 2 and leaves 4 in slot 5.
        for (int i = 1; i < 7 && amount > 0; i++) {
            if (!id(items.get(i)).equals(id)) continue;
            int moved = Math.min(amount, items.get(i).getCount());
            items.get(i).shrink(moved);
            amount -= moved;
        }
    }

    private boolean canOutput(Recipe recipe) {
        ItemStack output = stack(recipe.out, recipe.outCount);
        ItemStack stored = items.get(7);
        // An unresolvable output id gives an empty stack and blocks the recipe. Otherwise the slot
        // must be empty or match, and the sum must fit: 60 nuggets plus 9 would make 69, over 64,
        // so the recipe is blocked.
        return !output.isEmpty() && (stored.isEmpty() || ItemStack.isSameItemSameComponents(stored, output) && stored.getCount() + output.getCount() <= stored.getMaxStackSize());
    }

    private static String id(ItemStack stack) {
        // Produces "namespace:path" registry keys, the same form as the recipe ids. Empty stacks
        // give "", which matches no recipe id.
        return stack.isEmpty() ? "" : BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
    }

    private static ItemStack stack(String id, int count) {
        ResourceLocation location = ResourceLocation.tryParse(id);
        if (location == null) return ItemStack.EMPTY;
        Item item = BuiltInRegistries.ITEM.get(location);
        // An unknown id resolves to air, which is turned into an empty stack.
        return item == Items.AIR ? ItemStack.EMPTY : new ItemStack(item, count);
    }

    public ContainerData data() {
        return new ContainerData() {
            @Override
            public int get(int index) {
                // Index 0 is power clamped to int range. Index 1 is progress as a percentage of
                // the current recipe time; progress 50 of 200 gives 25, and a null recipe divides
                // by 100. Index 2 is mode, and anything else is 0.
                return index == 0 ? (int) Math.min(Integer.MAX_VALUE, power) : index == 1 ? Math.min(100, progress * 100 / Math.max(1, recipe() == null ? 100 : recipe().time)) : index == 2 ? mode : 0;
            }

            @Override
            public void set(int index, int value) {
            }

            @Override
            public int getCount() {
                // Four values, matching the SimpleContainerData(4) that the client-side menu
                // creates.
                return 4;
            }
        };
    }

    @Override
    public int getContainerSize() {
        return items.size();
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
        // Slot 7 can only be emptied through this method; a non-empty stack aimed at it is not
        // stored, although setChanged still runs.
        if (slot != 7 || stack.isEmpty()) items.set(slot, stack);
        setChanged();
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // Keeps inserted items out of the output slot. Slot 0 accepts anything here, whereas the
        // menu's slot 0 takes only energy cells.
        return slot != 7;
    }

    @Override
    public boolean stillValid(Player player) {
        // 256 is the squared distance, so the limit is 16 blocks from the block centre.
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
        return new HbmFactoryMenu(containerId, inventory, this, data());
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        ContainerHelper.loadAllItems(tag, items, registries);
        // Missing tags read as 0, so a fresh tag starts with no power or progress.
        power = tag.getLong("Power");
        progress = tag.getInt("Progress");
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, items, registries);
        tag.putLong("Power", power);
        tag.putInt("Progress", progress);
    }

    /**
     * ids and counts are parallel arrays, and energy is the cost per tick of progress.
     */
    private record Recipe(String out, int outCount, String[] ids, int[] counts, int time, long energy) {
    }
}
