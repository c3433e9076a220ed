/*
 * Runs a launch pad that takes a custom missile assembly, fills its fuel stores and fires it at a
 * designated or commanded target. Each server tick, selectTankFluids sets the two tank types from
 * the fuselage fuel type. Container slots then refill the tanks, the battery slot tops up energy
 * and rocket fuel items add solid propellant. A latched redstone sample then triggers
 * launchDesignated. phaseStatus is the shared readiness test behind the status getters,
 * propellantReady and launchReady. launchAt spends fuel and energy through payPropellant and
 * empties the missile slot. Energy and solid fuel changes go through the sync setters, which flag
 * bits of sync unit 3; the tanks get bits derived from propellantUnit.
 */
package com.selnera.blockentity.ordnance.launch;

import com.selnera.api.block.RadarCommandHandler;
import com.selnera.api.energymk2.EnergyHandler;
import com.selnera.api.energymk2.ItemEnergyTransfer;
import com.selnera.api.fluidmk2.PlainFluidReceiver;
import com.selnera.api.item.TargetDesignator;
import com.selnera.blockentity.ChunkPublication;
import com.selnera.blockentity.FluidSettingsHandler;
import com.selnera.blockentity.MachineBlockEntity;
import com.selnera.entity.ModEntities;
import com.selnera.entity.missile.CustomMissile;
import com.selnera.entity.missile.Missile;
import com.selnera.handler.MissileStruct;
import com.selnera.interfaces.TriggerResult;
import com.selnera.inventory.fluid.NTMFluids;
import com.selnera.inventory.fluid.tank.FluidTankAccess;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.items.ModItems;
import com.selnera.items.weapon.CustomMissileItem;
import com.selnera.items.weapon.CustomMissilePartItem;
import com.selnera.packet.SyncBindings;
import com.selnera.packet.SyncUnitSchema;
import com.selnera.particle.HbmParticles;
import com.selnera.sound.ModSounds;
import com.selnera.sound.WorldSounds;

import io.netty.buffer.ByteBuf;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.SignalGetter;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Launch pad for custom assembled missiles, fed with solid fuel, liquid propellant, oxidizer and energy.
 */
