/*
 * Runs a fluid reforming machine on each server tick. It draws energy from a battery slot, sets
 * and fills the input tank from item slots, and turns one recipe batch of input fluid into three
 * output fluids. It then empties the output tanks into container slots and pushes the outputs to
 * neighbours. The receiving and sending arrays hold the same tank objects as tanks. Power and
 * tanks are saved to world data, carried on the dropped item as a tank-contents component, and
 * sent to clients as sync unit 0 (power) and sync unit 1 (all four tanks).
 */
package com.selnera.blockentity.machine;

import com.selnera.api.energymk2.EnergyHandler;
import com.selnera.api.energymk2.ItemEnergyTransfer;
import com.selnera.api.fluidmk2.FluidFlushOutputs;
import com.selnera.api.fluidmk2.FluidTankHandler;
import com.selnera.api.fluidmk2.FlushFaces;
import com.selnera.api.fluidmk2.FlushLanes;
import com.selnera.blockentity.FluidSettingsHandler;
import com.selnera.blockentity.MachineBlockEntity;
import com.selnera.blockentity.PersistentDrop;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.inventory.container.CatalyticReformerMenu;
import com.selnera.inventory.container.SyncedData;
import com.selnera.inventory.fluid.FluidStackNTM;
import com.selnera.inventory.fluid.NTMFluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.ReformingRecipe;
import com.selnera.inventory.recipes.ReformingRecipes;
import com.selnera.items.ModDataComponents;
import com.selnera.items.ModItems;
import com.selnera.packet.SyncBindings;
import com.selnera.packet.SyncUnitSchema;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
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
 * Implements the catalytic reformer block entity.
 */
