/*
 * A chemical plant machine that runs fluid and item recipes through a shared ModuleMachineBase. On
 * each server tick it resizes its power buffer to the selected recipe, draws energy from the
 * battery slot and rescans upgrades. It then moves fluid between container slots and its six
 * tanks, lets the module process with upgrade-derived speed and power, and pushes the output tanks
 * out through the flush helper. Server state is split into numbered sync units (power, maxPower,
 * isProgressing, module, input tanks, output tanks), which the write and read methods handle in
 * matching order. The client side only animates, checks the space above the machine and calls a
 * replaceable sound hook, while the radio handlers report status and accept a recipe choice.
 */
package com.selnera.blockentity.processing;

import com.selnera.api.energymk2.EnergyHandler;
import com.selnera.api.energymk2.ItemEnergyTransfer;
import com.selnera.api.fluidmk2.FluidFlushOutputs;
import com.selnera.api.fluidmk2.FluidTankHandler;
import com.selnera.api.fluidmk2.FlushFaces;
import com.selnera.api.fluidmk2.FlushLanes;
import com.selnera.api.redstoneoverradio.RadioControlHandler;
import com.selnera.api.redstoneoverradio.RadioValueProvider;
import com.selnera.blockentity.AudioLoop;
import com.selnera.blockentity.FluidSettingsHandler;
import com.selnera.blockentity.MachineBlockEntity;
import com.selnera.blockentity.UpgradeInfoProvider;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.inventory.SlotCapacity;
import com.selnera.inventory.container.ChemicalPlantMenu;
import com.selnera.inventory.container.SyncedData;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.ChemicalPlantRecipes;
import com.selnera.inventory.recipes.loader.GenericRecipe;
import com.selnera.items.ModItems;
import com.selnera.items.machine.upgrade.UpgradeInfo;
import com.selnera.items.machine.upgrade.UpgradeLimits;
import com.selnera.items.machine.upgrade.UpgradeManager;
import com.selnera.items.machine.upgrade.UpgradeType;
import com.selnera.items.tool.ItemSwordMeteorite;
import com.selnera.modules.machine.ModuleMachineBase;
import com.selnera.packet.SyncBindings;
import com.selnera.packet.SyncUnitSchema;
import com.selnera.sound.AudioSystem;
import com.selnera.sound.ModSounds;
import com.selnera.sound.SoundHandle;
import com.selnera.util.TickPhase;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * Chemical plant: 3 input fluid tanks + 3 output fluid tanks,
 * one module-driven recipe selector.
 */
