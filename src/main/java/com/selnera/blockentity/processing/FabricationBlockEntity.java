/*
 * Runs the shared tick loop of a single-tank recipe machine. Each tick, tickFabrication pulls
 * energy from the battery slot and sets the tank type from the identifier slot. It reruns recipe
 * selection and upgrade scaling only when the recipe list or a recipe slot changed. While ready()
 * holds, it then spends power and advances progress; on completion it crafts, consumes and drains
 * through the subclass hooks. Synced fields change only through the hbm$syncSet$ setters, which
 * flag one bit per sync unit so writeSyncUnit and readSyncUnit can send just what changed.
 */
package com.selnera.blockentity.processing;

import com.selnera.api.energymk2.EnergyHandler;
import com.selnera.api.energymk2.ItemEnergyTransfer;
import com.selnera.api.fluidmk2.FluidTankHandler;
import com.selnera.blockentity.FluidSettingsHandler;
import com.selnera.blockentity.MachineBlockEntity;
import com.selnera.blockentity.UpgradeInfoProvider;
import com.selnera.inventory.container.SyncedData;
import com.selnera.inventory.fluid.FluidStackNTM;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.ingredient.CountIngredient;
import com.selnera.inventory.recipes.loader.GenericRecipe;
import com.selnera.inventory.recipes.loader.Outputs;
import com.selnera.items.machine.upgrade.UpgradeInfo;
import com.selnera.items.machine.upgrade.UpgradeLimits;
import com.selnera.items.machine.upgrade.UpgradeManager;
import com.selnera.items.machine.upgrade.UpgradeType;
import com.selnera.packet.SyncBindings;
import com.selnera.packet.SyncUnitSchema;

import io.netty.buffer.ByteBuf;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * Shared base for single-tank recipe machines: recipe revalidation on input
 * change, power draw, progress, output landing and synced state. A subclass
 * supplies the recipe list, selection, fluid input, product and effects.
 */