@SuppressWarnings({"UnstableApiUsage", "deprecation"})
public final class CatalyticReformerBlockEntity extends MachineBlockEntity
        implements EnergyHandler, FluidTankHandler, FluidSettingsHandler, PersistentDrop, MenuProvider, SyncUnitSchema {
    public static final int SLOT_BATTERY = 0;
    public static final int SLOT_INPUT_IN = 1;
    public static final int SLOT_INPUT_OUT = 2;
    // Output tank i uses slots 3 + 2i (in) and 4 + 2i (out), so tank 2 maps to slots 7 and 8, just
    // below SLOT_FLUID_ID.
    public static final int SLOT_OUTPUT_IN_START = 3;
    public static final int SLOT_OUTPUT_OUT_START = 4;
    public static final int SLOT_FLUID_ID = 9;
    public static final int SLOT_CATALYST = 10;
    public static final int SLOT_COUNT = 11;
    public static final int OUTPUT_TANK_COUNT = 3;
    public static final int INPUT_TANK_CAPACITY = 64_000;
    public static final int OUTPUT_TANK_CAPACITY = 24_000;
    public static final long MAX_POWER = 1_000_000L;
    // Order matches the tanks array: index 0 is the input tank and 1 to 3 are the outputs. These
    // keys name the saved child entries and are also the keys stripped from item tags.
    private static final String[] TANK_KEYS = { "input", "o1", "o2", "o3" };
    /**
     * Stored energy, synchronized to clients.
     */
    public long power;
    public final FluidTankNTM[] tanks;
    private final FluidTankNTM[] receiving;
    private final FluidTankNTM[] sending;
    // Pushes output fluid to neighbouring blocks at the end of each tick, using the lanes listed
    // by declareFlush.
    private final FluidFlushOutputs flush = new FluidFlushOutputs();

    static {
        // Registers the tanks and power fields with the sync machinery once, when the class loads.
        SyncBindings.field(CatalyticReformerBlockEntity.class, "tanks", 3, 2L);
        SyncedData.fields(CatalyticReformerBlockEntity.class, "power");
    }

    /**
     * Constructs the state for a placed block instance.
     */
    public CatalyticReformerBlockEntity(BlockPos pos, BlockState state) {
        // SLOT_COUNT sizes the inventory to hold every slot index declared above.
        super(ModBlockEntities.CATALYTIC_REFORMER.get(), pos, state, SLOT_COUNT);
        this.tanks = new FluidTankNTM[] {
                new FluidTankNTM(NTMFluids.NAPHTHA, INPUT_TANK_CAPACITY),
                new FluidTankNTM(NTMFluids.REFORMATE, OUTPUT_TANK_CAPACITY),
                new FluidTankNTM(NTMFluids.PETROLEUM, OUTPUT_TANK_CAPACITY),
                new FluidTankNTM(NTMFluids.HYDROGEN, OUTPUT_TANK_CAPACITY) };
        // Draining or filling through receiving and sending changes the very tanks that are saved
        // and synced.
        this.receiving = new FluidTankNTM[] { tanks[0] };
        this.sending = new FluidTankNTM[] { tanks[1], tanks[2], tanks[3] };
        for (FluidTankNTM tank : tanks) {
            tank.bindOwner(this);
        }
    }

    @Override
    public void tickServer() {
        networkPackNT(150);
        // Asks for no more than the free room in the buffer. For example, at 990_000 stored it
        // requests at most 10_000.
        setPower(power + ItemEnergyTransfer.extract(this, SLOT_BATTERY, MAX_POWER - power, false));
        // The same slot is passed as both source and destination. A true result means the type
        // changed, so the entity is marked dirty.
        if (tanks[0].setType(SLOT_FLUID_ID, SLOT_FLUID_ID, inventory)) {
            setChanged();
        }
        if (tanks[0].loadTank(SLOT_INPUT_IN, SLOT_INPUT_OUT, inventory)) {
            setChanged();
        }
        // Runs after the input tank loads and before the output tanks unload, so a batch made this
        // tick can be bottled in the same tick.
        processBatch();
        for (int i = 0; i < sending.length; i++) {
            if (sending[i].unloadTank(SLOT_OUTPUT_IN_START + i * 2, SLOT_OUTPUT_OUT_START + i * 2, inventory)) {
                setChanged();
            }
        }
        flush.provide((ServerLevel) level, this);
    }

    private void processBatch() {
        // Looks up the recipe from the input tank's current fluid type on every tick.
        ReformingRecipe recipe = ReformingRecipes.INSTANCE.getRecipeForInput(tanks[0].getTankType());
        for (int i = 0; i < sending.length; i++) {
            // Output tank i takes recipe output i, or no type when nothing matches. This runs even
            // when no batch runs, so the output types follow the input fluid.
            declareFluid(sending[i], recipe == null ? null : recipe.outputFluid[i].type());
        }
        // At most one batch runs per tick. For example, with 900 mB in the input tank and a recipe
        // needing 1000 mB, nothing happens. The catalyst item stays in its slot and is not
        // consumed here.
        if (recipe == null
                || power < recipe.power
                || tanks[0].getFill() < recipe.inputFluid[0].amount()
                || !inventory.get(SLOT_CATALYST).is(ModItems.CATALYTIC_CONVERTER.get())
                || !recipe.outputFluidsFit(sending)) {
            return;
        }
        // Every check has passed at this point, including output room, so drain, charge and fill
        // run with no further checks.
        recipe.drainInputFluids(receiving);
        setPower(power - recipe.power);
        recipe.fillOutputFluids(sending);
        setChanged();
    }

    private void declareFluid(FluidTankNTM tank, @Nullable Fluid fluid) {
        Fluid previous = tank.getTankType();
        tank.setTankType(fluid);
        // Compares by reference and marks the entity dirty only when the type really changed.
        if (tank.getTankType() != previous) {
            setChanged();
        }
    }

    @Override
    public long getPower() { return this.power; }

    /**
     * Clamps the stored energy to the buffer and syncs it when it changes.
     */
    @Override
    public void setPower(long stored) {
        // Clamps the value, so -5 becomes 0 and 1_200_000 becomes 1_000_000. An unchanged value
        // returns before any sync or dirty mark.
        long next = Math.clamp(stored, 0L, MAX_POWER);
        if (this.power == next) return;
        hbm$syncSet$CatalyticReformerBlockEntity$power(next);
        setChanged();
    }

    @Override
    public long getMaxPower() { return MAX_POWER; }

    @Override
    public int tankCount() { return tanks.length; }

    @Override
    public FluidTankNTM tank(int index) { return tanks[index]; }

    @Override
    public FluidTankNTM[] getReceivingTanks() { return receiving; }

    @Override
    public FluidTankNTM[] getSendingTanks() { return sending; }

    @Override
    public void declareFlush(FlushLanes out) {
        // Every output tank is offered with the same faces value, in sending order.
        FlushFaces faces = FlushFaces.own();
        for (FluidTankNTM tank : sending) {
            out.add(tank, faces);
        }
    }

    @Override
    public FluidTankNTM[] settingsTanks() { return tanks; }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.catalyticReformer");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory playerInventory, Player player) {
        return new CatalyticReformerMenu(id, playerInventory, this);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A missing "power" key keeps the current value. The sync setter marks the change for
        // clients.
        hbm$syncSet$CatalyticReformerBlockEntity$power(input.getLongOr("power", power));
        for (int i = 0; i < tanks.length; i++) {
            // A tank with no saved entry keeps its current contents.
            input.child(TANK_KEYS[i]).ifPresent(tanks[i]::deserialize);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putLong("power", power);
        for (int i = 0; i < tanks.length; i++) {
            tanks[i].serialize(output.child(TANK_KEYS[i]));
        }
    }

    @Override
    public long syncUnitMask() { return 0b11L; }

    /**
     * Writes the sync unit data for a configured synced-data unit.
     */
    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        switch (unit) {
            case 0 -> output.writeLong(power);
            // Writes all four tanks in array order. readSyncUnit must read them back in that same
            // order.
            case 1 -> { for (FluidTankNTM tank : tanks) tank.packetSerialize(output); }
            // Any unit number outside the mask is rejected with an exception.
            default -> throw new IllegalArgumentException();
        }
    }

    /**
     * Reads the sync unit data for a configured synced-data unit.
     */
    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        switch (unit) {
            case 0 -> hbm$syncSet$CatalyticReformerBlockEntity$power(input.readLong());
            case 1 -> { for (FluidTankNTM tank : tanks) tank.packetDeserialize(input); }
            default -> throw new IllegalArgumentException();
        }
    }

    /**
     * Stores all tank contents on the item if any tank holds fluid.
     */
    @Override
    public void writePersistent(DataComponentMap.Builder components) {
        for (FluidTankNTM tank : tanks) {
            // Snapshots all four tanks as soon as any one holds fluid. If every tank is empty, no
            // component is set.
            if (tank.getFill() > 0) { components.set(ModDataComponents.TANK_CONTENTS.get(), FluidStackNTM.snapshot(tanks)); return; }
        }
    }

    @Override
    public void readPersistent(DataComponentGetter components) {
        List<FluidStackNTM> contents = components.get(ModDataComponents.TANK_CONTENTS.get());
        // An item without the component leaves the tanks as they are.
        if (contents != null) FluidStackNTM.restore(contents, tanks);
    }

    @Override
    public String[] persistentKeys() { return TANK_KEYS; }

    /**
     * Assigns the stored energy and marks its sync unit dirty.
     */
    public final void hbm$syncSet$CatalyticReformerBlockEntity$power(long next) {
        // Equal values do nothing. Otherwise it stores the value and reports the change through
        // syncUnitsChanged.
        if (this.power != next) { this.power = next; syncUnitsChanged(0b11, 1L); }
    }

    /**
     * Replaces a tank slot and marks the tank sync unit dirty.
     */
    public final FluidTankNTM hbm$syncArraySet$CatalyticReformerBlockEntity$tanks(FluidTankNTM[] array, int index,
            FluidTankNTM next) {
        if (array[index] != next) {
            // Only replacements in the tanks array unbind the old tank and mark the array element
            // changed. Other arrays simply get the assignment. The new tank is returned in both
            // cases.
            if (array == tanks && syncBound()) SyncBindings.unbind(this, array[index]);
            array[index] = next;
            if (array == tanks) syncArrayChanged(array, index, 0b11, 2L);
        }
        return next;
    }

    @Override
    public void stripPersistent(ValueOutput output) { for (String key : persistentKeys()) output.discard(key); }

    @Override
    protected void collectImplicitComponents(DataComponentMap.Builder components) {
        super.collectImplicitComponents(components);
        // Puts the tank contents on the item's components when the block becomes an item.
        writePersistent(components);
    }

    @Override
    protected void applyImplicitComponents(DataComponentGetter components) {
        super.applyImplicitComponents(components);
        // Restores the tank contents from the item's components when the block is placed.
        readPersistent(components);
    }

    @Override
    public void removeComponentsFromTag(ValueOutput output) {
        super.removeComponentsFromTag(output);
        // Strips the tank keys from the saved tag, leaving the component as the carrier of the
        // tank contents.
        stripPersistent(output);
    }
}