public class ChemicalPlantBlockEntity extends MachineBlockEntity implements EnergyHandler, FluidTankHandler,
        FluidSettingsHandler,
        UpgradeInfoProvider,
        MenuProvider,
        AudioLoop,
        SyncUnitSchema,
        RadioValueProvider,
        RadioControlHandler,
        SlotCapacity {

    /**
     * Slot layout: battery 0, schematic 1, upgrades 2–3, item inputs 4–6, item outputs 7–9,
     * fluid-in containers 10–12 with results 13–15, and fluid-out containers 16–18 with results
     * 19–21, for 22 slots in all.
     */
    public static final int SLOT_BATTERY = 0;
    public static final int SLOT_SCHEMATIC = 1;
    public static final int SLOT_UPGRADE_START = 2;
    public static final int SLOT_UPGRADE_END = 3;
    public static final int SLOT_ITEM_IN_START = 4;
    public static final int SLOT_ITEM_OUT_START = 7;
    public static final int SLOT_FLUID_IN_START = 10;
    public static final int SLOT_FLUID_IN_RESULT = 13;
    public static final int SLOT_FLUID_OUT_START = 16;
    public static final int SLOT_FLUID_OUT_RESULT = 19;

    /** 22 fixed slots; the fluid container slots are not exposed to automation. */
    public static final int SLOT_COUNT = 22;

    public static final int TANK_COUNT = 3;

    /**
     * setPower keeps power within 0..maxPower, and tickServer raises maxPower above MAX_POWER when
     * the recipe needs more.
     */
    public long power;
    public long maxPower;
    public static final long MAX_POWER = 100_000L;

    /**
     * Copied from module.didProcess on every server tick and synced, so clients know whether to
     * advance the animation.
     */
    public boolean isProgressing;

    public final ModuleMachineBase module;

    /**
     * Each tank holds 24,000; tank i pairs with fluid container slots 10+i/13+i (inputs) or
     * 16+i/19+i (outputs).
     */
    public final FluidTankNTM[] inputTanks = new FluidTankNTM[]{
            new FluidTankNTM(24_000), new FluidTankNTM(24_000), new FluidTankNTM(24_000)};
    public final FluidTankNTM[] outputTanks = new FluidTankNTM[]{
            new FluidTankNTM(24_000), new FluidTankNTM(24_000), new FluidTankNTM(24_000)};

    public final UpgradeManager upgradeManager = new UpgradeManager(this);

    /**
     * anim only advances on the client while isProgressing, and prevAnim keeps the value from
     * before this tick's increment.
     */
    public int anim;
    public int prevAnim;
    /**
     * True when the block three above is not air, refreshed every 20 client ticks.
     */
    public boolean frame;

    private final FluidFlushOutputs flush = new FluidFlushOutputs();

    private SoundHandle audio;

    /**
     * These match SLOT_ITEM_IN_START and SLOT_ITEM_OUT_START, and AUTOMATION_SLOTS is their union,
     * returned for every face.
     */
    private static final int[] INPUT_SLOTS = new int[]{4, 5, 6};
    private static final int[] OUTPUT_SLOTS = new int[]{7, 8, 9};
    private static final int[] AUTOMATION_SLOTS = new int[]{4, 5, 6, 7, 8, 9};

    /**
     * VAL entries are answered by getRadioValue, and the FUN entry is handled by runRadioFunction.
     */
    private static final String[] RADIO = {"VAL:progress", "VAL:recipe", "VAL:active", "FUN:setrecipe!name"};

    static {
        // Bit 0 power, bit 1 maxPower, bit 2 progress, module bit 3, inputs bit 4, outputs bit 5;
        // upgradeManager has no unit bit.
        SyncBindings.field(ChemicalPlantBlockEntity.class, "module", 3, 1 << 3);
        SyncBindings.field(ChemicalPlantBlockEntity.class, "inputTanks", 3, 1 << 4);
        SyncBindings.field(ChemicalPlantBlockEntity.class, "outputTanks", 3, 1 << 5);
        SyncBindings.field(ChemicalPlantBlockEntity.class, "upgradeManager", 3, 0);
        SyncedData.fields(ChemicalPlantBlockEntity.class, "power");
    }

    public ChemicalPlantBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CHEMICALPLANT.get(), pos, state, SLOT_COUNT);
        // Uses the sync setter so the maxPower unit is flagged when the value differs from the
        // field default.
        hbm$syncSet$ChemicalPlantBlockEntity$maxPower(MAX_POWER);
        for (FluidTankNTM t : inputTanks) t.bindOwner(this);
        for (FluidTankNTM t : outputTanks) t.bindOwner(this);
        // The module receives the same tank array objects and slot tables, so its fluid and item
        // work acts directly on this block entity's state.
        module = new ModuleMachineBase(0, this, ChemicalPlantRecipes.INSTANCE,
                this, INPUT_SLOTS, OUTPUT_SLOTS, inputTanks, outputTanks);
    }

    @Override
    public void tickServer() {
        networkPackNT(100);

        GenericRecipe recipe = module.getRecipe();
        // Example: recipe.power 2,000 gives 200,000, recipe.power 500 gives 50,000 raised to
        // 100,000, and no recipe keeps the current maxPower; the second max stops the buffer
        // shrinking below stored power, so energy is not clamped away when switching to a cheaper
        // recipe.
        long buffer = Math.max(MAX_POWER, recipe == null ? maxPower : recipe.power * 100L);
        buffer = Math.max(power, buffer);
        if (maxPower != buffer) {
            hbm$syncSet$ChemicalPlantBlockEntity$maxPower(buffer);
            setChanged();
        }

        // Asks for at most the free space maxPower − power, and setPower clamps again in any case.
        setPower(power + ItemEnergyTransfer.extract(this, SLOT_BATTERY, maxPower - power, false));

        // Scanning before module.update means this tick's speed and power factors reflect the
        // upgrades currently inserted.
        upgradeManager.scan(this, SLOT_UPGRADE_START, SLOT_UPGRADE_END);

        for (int i = 0; i < TANK_COUNT; i++) {
            // A true return from loadTank or unloadTank means the tank or slots changed, so the
            // block entity is marked for saving.
            if (inputTanks[i].loadTank(SLOT_FLUID_IN_START + i, SLOT_FLUID_IN_RESULT + i, inventory)) setChanged();
            if (outputTanks[i].unloadTank(SLOT_FLUID_OUT_START + i, SLOT_FLUID_OUT_RESULT + i, inventory))
                setChanged();
        }

        module.update(
                SelectedProcessorSupport.speed(upgradeManager),
                SelectedProcessorSupport.power(upgradeManager),
                true, getItem(SLOT_SCHEMATIC));
        // Read straight after update, so it reflects whether processing happened this tick.
        hbm$syncSet$ChemicalPlantBlockEntity$isProgressing(module.didProcess);

        if (isProgressing) {
            // Only runs while processing, passing the battery slot and the two meteorite sword
            // items to ItemSwordMeteorite.upgrade.
            ItemSwordMeteorite.upgrade(inventory, SLOT_BATTERY,
                    ModItems.METEORITE_SWORD_MACHINED, ModItems.METEORITE_SWORD_TREATED);
        }
        if (isProgressing || module.markDirty) setChanged();

        // Runs last, so fluid produced this tick can already be offered through the faces
        // registered in declareFlush.
        flush.provide((ServerLevel) level, this);
    }

    @Override
    public void tickClient() {
        if (TickPhase.every(this, 20)) {
            frame = !level.getBlockState(worldPosition.above(3)).isAir();
        }
        prevAnim = anim;
        if (isProgressing) anim++;
        tickSound();
    }

    /**
     * Static hook that does nothing by default; assigning a new consumer changes what tickSound
     * does on every client tick.
     */
    public static Consumer<ChemicalPlantBlockEntity> CLIENT_SOUND = be -> {
    };

    public void tickSound() {
        CLIENT_SOUND.accept(this);
    }

    @Override
    public @Nullable SoundHandle createAudioLoop() {
        return AudioSystem.getLoopedSound(ModSounds.CHEMICAL_PLANT_LOOP.get(), SoundSource.BLOCKS,
                worldPosition.getX() + 0.5F, worldPosition.getY() + 0.5F, worldPosition.getZ() + 0.5F,
                getVolume(1.0F), 15.0F, 1.0F, 20);
    }

    // ============ Energy ============

    @Override
    public long getPower() {
        return power;
    }

    @Override
    public long getMaxPower() {
        return maxPower;
    }

    @Override
    public void setPower(long power) {
        // Example: with maxPower 100,000, an input of 120,000 becomes 100,000 and −5 becomes 0; an
        // unchanged value returns early, so no sync or save is flagged.
        long next = Math.clamp(power, 0L, maxPower);
        if (next == this.power) return;
        hbm$syncSet$ChemicalPlantBlockEntity$power(next);
        setChanged();
    }

    // ============ Fluid ============

    @Override
    public FluidTankNTM[] getReceivingTanks() {
        return inputTanks;
    }

    @Override
    public FluidTankNTM[] getSendingTanks() {
        return outputTanks;
    }

    /**
     * Indices 0–2 map to input tanks and 3–5 to output tanks, for example i=4 gives
     * outputTanks[1].
     */
    @Override public int tankCount() { return 6; }
    @Override public FluidTankNTM tank(int i) {
        return i < 3 ? inputTanks[i] : outputTanks[i - 3];
    }

    private static final FlushFaces OUTPUT_FACES = FlushFaces.activePlane();
    @Override
    public void declareFlush(FlushLanes out) {
        // Only output tanks are offered to neighbours, each on the OUTPUT_FACES plane.
        for (FluidTankNTM t : outputTanks) out.add(t, OUTPUT_FACES);
    }

    // ============ Inventory ============

    @Override
    public int[] getSlotsForFace(Direction side) {
        // Every side gets the same six item slots, so automation never reaches the battery,
        // schematic, upgrade or fluid container slots.
        return AUTOMATION_SLOTS;
    }

    @Override
    public int slotCapacity(int slot, ItemStack stack) {
        return module.insertLimit(slot, stack);
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // Only slots 4–6 accept items, and the module decides further using the current speed
        // factor and game time.
        return slot >= SLOT_ITEM_IN_START && slot < SLOT_ITEM_OUT_START
                && module.canInsert(slot, stack, SelectedProcessorSupport.speed(upgradeManager), level.getGameTime());
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
        // Slots 7–9 can always be extracted, and any other slot only while the module reports it
        // clogged.
        return (slot >= SLOT_ITEM_OUT_START && slot < SLOT_FLUID_IN_START) || module.isSlotClogged(slot);
    }

    // ============ ProcessorSelection ============
    public void selectRecipe(String name) {
        // setChanged is only called when selection succeeds.
        if (SelectedProcessorSupport.select(module, name, false)) setChanged();
    }

    @Override
    public UpgradeLimits upgradeCaps() {
        return SelectedProcessorSupport.UPGRADES;
    }

    @Override
    public void appendUpgradeInfo(UpgradeType type, int level, List<Component> lines) {
        UpgradeInfo.processor(type, level, lines);
    }

    // ============ Named container ============

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.machineChemicalPlant");
    }

    @Override
    public Component getDisplayName() {
        return getName();
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory playerInventory, Player player) {
        return new ChemicalPlantMenu(id, playerInventory, this);
    }

    // ============ NBT ============

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putLong("power", power);
        // maxPower is stored too, so a buffer enlarged for a recipe still holds the saved power
        // after reload.
        output.putLong("maxPower", maxPower);
        module.save(output);
        for (int i = 0; i < TANK_COUNT; i++) {
            inputTanks[i].serialize(output.child("i" + i));
            outputTanks[i].serialize(output.child("o" + i));
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Loads through the sync setters so clients are flagged; a missing power loads as 0 and a
        // missing maxPower as MAX_POWER.
        hbm$syncSet$ChemicalPlantBlockEntity$power(input.getLongOr("power", 0L));
        hbm$syncSet$ChemicalPlantBlockEntity$maxPower(input.getLongOr("maxPower", MAX_POWER));
        module.load(input);
        for (int i = 0; i < TANK_COUNT; i++) {
            // Tanks whose child key i0–i2 or o0–o2 is absent keep their constructed state.
            input.child("i" + i).ifPresent(inputTanks[i]::deserialize);
            input.child("o" + i).ifPresent(outputTanks[i]::deserialize);
        }
    }

    // ============ Network sync ============

    @Override
    public long syncUnitMask() {
        // Adds bits 0–5 for the six units handled below, keeping whatever units the superclass
        // declares.
        return super.syncUnitMask() | 0b111111;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf buf) {
        // Each unit's byte layout must match the same case in readSyncUnit, with tanks written in
        // array order.
        switch (unit) {
            case 0 -> buf.writeLong(power);
            case 1 -> buf.writeLong(maxPower);
            case 2 -> buf.writeBoolean(isProgressing);
            case 3 -> module.serialize(buf);
            case 4 -> {
                for (FluidTankNTM t : inputTanks) t.packetSerialize(buf);
            }
            case 5 -> {
                for (FluidTankNTM t : outputTanks) t.packetSerialize(buf);
            }
            default -> super.writeSyncUnit(unit, buf);
        }
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf buf) {
        switch (unit) {
            case 0 -> hbm$syncSet$ChemicalPlantBlockEntity$power(buf.readLong());
            case 1 -> hbm$syncSet$ChemicalPlantBlockEntity$maxPower(buf.readLong());
            case 2 -> hbm$syncSet$ChemicalPlantBlockEntity$isProgressing(buf.readBoolean());
            case 3 -> module.deserialize(buf);
            case 4 -> {
                for (FluidTankNTM t : inputTanks) t.packetDeserialize(buf);
            }
            case 5 -> {
                for (FluidTankNTM t : outputTanks) t.packetDeserialize(buf);
            }
            default -> super.readSyncUnit(unit, buf);
        }
    }

    /**
     * Flags the unit only on a real change; the bit number equals the unit number used in
     * writeSyncUnit.
     */
    public final void hbm$syncSet$ChemicalPlantBlockEntity$power(long v) {
        if (power != v) {
            power = v;
            syncUnitsChanged(3, 1 << 0);
        }
    }
    public final void hbm$syncSet$ChemicalPlantBlockEntity$maxPower(long v) {
        if (maxPower != v) {
            maxPower = v;
            syncUnitsChanged(3, 1 << 1);
        }
    }
    public final void hbm$syncSet$ChemicalPlantBlockEntity$isProgressing(boolean v) {
        if (isProgressing != v) {
            isProgressing = v;
            syncUnitsChanged(3, 1 << 2);
        }
    }
    /**
     * When the array is inputTanks and sync is bound, the old tank is unbound before replacement
     * and unit 4 is flagged; for any other array the element is just assigned, and v is returned
     * either way.
     */
    public final FluidTankNTM hbm$syncArraySet$ChemicalPlantBlockEntity$inputTanks(FluidTankNTM[] a, int i,
            FluidTankNTM v) {
        if (a[i] != v) {
            if (a == inputTanks && syncBound()) SyncBindings.unbind(this, a[i]);
            a[i] = v;
            if (a == inputTanks) syncArrayChanged(a, i, 3, 1 << 4);
        }
        return v;
    }
    public final FluidTankNTM hbm$syncArraySet$ChemicalPlantBlockEntity$outputTanks(FluidTankNTM[] a, int i,
            FluidTankNTM v) {
        if (a[i] != v) {
            if (a == outputTanks && syncBound()) SyncBindings.unbind(this, a[i]);
            a[i] = v;
            if (a == outputTanks) syncArrayChanged(a, i, 3, 1 << 5);
        }
        return v;
    }

    @Override
    public void audioLoop(boolean on, float volume) {
        // The stored handle is replaced by whatever AudioLoop.loop returns, and the pitch overload
        // passes true to use the given pitch.
        audio = AudioLoop.loop(this, audio, on, volume, 0f, false);
    }
    @Override
    public void audioLoop(boolean on, float volume, float pitch) {
        audio = AudioLoop.loop(this, audio, on, volume, pitch, true);
    }

    private void audioRemove() {
        audioLoop(false, 0f);
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        // Turns the sound loop off after removal so no looped sound keeps playing at this
        // position.
        audioRemove();
    }

    // ============ Radio ============

    @Override
    public String[] getFunctionInfo() {
        return RADIO;
    }

    @Override
    public @Nullable String getRadioValue(String name) {
        return switch (name) {
            // Example: module.progress 0.456 becomes "46".
            case "VAL:progress" -> Long.toString(Math.round(module.progress * 100.0));
            case "VAL:recipe" -> module.legacyRecipeName();
            case "VAL:active" -> isProgressing ? "1" : "0";
            default -> null;
        };
    }

    @Override
    public void runRadioFunction(String name, String[] args) {
        // Only acts when exactly one argument is given; other names or argument counts are
        // ignored, and setChanged runs only if selection succeeds.
        if (name.equals("FUN:setrecipe") && args.length == 1
                && SelectedProcessorSupport.select(module, args[0], true)) setChanged();
    }
}