public abstract class FabricationBlockEntity extends MachineBlockEntity
        implements EnergyHandler, FluidTankHandler, FluidSettingsHandler, UpgradeInfoProvider,
        MenuProvider, SyncUnitSchema {

    /**
     * Stored energy; the battery slot tops it up each tick, and each work tick spends consumption
     * from it.
     */
    public long power;
    /**
     * Storage cap, recomputed every tick in tickFabrication from the recipe's consumption or a
     * 2000 default.
     */
    public long maxPower;
    /**
     * Energy spent per work tick; 100 when no recipe is selected, otherwise scaled from the recipe
     * by upgrades.
     */
    public long consumption;
    /**
     * Work done toward processTime; reset to 0 on completion and on any tick where ready() fails.
     */
    public int progress;
    public int processTime;
    /**
     * Preview stack sent to clients; EMPTY when no recipe is selected.
     */
    public ItemStack display;

    /**
     * The machine's only tank; recipeFluid() is checked against it and drained from it.
     */
    public final FluidTankNTM tank;
    public final UpgradeManager upgradeManager;

    private static final UpgradeLimits UPGRADES = UpgradeLimits.of(UpgradeType.SPEED, 3)
            .and(UpgradeType.POWER, 3)
            .and(UpgradeType.OVERDRIVE, 3);
    /**
     * One-element array holding tank, returned by the interface methods that expect an array, so
     * the only valid tank id is 0.
     */
    private final FluidTankNTM[] tanks;

    /**
     * Slots whose contents decide the recipe; previousInputs holds one snapshot per entry, index
     * for index.
     */
    private final int[] recipeSlots;
    private final ItemStack[] previousInputs;
    private final int batterySlot;
    private final int identifierSlot;
    private final int outputSlot;
    private final int firstUpgrade;

    /**
     * The list seen on the previous tick, compared by reference; null forces recalculation.
     */
    private @Nullable List<? extends GenericRecipe> previousRecipes;
    /**
     * Currently selected recipe, or null; only changed when inputsChanged reports a change.
     */
    protected @Nullable GenericRecipe recipe;

    // Progress added per work tick: 1 + overdrive level.
    private int workStep;

    static {
        // Registers the display and tank for syncing; the 64L mask is bit 6, the same unit that
        // writeSyncUnit uses for display.
        SyncBindings.field(FabricationBlockEntity.class, "display", 3, 64L);
        SyncBindings.field(FabricationBlockEntity.class, "tank", 3, 0L);
        SyncedData.fields(FabricationBlockEntity.class, "consumption", "maxPower", "power", "processTime", "progress");
    }

    protected FabricationBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state,
                                     int size, int tankCapacity, int[] recipeSlots,
                                     int batterySlot, int identifierSlot, int outputSlot,
                                     int firstUpgrade) {
        super(type, pos, state, size);
        // Defaults before any recipe: the 2000 cap matches the no-recipe branch in
        // tickFabrication.
        hbm$syncSet$FabricationBlockEntity$maxPower(2_000L);
        hbm$syncSet$FabricationBlockEntity$processTime(1);
        hbm$syncSet$FabricationBlockEntity$display(ItemStack.EMPTY);
        this.upgradeManager = new UpgradeManager(this);
        this.workStep = 1;
        this.tank = new FluidTankNTM(tankCapacity);
        this.tank.bindOwner(this);
        this.tanks = new FluidTankNTM[] { tank };
        this.recipeSlots = recipeSlots;
        this.previousInputs = new ItemStack[recipeSlots.length];
        // Starting from EMPTY snapshots means any non-empty recipe slot counts as a change on the
        // first tick.
        Arrays.fill(previousInputs, ItemStack.EMPTY);
        this.batterySlot = batterySlot;
        this.identifierSlot = identifierSlot;
        this.outputSlot = outputSlot;
        this.firstUpgrade = firstUpgrade;
    }

    /** The recipe list the machine currently draws from. */
    protected abstract List<? extends GenericRecipe> recipes();

    /**
     * Picks the recipe from the current inputs, or null when none applies; it is called only after
     * inputs change.
     */
    protected abstract @Nullable GenericRecipe selectRecipe();

    /**
     * The fluid the selected recipe needs, or null when it needs none.
     */
    protected abstract @Nullable FluidStackNTM recipeFluid();

    /** Item shown as the recipe preview. */
    protected abstract Item previewItem();

    /** The fresh stack the finished recipe lands in the output slot. */
    protected abstract ItemStack craftProduct();

    /** Consumes the recipe's item inputs after a successful craft. */
    protected abstract void consumeIngredients();

    /** Called on every work tick for visual and sound effects. */
    protected abstract void emitWorkEffects();

    /**
     * Whether a recipe without a fluid input may run. Defaults to true.
     */
    protected boolean allowsFluidFreeWork() {
        return true;
    }

    protected final void tickFabrication() {
        networkPackNT(25);

        // Snapshot of the synced values so setChanged runs only when something actually moved this
        // tick.
        long prePower = power;
        long preMaxPower = maxPower;
        long preConsumption = consumption;
        int preProgress = progress;
        int preProcessTime = processTime;

        // Draws at most the free room, maxPower - power, from the item in the battery slot.
        hbm$syncSet$FabricationBlockEntity$power(
                power + ItemEnergyTransfer.extract(this, batterySlot, maxPower - power, false));

        // Returns whether the tank's fluid type changed; that result alone can trigger setChanged.
        boolean tankChanged = tank.setType(identifierSlot, identifierSlot, inventory);

        List<? extends GenericRecipe> current = recipes();
        // Upgrade levels are read only on this path, so workStep, processTime and consumption keep
        // their values until the inputs or the recipe list change.
        if (inputsChanged(current)) {
            this.upgradeManager.scan(this, firstUpgrade, firstUpgrade + 1);
            this.recipe = selectRecipe();
            this.workStep = 1 + this.upgradeManager.getLevel(UpgradeType.OVERDRIVE);

            if (recipe == null) {
                hbm$syncSet$FabricationBlockEntity$consumption(100L);
            } else {
                int speed = this.upgradeManager.getLevel(UpgradeType.SPEED);
                int powerLevel = this.upgradeManager.getLevel(UpgradeType.POWER);
                int recipeTime = recipe.duration;
                long recipeConsumption = recipe.power;

                // Speed shortens and power lengthens the time; for example, duration 120 with
                // speed 3 and power 0 gives 120 - 360/6 = 60, while power 3 and speed 0 gives 120
                // + 360/3 = 240.
                hbm$syncSet$FabricationBlockEntity$processTime(
                        recipeTime - recipeTime * speed / 6 + recipeTime * powerLevel / 3);
                // Speed raises and power lowers the cost, and each overdrive level doubles it; for
                // example, power 100, speed 3, overdrive 2 gives (100 + 300) * 4 = 1600.
                hbm$syncSet$FabricationBlockEntity$consumption(
                        (recipeConsumption + recipeConsumption * speed
                                - recipeConsumption * powerLevel / 6)
                                * (1L << this.upgradeManager.getLevel(UpgradeType.OVERDRIVE)));
            }
            refreshDisplay();
        }

        // Holds twenty work ticks of energy while a recipe is active; for example, consumption
        // 1600 gives 32000. It never drops below what is already stored.
        this.hbm$syncSet$FabricationBlockEntity$maxPower(
                Math.max(power, recipe == null ? 2_000L : consumption * 20L));

        boolean crafted = false;

        if (ready()) {
            hbm$syncSet$FabricationBlockEntity$power(power - consumption);
            // Overdrive adds its level to each tick's step, so overdrive 2 advances progress by 3
            // per tick.
            hbm$syncSet$FabricationBlockEntity$progress(progress + workStep);

            emitWorkEffects();

            // Using >= means a step that overshoots processTime still completes the craft.
            if (progress >= processTime) {
                hbm$syncSet$FabricationBlockEntity$progress(0);
                // The product is taken before consumeIngredients runs, in case the hook reads the
                // inputs.
                ItemStack result = craftProduct();
                consumeIngredients();

                FluidStackNTM fluid = recipeFluid();
                if (fluid != null) fluid.drainFrom(this.tank);

                ItemStack target = inventory.get(outputSlot);
                // ready() has already checked that recipe.outputItems() fits the output slot, so
                // growing the existing stack relies on that check.
                if (target.isEmpty()) {
                    inventory.set(outputSlot, result.copy());
                } else {
                    target.grow(result.getCount());
                }
                crafted = true;
            }
        } else {
            // Any interruption, such as low power, a full output or a wrong fluid, discards
            // progress.
            hbm$syncSet$FabricationBlockEntity$progress(0);
        }

        if (tankChanged || crafted
                || power != prePower || maxPower != preMaxPower || consumption != preConsumption
                || progress != preProgress || processTime != preProcessTime) {
            setChanged();
        }
    }

    /**
     * Compares the list by reference and each recipe slot with ItemStack.matches. Every slot is
     * visited so each snapshot is refreshed, with copies to keep later in-place changes from
     * altering it.
     */
    private boolean inputsChanged(List<? extends GenericRecipe> recipes) {
        boolean changed = previousRecipes != recipes;
        previousRecipes = recipes;
        for (int index = 0; index < recipeSlots.length; index++) {
            ItemStack stack = inventory.get(recipeSlots[index]);
            if (!ItemStack.matches(previousInputs[index], stack)) {
                previousInputs[index] = stack.copy();
                changed = true;
            }
        }
        return changed;
    }

    private void refreshDisplay() {
        if (recipe == null) {
            hbm$syncSet$FabricationBlockEntity$display(ItemStack.EMPTY);
            return;
        }
        Item item = previewItem();
        // Skips the setter when the item is unchanged, because the display setter compares by
        // reference and would flag a resync for an equal new stack.
        if (!display.is(item)) hbm$syncSet$FabricationBlockEntity$display(new ItemStack(item));
    }

    private boolean ready() {
        // Power must cover a whole tick's consumption, so partial ticks never run.
        if (recipe == null || power < consumption
                || !Outputs.fits(inventory.get(outputSlot), recipe.outputItems(), 0)) {
            return false;
        }
        FluidStackNTM fluid = recipeFluid();
        // With no fluid requirement, allowsFluidFreeWork decides.
        if (fluid == null) return allowsFluidFreeWork();
        // The tank must hold the right type and components, at exactly the recipe's pressure, with
        // at least the required amount.
        return tank.provides(fluid.type(), fluid.components())
                && tank.getPressure() == fluid.pressure()
                && tank.getFill() >= fluid.amount();
    }

    /**
     * Consumes a grouped recipe ingredient: per entry, from the first listed
     * slot whose item it matches.
     */
    protected final void consumeGroup(CountIngredient[] ingredients, int[] slots) {
        // Each ingredient shrinks only the first listed slot it matches; if no slot matches,
        // nothing is taken for it.
        for (CountIngredient ingredient : ingredients) {
            for (int slot : slots) {
                ItemStack stack = inventory.get(slot);
                if (ingredient.test(stack)) {
                    stack.shrink(ingredient.count());
                    break;
                }
            }
        }
    }

    public final RandomSource getRandom() {
        return level.getRandom();
    }

    @Override
    public final long getPower() {
        // Clamped to the range 0 to maxPower for callers; the raw field can exceed maxPower after
        // a load or setPower.
        return Math.clamp(power, 0L, maxPower);
    }

    @Override
    public final void setPower(long power) {
        if (this.power != power) {
            hbm$syncSet$FabricationBlockEntity$power(power);
            setChanged();
        }
    }

    @Override
    public final long getMaxPower() {
        return maxPower;
    }

    @Override
    public final int tankCount() {
        return 1;
    }

    @Override
    public final FluidTankNTM tank(int id) {
        // Only id 0 exists; any other id throws ArrayIndexOutOfBoundsException.
        return tanks[id];
    }

    @Override
    public final FluidTankNTM[] getReceivingTanks() {
        return tanks;
    }

    @Override
    public final FluidTankNTM[] settingsTanks() {
        return tanks;
    }

    @Override
    public final FluidTankNTM pasteTank() {
        return tank;
    }

    @Override
    public final UpgradeLimits upgradeCaps() {
        return UPGRADES;
    }

    @Override
    public final void appendUpgradeInfo(UpgradeType type, int level, List<Component> lines) {
        UpgradeInfo.soldering(type, level, lines);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        hbm$syncSet$FabricationBlockEntity$power(input.getLongOr("power", power));
        hbm$syncSet$FabricationBlockEntity$maxPower(input.getLongOr("maxPower", maxPower));
        hbm$syncSet$FabricationBlockEntity$consumption(input.getLongOr("consumption", consumption));
        hbm$syncSet$FabricationBlockEntity$progress(input.getIntOr("progress", progress));
        hbm$syncSet$FabricationBlockEntity$processTime(input.getIntOr("processTime", processTime));
        input.child("tank").ifPresent(tank::deserialize);
        // Clears the remembered list so the recipe and upgrade scaling are recalculated on the
        // first tick after loading.
        previousRecipes = null;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putLong("power", power);
        output.putLong("maxPower", maxPower);
        output.putLong("consumption", consumption);
        output.putInt("progress", progress);
        output.putInt("processTime", processTime);
        tank.serialize(output.child("tank"));
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        // Units 0 to 4 and 6 match the setter bits 1, 2, 4, 8, 16 and 0x40. Any other unit is
        // passed to the superclass.
        switch (unit) {
            case 0 -> output.writeLong(power);
            case 1 -> output.writeLong(maxPower);
            case 2 -> output.writeLong(consumption);
            case 3 -> output.writeInt(progress);
            case 4 -> output.writeInt(processTime);
            case 6 -> {
                // A presence flag comes first so an empty display costs one byte; the item goes by
                // registry id, without count or components.
                output.writeBoolean(!display.isEmpty());
                if (!display.isEmpty()) output.writeInt(BuiltInRegistries.ITEM.getId(display.getItem()));
            }
            default -> super.writeSyncUnit(unit, output);
        }
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        // The reads must mirror writeSyncUnit exactly, unit for unit and type for type, or the
        // buffer falls out of step.
        switch (unit) {
            case 0 -> hbm$syncSet$FabricationBlockEntity$power(input.readLong());
            case 1 -> hbm$syncSet$FabricationBlockEntity$maxPower(input.readLong());
            case 2 -> hbm$syncSet$FabricationBlockEntity$consumption(input.readLong());
            case 3 -> hbm$syncSet$FabricationBlockEntity$progress(input.readInt());
            case 4 -> hbm$syncSet$FabricationBlockEntity$processTime(input.readInt());
            case 6 -> hbm$syncSet$FabricationBlockEntity$display(input.readBoolean()
                    ? new ItemStack(BuiltInRegistries.ITEM.byId(input.readInt())) : ItemStack.EMPTY);
            default -> super.readSyncUnit(unit, input);
        }
    }

    public final void hbm$syncSet$FabricationBlockEntity$power(long value) {
        // Each setter flags its bit only on a real change, so unchanged values are not resent.
        if (power != value) {
            power = value;
            syncUnitsChanged(3, 1L);
        }
    }

    public final void hbm$syncSet$FabricationBlockEntity$maxPower(long value) {
        if (maxPower != value) {
            maxPower = value;
            syncUnitsChanged(3, 2L);
        }
    }

    public final void hbm$syncSet$FabricationBlockEntity$consumption(long value) {
        if (consumption != value) {
            consumption = value;
            syncUnitsChanged(3, 4L);
        }
    }

    public final void hbm$syncSet$FabricationBlockEntity$progress(int value) {
        if (progress != value) {
            progress = value;
            syncUnitsChanged(3, 8L);
        }
    }

    public final void hbm$syncSet$FabricationBlockEntity$processTime(int value) {
        if (processTime != value) {
            processTime = value;
            syncUnitsChanged(3, 16L);
        }
    }

    // Rebinds the new stack for syncing when the old one was bound.
    public final void hbm$syncSet$FabricationBlockEntity$display(ItemStack value) {
        // Reference inequality, so an equal but distinct stack still counts as a change and is
        // resent.
        if (display != value) {
            boolean wasBound = syncBound();
            if (wasBound) SyncBindings.unbind(this, display);
            display = value;
            if (wasBound) bindSyncValue(value, 3, 0x40L);
            syncUnitsChanged(3, 0x40L);
        }
    }
}
