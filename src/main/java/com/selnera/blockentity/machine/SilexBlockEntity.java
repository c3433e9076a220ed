/*
 * Runs a laser-driven batch processor. Each server tick the reaction tank is retyped and refilled
 * from its slots, tank fluid or one input item is moved into a single batch, the batch advances
 * toward completion while the supplied wavelength meets the recipe's, and any finished product is
 * moved from the output slot into a six-slot queue. A wavelength has to be supplied between ticks,
 * because the tick ends by clearing it. State changes go through the hbm$syncSet setters, which
 * flag numbered sync units for sending. Persistence keeps the tank, batch, product cursor and
 * wavelength, but not the completion.
 */
package com.selnera.blockentity.machine;

import com.selnera.api.fluidmk2.PlainFluidReceiver;
import com.selnera.api.tile.MachineReadout;
import com.selnera.api.tile.Readout;
import com.selnera.blockentity.MachineBlockEntity;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.inventory.BlockMenus;
import com.selnera.inventory.container.SILEXMenu;
import com.selnera.inventory.fluid.NTMFluidProperties;
import com.selnera.inventory.fluid.NTMFluids;
import com.selnera.inventory.fluid.tank.FluidTankAccess;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.SILEXRecipe;
import com.selnera.inventory.recipes.SILEXRecipes;
import com.selnera.items.machine.ItemFELCrystal.EnumWavelengths;
import com.selnera.packet.SyncBindings;
import com.selnera.packet.SyncUnitSchema;
import com.selnera.util.NumberFormatter;
import com.selnera.util.WeightedRandomObject;

import io.netty.buffer.ByteBuf;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * SILEX block entity: dissolves fluids or items into a batch and irradiates it
 * with the wavelength supplied through {@link #supplyWavelength} (reset to
 * {@code NULL} at the end of every tick). Wavelengths above the recipe's
 * requirement advance completion exponentially faster; reaching the completion
 * target emits a weighted product into the queue. Fluid is admitted every tick
 * at up to 50 mB, an item only every 21 ticks.
 */
