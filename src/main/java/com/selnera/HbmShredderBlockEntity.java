/*
 * Runs a powered shredder over thirty slots: inputs 0 to 8, outputs 9 to 26, blades 27 and 28, and
 * a battery at 29. Each server tick draws energy from a cell in the battery slot and picks the
 * first filled input. Progress advances only while both blades, room for the result and at least
 * 25 power are present. After 60 ticks, finish stores the result, consumes one input and wears
 * both blades. Power and progress are saved to NBT and exposed to the menu through menuData.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmShredderBlockEntity extends BlockEntity implements HbmEnergyReceiver, Container, MenuProvider {
    public static final long CAPACITY = 10_000L;
    public static final long CONSUMPTION = 25L;
    public static final int PROCESS_TIME = 60;
    /**
     * Slot layout: 0-8 input, 9-26 output, 27-28 blades, 29 battery.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(30, ItemStack.EMPTY);
    private long power;
    private int progress;

    public HbmShredderBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.SHREDDER.get(), pos, state);
    }

    public long power() {
        return power;
    }

    /**
     * Negative amounts count as zero and the rest is capped by free room, so at 9,990 power a
     * charge of 50 accepts 10.
     */
    public long charge(long amount) {
        long accepted = Math.min(Math.max(0L, amount), CAPACITY - power);
        if (accepted > 0L) {
            power += accepted;
            setChanged();
        }
        return accepted;
    }

    @Override
    public long receiveEnergy(long amount) {
        return charge(amount);
    }

    /**
     * Moves exactly one item from the held stack into slot 0 only; split shrinks the caller's
     * stack.
     */
    public boolean insertInput(ItemStack held) {
        if (held.isEmpty()) return false;
        ItemStack input = items.get(0);
        if (!input.isEmpty() && !ItemStack.isSameItemSameComponents(input, held)) return false;
        if (!input.isEmpty() && input.getCount() >= input.getMaxStackSize()) return false;
        ItemStack one = held.split(1);
        if (input.isEmpty()) items.set(0, one);
        else input.grow(1);
        setChanged();
        return true;
    }

    /**
     * The scan stops at 26, so when slots 9 to 25 are empty slot 26 is returned whether or not it
     * holds anything.
     */
    public ItemStack extractOutput() {
        int slot = 9;
        while (slot < 26 && items.get(slot).isEmpty()) slot++;
        ItemStack output = items.get(slot);
        if (!output.isEmpty()) {
            items.set(slot, ItemStack.EMPTY);
            setChanged();
        }
        return output;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, HbmShredderBlockEntity shredder) {
        // Asks the cell for at most the free room, so a full shredder requests zero.
        ItemStack battery = shredder.items.get(29);
        if (battery.getItem() instanceof HbmEnergyCellItem cell) {
            shredder.charge(cell.discharge(battery, Math.min(HbmShredderBlockEntity.CAPACITY,
                HbmShredderBlockEntity.CAPACITY - shredder.power)));
        }
        int inputSlot = shredder.inputSlot();
        ItemStack result = inputSlot < 0 ? ItemStack.EMPTY : shredder.resultFor(shredder.items.get(inputSlot));
        boolean canProcess = shredder.hasBlades() && !result.isEmpty() && shredder.canOutput(result);
        // Energy is paid per tick of progress, so one finished item costs 60 × 25 = 1,500.
        if (canProcess && shredder.power >= HbmShredderBlockEntity.CONSUMPTION) {
            shredder.power -= HbmShredderBlockEntity.CONSUMPTION;
            if (++shredder.progress >= HbmShredderBlockEntity.PROCESS_TIME) {
                shredder.finish(inputSlot, result);
                shredder.progress = 0;
            }
            shredder.setChanged();
        } else if (!canProcess && shredder.progress != 0) {
            shredder.progress = 0;
            shredder.setChanged();
        }
        // Matches whether progress advanced this tick; the block state is written only when the
        // value changes, with flag 3 notifying neighbours and clients.
        boolean active = canProcess && shredder.power >= HbmShredderBlockEntity.CONSUMPTION;
        if (state.getValue(HbmShredderBlock.ACTIVE) != active) {
            level.setBlock(pos, state.setValue(HbmShredderBlock.ACTIVE, active), 3);
        }
    }

    /**
     * Returns the lowest filled input slot, or -1 when all nine are empty.
     */
    private int inputSlot() {
        for (int i = 0; i < 9; i++) if (!items.get(i).isEmpty()) return i;
        return -1;
    }

    private boolean hasBlades() {
        return isBlade(items.get(27)) && isBlade(items.get(28));
    }

    /**
     * Any item whose registry path starts with "blades_", in any namespace, counts as a blade.
     */
    private static boolean isBlade(ItemStack s) {
        return !s.isEmpty()
            && BuiltInRegistries.ITEM.getKey(s.getItem()).getPath().startsWith("blades_");
    }

    /**
     * Checked in order: anything in the logs tag gives 4 sawdust, then ingots map to their powder,
     * then a fixed table by item id; anything unlisted gives an empty stack and cannot be
     * processed.
     */
    private ItemStack resultFor(ItemStack input) {
        if (input.isEmpty()) return ItemStack.EMPTY;
        if (input.getItem() instanceof BlockItem blockItem &&
            blockItem.getBlock().defaultBlockState().is(BlockTags.LOGS)) {
            return new ItemStack(HbmItems.POWDER_SAWDUST.get(), 4);
        }
        String id = BuiltInRegistries.ITEM.getKey(input.getItem()).toString();
        ItemStack ingotResult = powderForIngot(id);
        if (!ingotResult.isEmpty()) return ingotResult;
        return switch (id) {
            case "minecraft:iron_ore", "minecraft:deepslate_iron_ore" -> new ItemStack(HbmItems.POWDER_IRON.get(), 2);
            case "minecraft:gold_ore", "minecraft:deepslate_gold_ore", "minecraft:nether_gold_ore" -> new ItemStack(HbmItems.POWDER_GOLD.get(), 2);
            case "minecraft:copper_ore", "minecraft:deepslate_copper_ore", "hbm:ore_copper" -> new ItemStack(HbmItems.POWDER_COPPER.get(), 2);
            case "hbm:ore_titanium" -> new ItemStack(HbmItems.POWDER_TITANIUM.get(), 2);
            case "hbm:ore_tungsten" -> new ItemStack(HbmItems.POWDER_TUNGSTEN.get(), 2);
            case "hbm:ore_aluminium" -> new ItemStack(HbmItems.POWDER_ALUMINIUM.get(), 2);
            case "hbm:ore_lead" -> new ItemStack(HbmItems.POWDER_LEAD.get(), 2);
            case "hbm:ore_thorium" -> new ItemStack(HbmItems.POWDER_THORIUM.get(), 2);
            case "hbm:ore_beryllium" -> new ItemStack(HbmItems.POWDER_BERYLLIUM.get(), 2);
            case "hbm:ore_asbestos" -> new ItemStack(HbmItems.POWDER_ASBESTOS.get(), 2);
            case "hbm:ore_uranium" -> new ItemStack(HbmItems.POWDER_URANIUM.get(), 2);
            case "minecraft:coal", "minecraft:coal_ore", "minecraft:deepslate_coal_ore" -> new ItemStack(HbmItems.POWDER_COAL.get(), 2);
            case "minecraft:quartz" -> new ItemStack(HbmItems.POWDER_QUARTZ.get());
            case "minecraft:nether_quartz_ore" -> new ItemStack(HbmItems.POWDER_QUARTZ.get(), 2);
            case "minecraft:glowstone" -> new ItemStack(Items.GLOWSTONE_DUST, 4);
            case "minecraft:quartz_block" -> new ItemStack(HbmItems.POWDER_QUARTZ.get(), 4);
            case "minecraft:stone", "minecraft:cobblestone", "minecraft:stone_bricks" -> new ItemStack(Items.GRAVEL);
            case "minecraft:gravel" -> new ItemStack(Items.SAND);
            case "minecraft:bricks", "minecraft:clay" -> new ItemStack(Items.CLAY_BALL, 4);
            case "minecraft:brick" -> new ItemStack(Items.CLAY_BALL);
            case "minecraft:sandstone" -> new ItemStack(Items.SAND, 4);
            case "minecraft:tnt" -> new ItemStack(Items.GUNPOWDER, 5);
            case "minecraft:sugar_cane" -> new ItemStack(Items.SUGAR, 3);
            case "minecraft:apple", "minecraft:carrot" -> new ItemStack(Items.SUGAR);
            default -> ItemStack.EMPTY;
        };
    }

    /**
     * "hbm:ingot_lead" maps to "hbm:powder_lead"; if that powder is not registered the registry
     * lookup yields air and the fixed table in resultFor is tried instead.
     */
    private static ItemStack powderForIngot(String id) {
        String powderId;
        if (id.equals("minecraft:iron_ingot")) powderId = "powder_iron";
        else if (id.equals("hbm:ingot_th232")) powderId = "powder_thorium";
        else if (id.equals("minecraft:gold_ingot")) powderId = "powder_gold";
        else if (id.equals("minecraft:copper_ingot")) powderId = "powder_copper";
        else if (id.startsWith("hbm:ingot_")) powderId = "powder_" + id.substring("hbm:ingot_".length());
        else return ItemStack.EMPTY;
        Item powder = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("hbm", powderId));
        return powder == Items.AIR ? ItemStack.EMPTY : new ItemStack(powder);
    }

    /**
     * A partial stack is accepted only if the whole result fits, so 63 sawdust cannot take another
     * 4.
     */
    private boolean canOutput(ItemStack result) {
        for (int i = 9; i <= 26; i++) {
            ItemStack out = items.get(i);
            if (out.isEmpty()) return true;
            if (ItemStack.isSameItemSameComponents(out, result)
                && out.getCount() + result.getCount() <= out.getMaxStackSize()) return true;
        }
        return false;
    }

    /**
     * Searches the output slots in the same order and with the same tests as canOutput, so the
     * slot found there is the one filled here.
     */
    private void finish(int inputSlot, ItemStack result) {
        for (int i = 9; i <= 26; i++) {
            ItemStack out = items.get(i);
            if (out.isEmpty()) {
                // A copy is stored so the output slot owns its own stack.
                items.set(i, result.copy());
                break;
            }
            if (ItemStack.isSameItemSameComponents(out, result)
                && out.getCount() + result.getCount() <= out.getMaxStackSize()) {
                out.grow(result.getCount());
                break;
            }
        }
        items.get(inputSlot).shrink(1);
        // Each finished item adds one damage to both blades, so steel blades last 400 items and
        // are removed on reaching their limit.
        for (int i = 27; i <= 28; i++) {
            ItemStack blade = items.get(i);
            if (blade.isDamageableItem()) {
                blade.setDamageValue(blade.getDamageValue() + 1);
                if (blade.getDamageValue() >= blade.getMaxDamage()) items.set(i, ItemStack.EMPTY);
            }
        }
    }

    /**
     * Index 0 gives power, which fits an int because it never exceeds 10,000, and any other index
     * gives progress; writes from the client are ignored.
     */
    public ContainerData menuData() {
        return new ContainerData() {
            public int get(int i) {
                return i == 0 ? (int) power : progress;
            }

            public void set(int i, int v) {
            }

            public int getCount() {
                return 2;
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
    public ItemStack getItem(int i) {
        return items.get(i);
    }

    @Override
    public ItemStack removeItem(int i, int n) {
        return ContainerHelper.removeItem(items, i, n);
    }

    @Override
    public ItemStack removeItemNoUpdate(int i) {
        return ContainerHelper.takeItem(items, i);
    }

    @Override
    public void setItem(int i, ItemStack x) {
        items.set(i, x);
        setChanged();
    }

    @Override
    public boolean stillValid(Player p) {
        // 64 is 8 squared, so the menu stays open within 8 blocks of the block centre.
        return level != null && p.distanceToSqr(worldPosition.getCenter()) <= 64.0D;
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
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player p) {
        return new HbmShredderMenu(id, inv, this);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        ContainerHelper.loadAllItems(tag, items, registries);
        // Clamping keeps saved values that are out of range inside the bounds the tick logic
        // expects.
        power = Math.clamp(tag.getLong("Power"), 0L, CAPACITY);
        progress = Math.clamp(tag.getInt("Progress"), 0, PROCESS_TIME);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, items, registries);
        tag.putLong("Power", power);
        tag.putInt("Progress", progress);
    }
}