public abstract class MissileAssemblyLauncherBlockEntity extends MachineBlockEntity
        implements EnergyHandler, PlainFluidReceiver, FluidTankAccess, FluidSettingsHandler, RadarCommandHandler,
        MenuProvider, SyncUnitSchema {

    /**
     * Slot indices for the eight-slot inventory; the input/output pairs 2/6 and 3/7 let loadTank
     * empty container items into a tank and move the emptied item to the output slot.
     */
    public static final int MISSILE_SLOT = 0;
    public static final int DESIGNATOR_SLOT = 1;
    public static final int PROPELLANT_INPUT_SLOT = 2;
    public static final int OXIDIZER_INPUT_SLOT = 3;
    public static final int SOLID_INPUT_SLOT = 4;
    public static final int BATTERY_SLOT = 5;
    public static final int PROPELLANT_OUTPUT_SLOT = 6;
    public static final int OXIDIZER_OUTPUT_SLOT = 7;
    public static final int INVENTORY_SIZE = 8;
    /**
     * A launch costs 75,000 of the 100,000 capacity, so a full buffer covers one launch and a
     * second needs recharging first.
     */
    public static final long ENERGY_CAPACITY = 100_000L;
    public static final long LAUNCH_ENERGY = 75_000L;
    /**
     * Solid fuel units added for each rocket fuel item consumed in tickServer.
     */
    public static final int SOLID_ITEM_YIELD = 250;
    /**
     * Phase keys passed to phaseStatus to choose which fuel store and which fuel types are
     * checked.
     */
    private static final int SOLID_PHASE = 0;
    private static final int PROPELLANT_PHASE = 1;
    private static final int OXIDIZER_PHASE = 2;
    /**
     * Automation sees only the missile slot, and the same array is returned for every face.
     */
    private static final int[] AUTOMATION_SLOTS = {MISSILE_SLOT};

    public long storedEnergy;
    public int solidPropellant;
    public final FluidTankNTM propellantTank;
    public final FluidTankNTM oxidizerTank;
    /**
     * Client copy of the assembly written by writeAssembly; readAssembly replaces it with a
     * sanitised decode.
     */
    public MissileStruct observedAssembly = MissileStruct.EMPTY;

    /**
     * Both tanks in fixed order, propellant at index 0 and oxidizer at index 1, as returned by
     * tank(index) and settingsTanks.
     */
    private final FluidTankNTM[] tankView;
    private final int solidLimit;
    private final int signalRadius;
    private final int propellantUnit;
    private final float smokeSpread;
    private final boolean requiresDesignator;
    private final AABB exhaustBounds;
    /**
     * Reused by sampleSignal so that scanning each column does not allocate a new position.
     */
    private final BlockPos.MutableBlockPos signalCursor = new BlockPos.MutableBlockPos();
    /**
     * Latched result of the last signal sample; while it is true, every server tick attempts a
     * designated launch.
     */
    private boolean signalPowered;

    static {
        // Both tanks join sync unit 3 with no branches here; bindSyncValue replaces those with
        // each tank's own bit.
        SyncBindings.field(MissileAssemblyLauncherBlockEntity.class, "propellantTank", 3, 0L);
        SyncBindings.field(MissileAssemblyLauncherBlockEntity.class, "oxidizerTank", 3, 0L);
    }

    /**
     * maximumSolid caps solid fuel, tankCapacity sizes both tanks, radioRange is the half-width of
     * the signal scan, exhaustSpread scales smoke drift, and signalUnit sets the tank sync bits.
     */
    protected MissileAssemblyLauncherBlockEntity(BlockEntityType<?> type, BlockPos position, BlockState state,
                                                 int maximumSolid, int tankCapacity, int radioRange,
                                                 float exhaustSpread, boolean designatorRequired,
                                                 int signalUnit) {
        super(type, position, state, INVENTORY_SIZE);
        solidLimit = maximumSolid;
        signalRadius = radioRange;
        propellantUnit = signalUnit;
        smokeSpread = exhaustSpread;
        requiresDesignator = designatorRequired;
        propellantTank = new FluidTankNTM(tankCapacity);
        oxidizerTank = new FluidTankNTM(tankCapacity);
        tankView = new FluidTankNTM[] { propellantTank, oxidizerTank };
        // The box reaches half a block past the pad on X and Z and ten blocks up; tickClient emits
        // smoke only while a custom missile is inside it.
        exhaustBounds = new AABB(position.getX() - 0.5d, position.getY(), position.getZ() - 0.5d,
                position.getX() + 1.5d, position.getY() + 10d, position.getZ() + 1.5d);
    }

    @Override
    public void bindSyncValue(Object object, int offset, long branches) {
        // Objects other than the two tanks keep the branches they were registered with.
        long encodedBranches = branches;
        if (object == propellantTank) {
            encodedBranches = 1L << propellantUnit;
        } else if (object == oxidizerTank) {
            // Shift binds looser than addition, so this is bit propellantUnit + 1. With
            // propellantUnit 2, the propellant tank gets bit 4 and the oxidizer tank bit 8, clear
            // of bits 0 and 1 used for energy and solid fuel.
            encodedBranches = 1L << propellantUnit + 1;
        }
        super.bindSyncValue(object, offset, encodedBranches);
    }

    protected abstract CustomMissilePartItem.PartSize acceptedSize();

    /**
     * Hook run every server tick before the state pack is sent; it does nothing by default.
     */
    protected void updateAssemblyPresentation() {
    }

    /** Subclasses may supply a propellant/oxidizer pairing for fuel types not handled here. */
    protected CompactLauncherBlockEntity.@Nullable FuelAssociation registeredFuel(CustomMissilePartItem.FuelType type) {
        return null;
    }

    @Override
    public void tickServer() {
        // Tank types are set before loading, so container contents are matched against the fuel
        // the current fuselage needs.
        selectTankFluids();
        // The non-short-circuit |= still loads the oxidizer tank when the propellant tank already
        // changed.
        boolean changed = propellantTank.loadTank(PROPELLANT_INPUT_SLOT, PROPELLANT_OUTPUT_SLOT, inventory);
        changed |= oxidizerTank.loadTank(OXIDIZER_INPUT_SLOT, OXIDIZER_OUTPUT_SLOT, inventory);
        if (changed) {
            setChanged();
        }

        // Extraction is limited to the free room, so this path never pushes storedEnergy past
        // ENERGY_CAPACITY.
        hbm$syncSet$MissileAssemblyLauncherBlockEntity$storedEnergy(storedEnergy
                + ItemEnergyTransfer.extract(this, BATTERY_SLOT, ENERGY_CAPACITY - storedEnergy, false));

        ItemStack solidStack = inventory.get(SOLID_INPUT_SLOT);
        // At most one item is taken per tick, and only when its whole yield fits; with a limit of
        // 1,000, an item is consumed at 750 or below, so the result never exceeds 1,000.
        if (solidStack.is(ModItems.ROCKET_FUEL.get()) && solidPropellant <= solidLimit - SOLID_ITEM_YIELD) {
            solidStack.shrink(1);
            hbm$syncSet$MissileAssemblyLauncherBlockEntity$solidPropellant(solidPropellant + SOLID_ITEM_YIELD);
            setChanged();
        }
        updateAssemblyPresentation();
        networkPackNT(50);
        // The launch attempt comes after refuelling, so fuel added this tick already counts. A
        // successful launch empties the missile slot, and later ticks fail until a new missile is
        // loaded.
        if (signalPowered) {
            launchDesignated();
        }
    }

    /** Sets the tank fluid types from the installed fuselage's fuel type; unknown types leave the tanks as they are. */
    private void selectTankFluids() {
        MissileStruct assembly = CustomMissileItem.getStruct(inventory.get(MISSILE_SLOT));
        // With no missile or no fuselage, the tank types stay as they were.
        if (assembly == null || assembly.fuselage() == null) return;
        CustomMissilePartItem.FuelType type = assembly.fuselage().fuelType();
        if (type == CustomMissilePartItem.FuelType.KEROSENE) {
            selectTank(propellantTank, NTMFluids.KEROSENE);
            selectTank(oxidizerTank, NTMFluids.PEROXIDE);
        } else if (type == CustomMissilePartItem.FuelType.HYDROGEN) {
            selectTank(propellantTank, NTMFluids.HYDROGEN);
            selectTank(oxidizerTank, NTMFluids.OXYGEN);
        } else if (type == CustomMissilePartItem.FuelType.XENON) {
            // Xenon uses only the propellant tank, and the oxidizer tank keeps whatever type it
            // had.
            selectTank(propellantTank, NTMFluids.XENON);
        } else if (type == CustomMissilePartItem.FuelType.BALEFIRE) {
            selectTank(propellantTank, NTMFluids.BALEFIRE_FUEL);
            selectTank(oxidizerTank, NTMFluids.PEROXIDE);
        } else {
            CompactLauncherBlockEntity.FuelAssociation association = registeredFuel(type);
            // Types not listed above are decided by registeredFuel: null leaves both tanks alone,
            // and an association with no oxidizer sets only the propellant tank.
            if (association == null) return;
            selectTank(propellantTank, association.propellant().get());
            if (association.oxidizer() != null) selectTank(oxidizerTank, association.oxidizer().get());
        }
    }

    private void selectTank(FluidTankNTM candidate, Fluid expected) {
        // An unchanged type returns early, so this per-tick call does not mark the block dirty
        // every tick.
        if (candidate.getTankType() == expected) return;
        candidate.setTankType(expected);
        setChanged();
    }

    public boolean acceptsAssembly() {
        return acceptsAssembly(inventory.get(MISSILE_SLOT));
    }

    public boolean acceptsAssembly(ItemStack candidate) {
        MissileStruct assembly = CustomMissileItem.getStruct(candidate);
        // Only the fuselage top size is compared with acceptedSize; no other part is checked here.
        return assembly != null && assembly.fuselage() != null && assembly.fuselage().top == acceptedSize();
    }

    public boolean designatorReady() {
        return designatorReady(inventory.get(DESIGNATOR_SLOT));
    }

    public static boolean designatorReady(ItemStack candidate) {
        // The pattern match also rejects empty stacks and items that are not designators.
        return candidate.getItem() instanceof TargetDesignator designator && designator.isReady(candidate);
    }

    /** -1 means inapplicable, 0 means installed but unsatisfied, and 1 means satisfied. */
    public int solidStatus(ItemStack assemblyStack) {
        return phaseStatus(CustomMissileItem.getStruct(assemblyStack), SOLID_PHASE);
    }

    public int propellantStatus(ItemStack assemblyStack) {
        return phaseStatus(CustomMissileItem.getStruct(assemblyStack), PROPELLANT_PHASE);
    }

    public int oxidizerStatus(ItemStack assemblyStack) {
        return phaseStatus(CustomMissileItem.getStruct(assemblyStack), OXIDIZER_PHASE);
    }

    /**
     * Example: a kerosene fuselage needing 500, with 600 propellant and 300 oxidizer, gives solid
     * -1 (not applicable), propellant 1 and oxidizer 0.
     */
    private int phaseStatus(@Nullable MissileStruct assembly, int phase) {
        if (assembly == null || assembly.fuselage() == null) return -1;
        CustomMissilePartItem.FuelType type = assembly.fuselage().fuelType();
        boolean applicable;
        int supplied;
        if (phase == SOLID_PHASE) {
            applicable = type == CustomMissilePartItem.FuelType.SOLID;
            supplied = solidPropellant;
        } else if (phase == PROPELLANT_PHASE) {
            applicable = type == CustomMissilePartItem.FuelType.KEROSENE
                    || type == CustomMissilePartItem.FuelType.HYDROGEN
                    || type == CustomMissilePartItem.FuelType.XENON
                    || type == CustomMissilePartItem.FuelType.BALEFIRE
                    || registeredFuel(type) != null;
            supplied = propellantTank.getFill();
        } else {
            applicable = type == CustomMissilePartItem.FuelType.KEROSENE
                    || type == CustomMissilePartItem.FuelType.HYDROGEN
                    || type == CustomMissilePartItem.FuelType.BALEFIRE;
            if (!applicable) {
                CompactLauncherBlockEntity.FuelAssociation association = registeredFuel(type);
                applicable = association != null && association.oxidizer() != null;
            }
            supplied = oxidizerTank.getFill();
        }
        if (!applicable) return -1;
        // Each applicable store must hold the full fuelAmount on its own; propellant and oxidizer
        // are not pooled.
        if (supplied < assembly.fuselage().fuelAmount()) return 0;
        return 1;
    }

    public boolean propellantReady() {
        MissileStruct assembly = CustomMissileItem.getStruct(inventory.get(MISSILE_SLOT));
        // Only 0 blocks readiness and -1 counts as satisfied, so a slot with no fuselage passes
        // here and is stopped by acceptsAssembly inside launchReady.
        return phaseStatus(assembly, SOLID_PHASE) != 0
                && phaseStatus(assembly, PROPELLANT_PHASE) != 0
                && phaseStatus(assembly, OXIDIZER_PHASE) != 0;
    }

    public boolean launchReady() {
        // A ready designator is demanded only when requiresDesignator is set.
        return acceptsAssembly() && propellantReady() && storedEnergy >= LAUNCH_ENERGY
                && (!requiresDesignator || designatorReady());
    }

    public TriggerResult launchDesignated() {
        // The designator is checked again because this path reads target coordinates from it even
        // when requiresDesignator is false.
        if (!launchReady() || !designatorReady()) return TriggerResult.MISSING_COMPONENT;
        ItemStack designatorStack = inventory.get(DESIGNATOR_SLOT);
        TargetDesignator designator = (TargetDesignator) designatorStack.getItem();
        boolean launched = launchAt(designator.getTargetX(designatorStack), designator.getTargetZ(designatorStack));
        // A target out of reach also reports MISSING_COMPONENT.
        return launched ? TriggerResult.LAUNCHED : TriggerResult.MISSING_COMPONENT;
    }

    /** Scatters the aim point by the chip and fin inaccuracy, then spawns the missile and consumes fuel and energy. */
    public boolean launchAt(int targetX, int targetZ) {
        ItemStack missileStack = inventory.get(MISSILE_SLOT);
        MissileStruct assembly = CustomMissileItem.getStruct(missileStack);
        float finInaccuracy = 1F;
        if (assembly.fins() != null) finInaccuracy = assembly.fins().inaccuracy();
        // Without fins, the chip inaccuracy applies in full; fins multiply it by their own factor.
        float inaccuracy = CustomMissileItem.getChip(missileStack).inaccuracy() * finInaccuracy;
        float angle = level.getRandom().nextFloat() * 360F;
        // The pad-to-target offset is scaled by inaccuracy and rotated about the vertical axis by
        // a random angle, so the miss distance is inaccuracy times the pad distance. With the pad
        // at x 0, the target at x 100 and inaccuracy 0.1, the missile lands 10 blocks from the
        // target in a random direction.
        int relativeX = worldPosition.getX() - targetX;
        int relativeZ = worldPosition.getZ() - targetZ;
        Vec3 offset = new Vec3((double) relativeX * inaccuracy, 0d, (double) relativeZ * inaccuracy).yRot(angle);
        // The casts truncate the offset toward zero.
        int actualX = targetX + (int) offset.x;
        int actualZ = targetZ + (int) offset.z;
        double startX = worldPosition.getX() + 0.5F;
        double startY = worldPosition.getY() + 2.5F;
        double startZ = worldPosition.getZ() + 0.5F;
        // Reach is tested on the scattered point, so scatter alone can fail a launch; nothing has
        // been spent when this returns false.
        if (!Missile.canReach(startX, startZ, actualX, actualZ)) return false;

        WorldSounds.machine(level, null, worldPosition, ModSounds.MISSILE_TAKE_OFF.get(),
                SoundSource.BLOCKS, 10F, 1F);
        // The missile starts at the pad centre, 2.5 blocks above its base, and carries the whole
        // assembly.
        CustomMissile missile = ModEntities.MISSILE_CUSTOM.get().create(level, EntitySpawnReason.EVENT);
        missile.launch(startX, startY, startZ, actualX, actualZ, assembly);
        level.addFreshEntity(missile);
        // Fuel and energy are charged only after the missile entity is added.
        payPropellant(assembly);
        hbm$syncSet$MissileAssemblyLauncherBlockEntity$storedEnergy(storedEnergy - LAUNCH_ENERGY);
        inventory.set(MISSILE_SLOT, ItemStack.EMPTY);
        setChanged();
        return true;
    }

    /**
     * Subtracts fuelAmount from solid fuel, or from the propellant tank and, when an oxidizer is
     * used, from the oxidizer tank by the same amount. Unknown types with no registered
     * association leave every store untouched.
     */
    private void payPropellant(MissileStruct assembly) {
        CustomMissilePartItem.FuelType type = assembly.fuselage().fuelType();
        int required = (int) assembly.fuselage().fuelAmount();
        if (type == CustomMissilePartItem.FuelType.SOLID) {
            hbm$syncSet$MissileAssemblyLauncherBlockEntity$solidPropellant(solidPropellant - required);
            return;
        }

        boolean compatible = type == CustomMissilePartItem.FuelType.KEROSENE
                || type == CustomMissilePartItem.FuelType.HYDROGEN
                || type == CustomMissilePartItem.FuelType.XENON
                || type == CustomMissilePartItem.FuelType.BALEFIRE;
        CompactLauncherBlockEntity.FuelAssociation association = null;
        if (!compatible) association = registeredFuel(type);
        if (!compatible && association == null) return;
        propellantTank.setFill(propellantTank.getFill() - required);
        boolean subtractsOxidizer = type == CustomMissilePartItem.FuelType.KEROSENE
                || type == CustomMissilePartItem.FuelType.HYDROGEN
                || type == CustomMissilePartItem.FuelType.BALEFIRE;
        // A registered association overrides the built-in oxidizer rule and uses the oxidizer only
        // if it names one.
        if (association != null) subtractsOxidizer = association.oxidizer() != null;
        if (subtractsOxidizer) oxidizerTank.setFill(oxidizerTank.getFill() - required);
    }

    @Override
    public boolean strikeAt(int x, int y, int z) {
        // The y argument is ignored. launchReady still applies, including the designator when
        // requiresDesignator is set, but the given coordinates are used instead of the
        // designator's.
        return launchReady() && launchAt(x, z);
    }

    @Override
    public boolean strike(Entity entity) {
        // Spectators are never struck; y is passed as 0 because strikeAt ignores it.
        if (entity.isSpectator()) return false;
        return strikeAt(Mth.floor(entity.getX()), 0, Mth.floor(entity.getZ()));
    }

    @Override
    public void onGraphLoad(ServerLevel server) {
        // Sampling on graph load makes the latched signal match the world once the chunk data is
        // available.
        sampleSignal(ChunkPublication.signals(server, worldPosition));
    }

    public void sampleSignal() {
        if (level instanceof ServerLevel server) {
            sampleSignal(ChunkPublication.signals(server, worldPosition));
        }
    }

    private void sampleSignal(SignalGetter signals) {
        boolean nextSignal = false;
        // Scans (2r+1)² columns at pad height, so radius 1 checks 9 positions. The break leaves
        // the inner loop, and the !nextSignal condition stops the outer one.
        for (int dx = -signalRadius; dx <= signalRadius && !nextSignal; dx++) {
            for (int dz = -signalRadius; dz <= signalRadius; dz++) {
                signalCursor.set(worldPosition.getX() + dx, worldPosition.getY(), worldPosition.getZ() + dz);
                if (signals.hasNeighborSignal(signalCursor)) {
                    nextSignal = true;
                    break;
                }
            }
        }
        // The block is marked dirty only when the latched value flips.
        if (signalPowered == nextSignal) return;
        signalPowered = nextSignal;
        setChanged();
    }

    @Override
    public void tickClient() {
        if (level.getEntitiesOfClass(CustomMissile.class, exhaustBounds).isEmpty()) return;
        // Fifteen particles per client tick, each drifting along either X or Z by a Gaussian value
        // scaled by smokeSpread, so a larger spread widens the plume.
        for (int tick = 0; tick < 15; tick++) {
            boolean horizontal = level.getRandom().nextBoolean();
            float gaussian = (float) (level.getRandom().nextGaussian() * smokeSpread);
            double deltaX = gaussian;
            double deltaZ = 0d;
            if (horizontal) {
                deltaX = 0d;
                deltaZ = gaussian;
            }
            level.addParticle(HbmParticles.LAUNCH_SMOKE.get(), true, true, worldPosition.getX() + 0.5,
                    worldPosition.getY() + 0.25d, worldPosition.getZ() + 0.5, deltaX, 0d, deltaZ);
        }
    }

    @Override public long getPower() { return storedEnergy; }
    @Override public void setPower(long power) { hbm$syncSet$MissileAssemblyLauncherBlockEntity$storedEnergy(power); }
    @Override public long getMaxPower() { return ENERGY_CAPACITY; }
    @Override public int tankCount() { return tankView.length; }
    @Override public FluidTankNTM tank(int index) { return tankView[index]; }
    @Override public FluidTankNTM[] settingsTanks() { return tankView; }

    @Override
    public void forEachTank(Consumer<FluidTankNTM> visitor) {
        visitor.accept(propellantTank);
        visitor.accept(oxidizerTank);
    }

    @Override
    public boolean canReceiveFluid(Fluid type) {
        return propellantTank.joins(type) || oxidizerTank.joins(type);
    }

    @Override
    public long getDemand(Fluid type, int pressure) {
        // Only pressure 0 is served; any other pressure reports no demand.
        if (pressure != 0) return 0L;
        long demand = 0L;
        // If both tanks accept the type, their free space is summed.
        if (propellantTank.accepts(type)) demand += propellantTank.getMaxFill() - propellantTank.getFill();
        if (oxidizerTank.accepts(type)) demand += oxidizerTank.getMaxFill() - oxidizerTank.getFill();
        return demand;
    }

    @Override
    public long transferFluid(Fluid type, int pressure, long amount) {
        // At any other pressure the whole amount comes back as not accepted.
        if (pressure != 0) return amount;
        long remaining = amount;
        if (propellantTank.accepts(type)) {
            // The propellant tank fills first and the oxidizer tank gets the remainder; room is
            // clamped to free space before the int cast.
            int room = (int) Math.min(remaining, propellantTank.getMaxFill() - propellantTank.getFill());
            remaining -= propellantTank.receive(type, room);
        }
        if (oxidizerTank.accepts(type)) {
            int room = (int) Math.min(remaining, oxidizerTank.getMaxFill() - oxidizerTank.getFill());
            remaining -= oxidizerTank.receive(type, room);
        }
        // Returns the amount left over; the block is marked dirty only if something was taken.
        if (remaining != amount) setChanged();
        return remaining;
    }

    @Override public int[] getSlotsForFace(Direction side) { return AUTOMATION_SLOTS; }
    /**
     * The player must be within 4 blocks of the pad for the menu to stay open.
     */
    @Override public boolean stillValid(Player player) { return player.isWithinBlockInteractionRange(worldPosition, 4d); }
    @Override protected boolean syncName() { return true; }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Values are loaded through the sync setters so they also flag their sync bits; missing
        // keys default to zero or false.
        hbm$syncSet$MissileAssemblyLauncherBlockEntity$storedEnergy(input.getLongOr("power", 0L));
        hbm$syncSet$MissileAssemblyLauncherBlockEntity$solidPropellant(input.getIntOr("solidfuel", 0));
        // The latched signal is restored, so a powered pad resumes launch attempts without waiting
        // for a new sample.
        signalPowered = input.getBooleanOr("redstone", false);
        input.child("fuel").ifPresent(propellantTank::deserialize);
        input.child("oxidizer").ifPresent(oxidizerTank::deserialize);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putLong("power", storedEnergy);
        output.putInt("solidfuel", solidPropellant);
        output.putBoolean("redstone", signalPowered);
        // The "fuel" key holds the propellant tank and "oxidizer" the oxidizer tank, matching
        // loadAdditional.
        propellantTank.serialize(output.child("fuel"));
        oxidizerTank.serialize(output.child("oxidizer"));
    }

    /** Writes the installed assembly, or an empty one when the slot holds no custom missile. */
    protected final void writeAssembly(ByteBuf output) {
        MissileStruct assembly = CustomMissileItem.getStruct(inventory.get(MISSILE_SLOT));
        // The empty fallback means the reader always has an assembly to decode.
        if (assembly == null) assembly = MissileStruct.EMPTY;
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(output, level.registryAccess());
        MissileStruct.STREAM_CODEC.encode(buffer, assembly);
    }

    protected final void readAssembly(ByteBuf input) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(input, level.registryAccess());
        // Pairs with writeAssembly through the same codec and registry access; the decoded value
        // is sanitised before it is stored.
        observedAssembly = MissileStruct.STREAM_CODEC.decode(buffer).sanitised();
    }

    /**
     * Marks bit 0 of sync unit 3 only when the value actually changes. Every energy change in this
     * class goes through this setter.
     */
    public final void hbm$syncSet$MissileAssemblyLauncherBlockEntity$storedEnergy(long power) {
        if (storedEnergy == power) return;
        storedEnergy = power;
        syncUnitsChanged(3, 1L);
    }

    /**
     * Same pattern as the energy setter, using bit 1 of sync unit 3 for solid propellant.
     */
    public final void hbm$syncSet$MissileAssemblyLauncherBlockEntity$solidPropellant(int amount) {
        if (solidPropellant == amount) return;
        solidPropellant = amount;
        syncUnitsChanged(3, 1L << 1);
    }
}
