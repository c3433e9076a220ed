/*
 * Runs a three-lane cyclotron: each lane pairs a particle slot with a target slot and fills its
 * own output slot, while power, water, spent steam and antimatter are shared by all lanes. Each
 * call to tick() pulls energy from a battery item. It then checks power, water, steam room and at
 * least one runnable lane; if all are present it spends power, turns water into spent steam and
 * advances progress. When progress reaches 690, every lane that still matches a recipe crafts once
 * and adds antimatter to a capped tank. The energy and fluid interfaces let neighbours push power
 * and water in and drain steam and antimatter out, and data() exposes the state to the menu.
 */
package com.selnera;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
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
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

// Slots: 0-2 particles, 3-5 targets, 6-8 outputs, 9 battery, 10-11 upgrades.
public final class HbmCyclotronBlockEntity extends BlockEntity implements Container, MenuProvider, HbmEnergyReceiver,
        HbmFluidNode {
    /**
     * Besides capping stored energy, the screen divides by this to size its power bar; 100,000,000
     * needs 27 bits, more than one 16-bit data slot holds.
     */
    public static final long CAP = 100_000_000L;
    /**
     * Lane n uses particle slot n, target slot n + 3 and output slot n + 6.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(12, ItemStack.EMPTY);
    private long power;
    /**
     * Water and spent steam are each held within 32,000, antimatter is capped at 8,000 in run, and
     * progress counts toward 690.
     */
    private int water, steam, amat, progress;

    public HbmCyclotronBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.CYCLOTRON.get(), pos, state);
    }

    @Override
    public long receiveEnergy(long amount) {
        // Negative offers clamp to 0 and the result never exceeds the room left; e.g. at
        // 99,500,000 stored, an offer of 1,000,000 accepts 500,000 and the caller keeps the rest.
        long accepted = Math.min(Math.max(0, amount), CAP - power);
        power += accepted;
        if (accepted > 0) setChanged();
        return accepted;
    }

    @Override
    public int acceptFluid(String type, int amount) {
        // Only water can be pushed in; any other type is refused with 0.
        if (!type.equals("water")) return 0;
        // With 31,000 water stored, an offer of 5,000 takes only 1,000.
        int accepted = Math.min(amount, 32_000 - water);
        water += accepted;
        if (accepted > 0) setChanged();
        return accepted;
    }

    @Override
    public int drainFluid(String type, int amount) {
        // Spent steam and antimatter are the only drainable types; water cannot be pulled back out
        // and other types drain 0.
        int drained = type.equals("spentsteam") ? Math.min(amount, steam) : type.equals("amat") ? Math.min(amount, amat) : 0;
        if (type.equals("spentsteam")) steam -= drained;
        else if (type.equals("amat")) amat -= drained;
        if (drained > 0) setChanged();
        return drained;
    }

    @Override
    public String fluidType() { return steam > 0 ? "spentsteam" : amat > 0 ? "amat" : water > 0 ? "water" : ""; }

    @Override
    public int fluidAmount() { return water; }

    @Override
    public int fluidCapacity() { return 32_000; }

    /**
     * The battery is drained before the checks, so energy gained this tick can pay this tick's
     * cost.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, HbmCyclotronBlockEntity cyclotron) {
        ItemStack battery = cyclotron.items.get(9);
        if (battery.getItem() instanceof HbmEnergyCellItem cell) {
            // Requests at most 1,000,000 or the room left, whichever is smaller; whatever the cell
            // returns still passes through receiveEnergy's clamp.
            cyclotron.receiveEnergy(cell.discharge(battery, Math.min(1_000_000L, CAP - cyclotron.power)));
        }
        // Each speed upgrade adds 1, so speed runs from 1 to 4 and is added to progress per
        // working tick.
        int speed = 1 + cyclotron.up("speed");
        // Coolant per tick is 500 divided (integer) by 1 + effect upgrades, times speed; e.g. one
        // effect and two speed upgrades give 500 / 2 * 3 = 750, no upgrades give 500.
        int cool = Math.max(1, 500 / (1 + cyclotron.up("effect")) * speed);
        // Cost per tick is 1,000,000 minus 100,000 per power upgrade, so 700,000 to 1,000,000
        // since up caps at 3; the same expression is repeated below and both must change together.
        // The steam check keeps spent steam within 32,000.
        boolean ok = cyclotron.power >= Math.max(100_000, 1_000_000 - cyclotron.up("power") * 100_000L)
                && cyclotron.water >= cool && cyclotron.steam + cool <= 32_000 && cyclotron.any();
        // Any missing input resets progress to 0, so an interrupted run starts over.
        if (!ok) { cyclotron.progress = 0; return; }
        // Power and coolant are paid on every working tick, not only when a craft finishes.
        cyclotron.power -= Math.max(100_000, 1_000_000 - cyclotron.up("power") * 100_000L);
        cyclotron.water -= cool; cyclotron.steam += cool; cyclotron.progress += speed;
        // At speed 1 this takes 690 working ticks; at speed 4 it takes 173, since 4 × 173 = 692 is
        // the first multiple reaching 690, and the overshoot is discarded by the reset.
        if (cyclotron.progress >= 690) {
            cyclotron.progress = 0;
            // Lanes are tried separately; run skips a lane with no recipe or a full output, so one
            // stuck lane does not block the others.
            for (int n = 0; n < 3; n++) cyclotron.run(n);
        }
        cyclotron.setChanged();
    }

    // Counts upgrade items whose id contains the key, capped at 3.
    private int up(String key) {
        // Counts are summed by stack size over both slots, so one stack of three speed upgrades
        // gives 3, and an id containing two keys counts toward both.
        int n = 0; for (int slot = 10; slot < 12; slot++) if (BuiltInRegistries.ITEM.getKey(items.get(slot).getItem()).getPath().contains(key)) n += items.get(slot).getCount(); return Math.min(3, n);
    }

    private boolean any() {
        // Without this check, tick would spend power and coolant while no lane can craft anything.
        for (int n = 0; n < 3; n++) { CyclotronRecipe r = recipe(items.get(n), items.get(n + 3)); if (r != null && out(n + 6, r.output)) return true; } return false;
    }

    private void run(int n) {
        // Recipe and output room are checked again at completion, since the slots may have changed
        // while progress built up.
        CyclotronRecipe r = recipe(items.get(n), items.get(n + 3)); if (r == null || !out(n + 6, r.output)) return;
        items.get(n).shrink(1); items.get(n + 3).shrink(1);
        // An empty output gets a fresh copy of the recipe stack (count 1); otherwise out has
        // already confirmed the same item with room, so one is added.
        if (items.get(n + 6).isEmpty()) items.set(n + 6, r.output.copy()); else items.get(n + 6).grow(1);
        // Antimatter beyond 8,000 is discarded; e.g. at 7,980, a lithium craft adding 50 leaves
        // the tank at 8,000.
        amat = Math.min(8_000, amat + r.amount);
    }

    /**
     * An output slot accepts when empty, or when it holds the same item with the same components
     * below its max stack size.
     */
    private boolean out(int n, ItemStack result) { ItemStack current = items.get(n); return current.isEmpty() || ItemStack.isSameItemSameComponents(current, result) && current.getCount() < current.getMaxStackSize(); }

    /**
     * Matching uses registry paths only and ignores namespaces; the particle must be one of five
     * fixed ids, and the target is normalised first.
     */
    private CyclotronRecipe recipe(ItemStack particle, ItemStack target) {
        if (particle.isEmpty() || target.isEmpty()) return null;
        String particleId = BuiltInRegistries.ITEM.getKey(particle.getItem()).getPath(), targetId = BuiltInRegistries.ITEM.getKey(target.getItem()).getPath();
        // Strips a leading powder_ (7 characters) or dust_ (5 characters), so powder_iron,
        // dust_iron and iron all become iron.
        String material = targetId.startsWith("powder_") ? targetId.substring(7) : targetId.startsWith("dust_") ? targetId.substring(5) : targetId;
        String outputId = null; int antimatter = 0;
        // Example: part_lithium on powder_iron gives material iron, output powder_cobalt and 50
        // antimatter; a material missing from the table leaves outputId null and no recipe.
        if (particleId.equals("part_lithium")) { antimatter = 50; outputId = Map.ofEntries(Map.entry("lithium", "powder_beryllium"), Map.entry("beryllium", "powder_boron"), Map.entry("boron", "powder_coal"), Map.entry("iron", "powder_cobalt"), Map.entry("gold", "ingot_mercury"), Map.entry("uranium", "powder_neptunium"), Map.entry("neptunium", "powder_plutonium")).get(material); }
        else if (particleId.equals("part_beryllium")) { antimatter = 25; outputId = Map.of("lithium", "powder_boron", "titanium", "powder_iron", "cobalt", "powder_copper", "thorium", "powder_uranium").get(material); }
        else if (particleId.equals("part_carbon")) { antimatter = 10; outputId = Map.of("boron", "powder_aluminium", "sulfur", "powder_titanium", "titanium", "powder_cobalt", "lead", "powder_ra226").get(material); }
        else if (particleId.equals("part_copper")) { antimatter = 15; outputId = Map.of("beryllium", "powder_quartz", "coal", "powder_bromine", "iron", "powder_niobium", "gold", "powder_uranium").get(material); }
        else if (particleId.equals("part_plutonium")) { antimatter = 100; if (material.equals("phosphorus") || material.equals("plutonium")) outputId = "powder_tennessine"; else if (material.equals("tennessine")) outputId = "powder_australium"; }
        // Outputs are looked up in the hbm namespace; if the lookup yields air, there is no recipe
        // rather than an empty output.
        if (outputId == null) return null; Item item = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("hbm", outputId)); return item == Items.AIR ? null : new CyclotronRecipe(new ItemStack(item), antimatter);
    }

    /**
     * Each call wraps the live fields instead of copying them, so every sync reads current values.
     */
    public ContainerData data() { return new ContainerData() {
        // Data slots reach the client as 16-bit values, so power goes as its low half in slot 0 and
        // its high half in slot 5; the fifth slot and any other index yield progress.
        @Override public int get(int index) { return switch (index) { case 0 -> (int) power & 0xffff; case 1 -> water; case 2 -> steam; case 3 -> amat; case 5 -> (int) (power >>> 16) & 0xffff; default -> progress; }; }
        // Writes are ignored; this view only feeds values out.
        @Override public void set(int index, int value) { }
        @Override public int getCount() { return 6; }
    }; }
    @Override public int getContainerSize() { return 12; }
    public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }
    @Override public ItemStack getItem(int slot) { return items.get(slot); }
    public ItemStack removeItem(int slot, int amount) { return ContainerHelper.removeItem(items, slot, amount); }
    public ItemStack removeItemNoUpdate(int slot) { return ContainerHelper.takeItem(items, slot); }
    public void setItem(int slot, ItemStack stack) { items.set(slot, stack); setChanged(); }
    /**
     * Players must stay within 16 blocks (256 is 16 squared) of the block centre, and a block
     * entity with no level never counts as valid.
     */
    @Override public boolean stillValid(Player player) { return level != null && player.distanceToSqr(worldPosition.getCenter()) <= 256.0D; }
    public void clearContent() { items.clear(); }
    public Component getDisplayName() { return Component.translatable("container.hbm.cyclotron"); }
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) { return new HbmCyclotronMenu(containerId, playerInventory, this); }
    /**
     * Reads the same tag keys that saveAdditional writes; a missing key reads as 0.
     */
    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) { super.loadAdditional(tag, registries); ContainerHelper.loadAllItems(tag, items, registries); power = tag.getLong("Power"); water = tag.getInt("Water"); steam = tag.getInt("Steam"); amat = tag.getInt("Amat"); progress = tag.getInt("Progress"); }
    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) { super.saveAdditional(tag, registries); ContainerHelper.saveAllItems(tag, items, registries); tag.putLong("Power", power); tag.putInt("Water", water); tag.putInt("Steam", steam); tag.putInt("Amat", amat); tag.putInt("Progress", progress); }
    /**
     * output is a single item and amount is the antimatter added per craft.
     */
    private record CyclotronRecipe(ItemStack output, int amount) { }
}