public final class SilexBlockEntity extends MachineBlockEntity implements PlainFluidReceiver, FluidTankAccess,
        MenuProvider, SyncUnitSchema, MachineReadout {

    /**
     * Slot layout: the queue runs from QUEUE_START up to but not including SLOT_COUNT, so slots 5
     * to 10 form six queue slots.
     */
    public static final int SLOT_INPUT = 0;
    public static final int SLOT_FLUID_ID = 1;
    public static final int SLOT_CONTAINER_IN = 2;
    public static final int SLOT_CONTAINER_OUT = 3;
    public static final int SLOT_OUTPUT = 4;
    public static final int QUEUE_START = 5;
    public static final int SLOT_COUNT = 11;
    /**
     * Serves both as the batch limit and as the reaction tank's maximum fill set in the
     * constructor.
     */
    private static final int CAPACITY = 16_000;
    private static final int COMPLETION_TARGET = 100;
    /**
     * The input slot plus the six queue slots. canPlaceItem lets automation insert only into slot
     * 0, and canTakeItemThroughFace lets it extract only from the queue.
     */
    private static final int[] AUTOMATION_SLOTS = new int[]{0, 5, 6, 7, 8, 9, 10};

    private final FluidTankNTM reactionTank;
    /**
     * Identity of the dissolved input. admitFluid refuses while an item is set and admitItem
     * refuses while a fluid is set, so admission alone never fills both.
     */
    private ItemStack batchItem;
    private @Nullable Fluid batchFluid;
    /**
     * Dissolved amount, kept between 0 and CAPACITY by the admission checks.
     */
    private int batchAmount;
    private int completion;
    /**
     * One-element array holding the product cursor. It is passed to pickDeterministic and saved as
     * recipeIndex.
     */
    private final int[] productCursor;
    private EnumWavelengths wavelength;
    /**
     * Counts ticks between item admissions. It is not saved, and loading resets it to 0.
     */
    private int admissionPhase;

    static {
        // Bound sync values are looked up by field name.
        SyncBindings.field(SilexBlockEntity.class, "wavelength", 3, 4L);
        // Each mask is 1 shifted by the unit number listed above writeSyncUnit. 4 is unit 2
        // (wavelength), 8 is unit 3 (tank), 16 is unit 4 (batch item) and 32 is unit 5 (batch
        // fluid).
        SyncBindings.field(SilexBlockEntity.class, "reactionTank", 3, 8L);
        SyncBindings.field(SilexBlockEntity.class, "batchItem", 3, 16L);
        SyncBindings.field(SilexBlockEntity.class, "batchFluid", 3, 32L);
    }

    public SilexBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SILEX.get(), pos, state, SLOT_COUNT);
        // The setters are used instead of plain assignment. The fields start null, so their
        // inequality check always passes here and the units are flagged.
        hbm$syncSet$SilexBlockEntity$wavelength(EnumWavelengths.NULL);
        // The tank starts typed as peroxide, which is the only type under which admitItem works.
        this.reactionTank = new FluidTankNTM(NTMFluids.PEROXIDE, CAPACITY);
        hbm$syncSet$SilexBlockEntity$batchItem(ItemStack.EMPTY);
        this.productCursor = new int[1];
    }

    // --- Access ---

    public FluidTankNTM reactionTank() {
        return this.reactionTank;
    }

    public ItemStack batchItem() {
        return this.batchItem;
    }

    public @Nullable Fluid batchFluid() {
        return this.batchFluid;
    }

    public int batchAmount() {
        return this.batchAmount;
    }

    public int batchCapacity() {
        return CAPACITY;
    }

    public EnumWavelengths wavelength() {
        return this.wavelength;
    }

    public void supplyWavelength(EnumWavelengths supplied) {
        // Only a real change flags the wavelength unit and marks the block dirty. Because
        // tickServer ends by supplying NULL, a source must resupply every tick to keep processing
        // going.
        if (this.wavelength != supplied) {
            hbm$syncSet$SilexBlockEntity$wavelength(supplied);
            setChanged();
        }
    }

    public void voidBatch() {
        // Completion is left as it is, but processBatch resets it on the next tick because
        // batchAmount is then 0.
        if (this.batchAmount != 0 || !this.batchItem.isEmpty() || this.batchFluid != null) {
            hbm$syncSet$SilexBlockEntity$batchAmount(0);
            hbm$syncSet$SilexBlockEntity$batchItem(ItemStack.EMPTY);
            hbm$syncSet$SilexBlockEntity$batchFluid(null);
            setChanged();
        }
    }

    // --- GUI scaling ---

    public int progressScaled(int size) {
        // Completion is below 100 between ticks because reaching the target resets it. For
        // example, completion 50 with size 24 gives 12.
        return this.completion * size / COMPLETION_TARGET;
    }

    public int tankScaled(int size) {
        // Example: 8000 of 16000 with size 52 gives 26.
        return this.reactionTank.getFill() * size / this.reactionTank.getMaxFill();
    }

    public int batchScaled(int size) {
        return this.batchAmount * size / CAPACITY;
    }

    @Override
    public void appendReadout(Consumer<Component> lines) {
        // The machine reports as active only while completion has progress.
        lines.accept(Readout.status(this.completion > 0));
        if (this.batchFluid != null || !this.batchItem.isEmpty()) {
            Component name = this.batchFluid != null ? NTMFluidProperties.getDisplayName(this.batchFluid)
                    : this.batchItem.getHoverName();
            lines.accept(Component.translatable("overlay.hbm.tank_spaced_unit",
                    name, NumberFormatter.formatGrouped(this.batchAmount),
                    NumberFormatter.formatGrouped((long) CAPACITY)));
        }
    }

    // --- Server tick ---

    @Override
    public void tickServer() {
        // setType reads the fluid ID slot. A new tank type changes which fluid admitFluid offers
        // and whether admitItem runs at all.
        if (this.reactionTank.setType(SLOT_FLUID_ID, SLOT_FLUID_ID, this.inventory)) {
            setChanged();
        }
        if (this.reactionTank.loadTank(SLOT_CONTAINER_IN, SLOT_CONTAINER_OUT, this.inventory)) {
            setChanged();
        }

        admitFluid();
        // Pre-increment means ticks 1 to 20 skip, the 21st admits one item, and the count then
        // restarts from 0.
        if (++this.admissionPhase == 21) {
            this.admissionPhase = 0;
            admitItem();
        }
        // Processing runs after admission so that fluid added this tick already counts.
        // moveProduct runs after it so that a product made this tick can leave the output slot in
        // the same tick.
        processBatch();
        moveProduct();

        // Once the batch is used up, its identity is cleared so that a different fluid or item can
        // be admitted.
        if (this.batchAmount == 0 && (!this.batchItem.isEmpty() || this.batchFluid != null)) {
            hbm$syncSet$SilexBlockEntity$batchItem(ItemStack.EMPTY);
            hbm$syncSet$SilexBlockEntity$batchFluid(null);
            setChanged();
        }

        networkPackNT(50);
        // Clearing happens after processBatch has used the wavelength supplied since the last
        // tick.
        supplyWavelength(EnumWavelengths.NULL);
    }

    // --- Admission ---

    private void admitFluid() {
        Fluid type = this.reactionTank.getTankType();
        // Only a tank fluid that has a recipe is admitted.
        if (SILEXRecipes.INSTANCE.getOutput(type) == null) return;
        // Admission is blocked while the batch holds an item or a different fluid.
        if (!this.batchItem.isEmpty() || (this.batchFluid != null && this.batchFluid != type)) return;
        // Up to 50 per tick, limited by free batch space and tank fill. Example: batch 15980 and
        // tank 3000 give min(50, 20, 3000) = 20.
        int amount = Math.min(50, Math.min(CAPACITY - this.batchAmount, this.reactionTank.getFill()));
        if (amount == 0) return;
        hbm$syncSet$SilexBlockEntity$batchFluid(type);
        hbm$syncSet$SilexBlockEntity$batchAmount(this.batchAmount + amount);
        this.reactionTank.setFill(this.reactionTank.getFill() - amount);
        setChanged();
    }

    private void admitItem() {
        // Items dissolve only into peroxide, and only while no fluid batch is running.
        if (this.reactionTank.getTankType() != NTMFluids.PEROXIDE || this.batchFluid != null) return;
        ItemStack in = getItem(SLOT_INPUT);
        SILEXRecipe recipe = SILEXRecipes.INSTANCE.getOutput(in);
        if (recipe == null) return;
        // A different item cannot be mixed into an existing item batch.
        if (!this.batchItem.isEmpty() && !ItemStack.isSameItemSameComponents(this.batchItem, in)) return;
        int amount = recipe.fluidProduced;
        // Both checks are all-or-nothing. Example: fluidProduced 100 with tank fill 80 admits
        // nothing this cycle.
        if (this.reactionTank.getFill() < amount || CAPACITY - this.batchAmount < amount) return;
        // A single-count copy records the batch identity. The slot stack itself is then shrunk in
        // place.
        if (this.batchItem.isEmpty()) hbm$syncSet$SilexBlockEntity$batchItem(in.copyWithCount(1));
        in.shrink(1);
        hbm$syncSet$SilexBlockEntity$batchAmount(this.batchAmount + amount);
        this.reactionTank.setFill(this.reactionTank.getFill() - amount);
        setChanged();
    }

    // --- Process ---

    private void processBatch() {
        // Production waits for the output slot to be empty. A blocked slot also discards partial
        // progress.
        if (this.batchAmount <= 0 || !getItem(SLOT_OUTPUT).isEmpty()) {
            resetCompletion();
            return;
        }
        SILEXRecipe recipe = this.batchFluid != null ? SILEXRecipes.INSTANCE.getOutput(this.batchFluid)
                : SILEXRecipes.INSTANCE.getOutput(this.batchItem);
        // Progress resets whenever the recipe is gone, the batch is short of one cycle's
        // consumption, or the wavelength ordinal is below the recipe's laserStrength ordinal.
        if (recipe == null || this.batchAmount < recipe.fluidConsumed
                || this.wavelength.ordinal() < recipe.laserStrength.ordinal()) {
            resetCompletion();
            return;
        }
        int rankDifference = this.wavelength.ordinal() - recipe.laserStrength.ordinal();
        // Each tick adds 2 to the power of the rank difference, capped at 128. A difference of 0
        // takes 100 ticks, a difference of 2 adds 4 per tick and takes 25, and a difference of 7
        // or more finishes in one tick.
        hbm$syncSet$SilexBlockEntity$completion(this.completion + (1 << Math.min(rankDifference, 7)));
        if (this.completion >= COMPLETION_TARGET) {
            // If no product is picked, nothing is placed, but the batch is still consumed and
            // completion still resets.
            ItemStack product = WeightedRandomObject.pickDeterministic(recipe.outputs(), this.productCursor);
            if (product != null) this.inventory.set(SLOT_OUTPUT, product);
            // When this reaches 0, tickServer clears the batch identity later in the same tick.
            hbm$syncSet$SilexBlockEntity$batchAmount(this.batchAmount - recipe.fluidConsumed);
            hbm$syncSet$SilexBlockEntity$completion(0);
        }
        setChanged();
    }

    private void resetCompletion() {
        if (this.completion != 0) {
            hbm$syncSet$SilexBlockEntity$completion(0);
            setChanged();
        }
    }

    private void moveProduct() {
        // src is the slot's stack itself, so grow and shrink change the inventory directly.
        ItemStack src = getItem(SLOT_OUTPUT);
        if (src.isEmpty()) return;
        // First pass: move a single item onto the first matching queue stack that is not full,
        // then stop. Only when no such stack exists does the second pass run.
        for (int slot = QUEUE_START; slot < SLOT_COUNT; slot++) {
            ItemStack target = this.inventory.get(slot);
            if (!target.isEmpty() && target.getCount() < getMaxStackSize(target)
                    && ItemStack.isSameItemSameComponents(src, target)) {
                target.grow(1);
                src.shrink(1);
                if (src.isEmpty()) this.inventory.set(SLOT_OUTPUT, ItemStack.EMPTY);
                setChanged();
                return;
            }
        }
        for (int slot = QUEUE_START; slot < SLOT_COUNT; slot++) {
            if (this.inventory.get(slot).isEmpty()) {
                // The whole stack is copied into the first empty queue slot and the output slot is
                // cleared. If the queue has no match and no empty slot, the product stays in place
                // and processBatch stalls.
                this.inventory.set(slot, src.copy());
                this.inventory.set(SLOT_OUTPUT, ItemStack.EMPTY);
                setChanged();
                return;
            }
        }
    }

    // --- WorldlyContainer ---

    @Override
    public int[] getSlotsForFace(Direction side) {
        // Every face exposes the same slots.
        return AUTOMATION_SLOTS;
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return slot == SLOT_INPUT && SILEXRecipes.INSTANCE.getOutput(stack) != null;
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction dir) {
        return slot >= QUEUE_START && slot < SLOT_COUNT;
    }

    // --- Fluid ---

    @Override
    public boolean canReceiveFluid(Fluid type) {
        return this.reactionTank.joins(type);
    }

    @Override
    public long getDemand(Fluid type, int pressure) {
        // Demand is the tank's free space, and only when the pressure matches and the tank accepts
        // the type. Otherwise it is 0.
        if (this.reactionTank.getPressure() == pressure && this.reactionTank.accepts(type)) {
            return this.reactionTank.getMaxFill() - this.reactionTank.getFill();
        }
        return 0L;
    }

    @Override
    public long transferFluid(Fluid type, int pressure, long amount) {
        // The offer is capped at demand, which fits in an int because it comes from the tank's int
        // fill values. The remainder is returned. Example: 5000 offered against a demand of 2000
        // returns 3000 if the tank takes 2000.
        int accepted = this.reactionTank.fill(type, (int) Math.min(amount, getDemand(type, pressure)), true);
        if (accepted > 0) setChanged();
        return amount - accepted;
    }

    @Override public int tankCount() { return 1; }
    @Override public FluidTankNTM tank(int i) {
        // There is a single tank, so any index except 0 is rejected.
        if (i != 0) throw new IndexOutOfBoundsException(i);
        return this.reactionTank;
    }
    @Override public void forEachTank(Consumer<FluidTankNTM> visitor) { visitor.accept(this.reactionTank); }
    // --- Menu ---

    @Override
    public boolean stillValid(Player player) {
        return BlockMenus.withinTwelveBlocks(this, player);
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.machineSILEX");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new SILEXMenu(containerId, playerInventory, this);
    }

    // --- Persistence ---

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Key names: fill holds batchAmount, recipeIndex the cursor, mode the wavelength, and
        // current and currentFluid the batch identity.
        this.reactionTank.deserialize(input.childOrEmpty("tank"));
        hbm$syncSet$SilexBlockEntity$batchAmount(input.getIntOr("fill", 0));
        this.productCursor[0] = input.getIntOr("recipeIndex", 0);
        hbm$syncSet$SilexBlockEntity$wavelength(EnumWavelengths.byName(input.getStringOr("mode", "NULL")));
        hbm$syncSet$SilexBlockEntity$batchItem(input.read("current", ItemStack.CODEC).orElse(ItemStack.EMPTY));
        hbm$syncSet$SilexBlockEntity$batchFluid(input.read("currentFluid", BuiltInRegistries.FLUID.byNameCodec()).orElse(null));
        // Completion is not saved, so a running cycle restarts from 0 after loading.
        hbm$syncSet$SilexBlockEntity$completion(0);
        this.admissionPhase = 0;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        this.reactionTank.serialize(output.child("tank"));
        output.putInt("fill", this.batchAmount);
        output.putInt("recipeIndex", this.productCursor[0]);
        output.putString("mode", this.wavelength.name());
        // The identity keys are written only when set. On load, a missing key falls back to EMPTY
        // or null.
        if (!this.batchItem.isEmpty()) output.store("current", ItemStack.CODEC, this.batchItem);
        if (this.batchFluid != null) output.store("currentFluid", BuiltInRegistries.FLUID.byNameCodec(), this.batchFluid);
    }

    // --- Sync units ---
    // 0 batch amount, 1 completion, 2 wavelength, 3 tank, 4 batch item, 5 batch fluid

    @Override
    public long syncUnitMask() {
        // 63 sets bits 0 to 5, which covers all six units listed above.
        return 63L;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        switch (unit) {
            case 0 -> output.writeInt(this.batchAmount);
            case 1 -> output.writeInt(this.completion);
            // Sent as an ordinal, which readSyncUnit turns back into the enum by indexing
            // values().
            case 2 -> output.writeInt(this.wavelength.ordinal());
            case 3 -> this.reactionTank.packetSerialize(output);
            case 4 -> { output.writeBoolean(!this.batchItem.isEmpty());
                // Only the item's registry id is sent, so the client rebuilds a default stack
                // without the server stack's count or components.
                if (!this.batchItem.isEmpty()) output.writeInt(BuiltInRegistries.ITEM.getId(this.batchItem.getItem())); }
            case 5 -> { output.writeBoolean(this.batchFluid != null);
                if (this.batchFluid != null) output.writeInt(BuiltInRegistries.FLUID.getId(this.batchFluid)); }
            default -> super.writeSyncUnit(unit, output);
        }
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        switch (unit) {
            case 0 -> hbm$syncSet$SilexBlockEntity$batchAmount(input.readInt());
            case 1 -> hbm$syncSet$SilexBlockEntity$completion(input.readInt());
            case 2 -> hbm$syncSet$SilexBlockEntity$wavelength(EnumWavelengths.values().get(input.readInt()));
            case 3 -> this.reactionTank.packetDeserialize(input);
            case 4 -> { if (input.readBoolean()) hbm$syncSet$SilexBlockEntity$batchItem(new ItemStack(BuiltInRegistries.ITEM.byId(input.readInt())));
                else hbm$syncSet$SilexBlockEntity$batchItem(ItemStack.EMPTY); }
            case 5 -> { if (input.readBoolean()) hbm$syncSet$SilexBlockEntity$batchFluid(BuiltInRegistries.FLUID.byId(input.readInt()));
                else hbm$syncSet$SilexBlockEntity$batchFluid(null); }
            default -> super.readSyncUnit(unit, input);
        }
    }

    public final void hbm$syncSet$SilexBlockEntity$batchAmount(int next) {
        // Each setter assigns and flags its unit bit in group 3 only when the value changes. The
        // bound setters also unbind the old value and bind the new one when syncBound() is true.
        if (this.batchAmount != next) { this.batchAmount = next; syncUnitsChanged(3, 1L); }
    }
    public final void hbm$syncSet$SilexBlockEntity$completion(int next) {
        if (this.completion != next) { this.completion = next; syncUnitsChanged(3, 2L); }
    }
    public final void hbm$syncSet$SilexBlockEntity$wavelength(EnumWavelengths next) {
        if (this.wavelength != next) { boolean bound = syncBound(); if (bound) SyncBindings.unbind(this, this.wavelength); this.wavelength = next; if (bound) bindSyncValue(next, 3, 4L); syncUnitsChanged(3, 4L); }
    }
    public final void hbm$syncSet$SilexBlockEntity$batchItem(ItemStack next) {
        if (this.batchItem != next) { boolean bound = syncBound(); if (bound) SyncBindings.unbind(this, this.batchItem); this.batchItem = next; if (bound) bindSyncValue(next, 3, 16L); syncUnitsChanged(3, 16L); }
    }
    public final void hbm$syncSet$SilexBlockEntity$batchFluid(Fluid next) {
        if (this.batchFluid != next) { boolean bound = syncBound(); if (bound) SyncBindings.unbind(this, this.batchFluid); this.batchFluid = next; if (bound) bindSyncValue(next, 3, 32L); syncUnitsChanged(3, 32L); }
    }
}
