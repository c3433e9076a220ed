/*
 * Registers the mod's block entity types in one deferred register under the "hbm" namespace. Each
 * registration pairs an entity factory with zero, one or two tick callbacks and with the blocks
 * the type may sit on. Every public field is created through the shared REG helper while the class
 * initialises. The suppliers handed to REG are lambdas, so the block lookups and array building
 * inside them run only when a supplier is invoked. A static block midway hands the crate,
 * mass-storage and template-crate types back to their storage classes. Two private factories pass
 * a type's own registry entry into constructors that take it.
 */
package com.selnera.tileentity;

import com.selnera.blocks.ModAnvilBlocks;
import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.ModDecoBlocks;
import com.selnera.blocks.ModSteelBlocks;
import com.selnera.blocks.ModTerrainBlocks;
import com.selnera.blocks.bomb.ModBombBlocks;
import com.selnera.blocks.generic.BlockDynamicSlag;
import com.selnera.blocks.machine.MachineFan;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.blocks.machine.dfc.ModDFCBlocks;
import com.selnera.blocks.machine.pile.ModPileBlocks;
import com.selnera.blocks.machine.soyuz.ModSoyuzBlocks;
import com.selnera.blocks.machine.storage.ModBatteryBlocks;
import com.selnera.blocks.machine.storage.ModStorageBlocks;
import com.selnera.blocks.turret.ModTurretBlocks;
import com.selnera.registration.Reg;
import com.selnera.tileentity.bomb.TileEntityFireworks;
import com.selnera.tileentity.bomb.TileEntityLaunchPad;
import com.selnera.tileentity.bomb.TileEntityNukeBoy;
import com.selnera.tileentity.bomb.TileEntityNukeGadget;
import com.selnera.tileentity.bomb.TileEntityNukeMan;
import com.selnera.tileentity.bomb.TileEntityNukeMike;
import com.selnera.tileentity.bomb.TileEntityNukeN2;
import com.selnera.tileentity.bomb.TileEntityNukeTsar;
import com.selnera.tileentity.deco.TileEntityDeco;
import com.selnera.tileentity.deco.TileEntityReeds;
import com.selnera.tileentity.machine.BlockEntityDecon;
import com.selnera.tileentity.machine.TileEntityAshpit;
import com.selnera.tileentity.machine.TileEntityCargoElevator;
import com.selnera.tileentity.machine.TileEntityChimneyBase;
import com.selnera.tileentity.machine.TileEntityChimneyBrick;
import com.selnera.tileentity.machine.TileEntityChimneyIndustrial;
import com.selnera.tileentity.machine.TileEntityCondenser;
import com.selnera.tileentity.machine.TileEntityCondenserPowered;
import com.selnera.tileentity.machine.TileEntityCreativeFluidSource;
import com.selnera.tileentity.machine.TileEntityCreativeGenerator;
import com.selnera.tileentity.machine.TileEntityCrucible;
import com.selnera.tileentity.machine.TileEntityCyberCrab;
import com.selnera.tileentity.machine.TileEntityDeuteriumExtractor;
import com.selnera.tileentity.machine.TileEntityDeuteriumTower;
import com.selnera.tileentity.machine.TileEntityDiFurnace;
import com.selnera.tileentity.machine.TileEntityDiFurnaceExtension;
import com.selnera.tileentity.machine.TileEntityFEL;
import com.selnera.tileentity.machine.TileEntityFireboxBase;
import com.selnera.tileentity.machine.TileEntityFoundryBasin;
import com.selnera.tileentity.machine.TileEntityFoundryCastingBase;
import com.selnera.tileentity.machine.TileEntityFoundryChannel;
import com.selnera.tileentity.machine.TileEntityFoundryMold;
import com.selnera.tileentity.machine.TileEntityFoundryOutlet;
import com.selnera.tileentity.machine.TileEntityFoundrySlagtap;
import com.selnera.tileentity.machine.TileEntityFurnaceBrick;
import com.selnera.tileentity.machine.TileEntityFurnaceCombination;
import com.selnera.tileentity.machine.TileEntityFurnaceIron;
import com.selnera.tileentity.machine.TileEntityFurnaceSteel;
import com.selnera.tileentity.machine.TileEntityGeiger;
import com.selnera.tileentity.machine.TileEntityHeatBoiler;
import com.selnera.tileentity.machine.TileEntityHeatBoilerIndustrial;
import com.selnera.tileentity.machine.TileEntityHeaterElectric;
import com.selnera.tileentity.machine.TileEntityHeaterFirebox;
import com.selnera.tileentity.machine.TileEntityHeaterHeatex;
import com.selnera.tileentity.machine.TileEntityHeaterOilburner;
import com.selnera.tileentity.machine.TileEntityHeaterOven;
import com.selnera.tileentity.machine.TileEntityLaunchpadLambda;
import com.selnera.tileentity.machine.TileEntityLaunchpadSoyuz;
import com.selnera.tileentity.machine.TileEntityMachineAmmoPress;
import com.selnera.tileentity.machine.TileEntityMachineArcFurnaceLarge;
import com.selnera.tileentity.machine.TileEntityMachineArcWelder;
import com.selnera.tileentity.machine.TileEntityMachineAssemblyFactory;
import com.selnera.tileentity.machine.TileEntityMachineAssemblyMachine;
import com.selnera.tileentity.machine.TileEntityMachineAutosaw;
import com.selnera.tileentity.machine.TileEntityMachineBAT9000;
import com.selnera.tileentity.machine.TileEntityMachineBattery;
import com.selnera.tileentity.machine.TileEntityMachineBigAssTank;
import com.selnera.tileentity.machine.TileEntityMachineBlastFurnace;
import com.selnera.tileentity.machine.TileEntityMachineCentrifuge;
import com.selnera.tileentity.machine.TileEntityMachineChemicalFactory;
import com.selnera.tileentity.machine.TileEntityMachineChemicalPlant;
import com.selnera.tileentity.machine.TileEntityMachineCombustionEngine;
import com.selnera.tileentity.machine.TileEntityMachineCompressor;
import com.selnera.tileentity.machine.TileEntityMachineCompressorBase;
import com.selnera.tileentity.machine.TileEntityMachineCompressorCompact;
import com.selnera.tileentity.machine.TileEntityMachineCrystallizer;
import com.selnera.tileentity.machine.TileEntityMachineCyclotron;
import com.selnera.tileentity.machine.TileEntityMachineDiesel;
import com.selnera.tileentity.machine.TileEntityMachineDrain;
import com.selnera.tileentity.machine.TileEntityMachineEPress;
import com.selnera.tileentity.machine.TileEntityMachineElectricFurnace;
import com.selnera.tileentity.machine.TileEntityMachineElectrolyser;
import com.selnera.tileentity.machine.TileEntityMachineExposureChamber;
import com.selnera.tileentity.machine.TileEntityMachineFluidTank;
import com.selnera.tileentity.machine.TileEntityMachineGasCent;
import com.selnera.tileentity.machine.TileEntityMachineIndustrialTurbine;
import com.selnera.tileentity.machine.TileEntityMachineIntake;
import com.selnera.tileentity.machine.TileEntityMachineLargeTurbine;
import com.selnera.tileentity.machine.TileEntityMachineMiniRTG;
import com.selnera.tileentity.machine.TileEntityMachineMiningLaser;
import com.selnera.tileentity.machine.TileEntityMachineMixer;
import com.selnera.tileentity.machine.TileEntityMachinePUREX;
import com.selnera.tileentity.machine.TileEntityMachinePrecAss;
import com.selnera.tileentity.machine.TileEntityMachinePress;
import com.selnera.tileentity.machine.TileEntityMachinePuF6Tank;
import com.selnera.tileentity.machine.TileEntityMachinePumpElectric;
import com.selnera.tileentity.machine.TileEntityMachinePumpSteam;
import com.selnera.tileentity.machine.TileEntityMachineRadGen;
import com.selnera.tileentity.machine.TileEntityMachineRockMill;
import com.selnera.tileentity.machine.TileEntityMachineSatLink;
import com.selnera.tileentity.machine.TileEntityMachineShredder;
import com.selnera.tileentity.machine.TileEntityMachineSolderingStation;
import com.selnera.tileentity.machine.TileEntityMachineSteamEngine;
import com.selnera.tileentity.machine.TileEntityMachineStrandCaster;
import com.selnera.tileentity.machine.TileEntityMachineSuperComputer;
import com.selnera.tileentity.machine.TileEntityMachineTapeDrive;
import com.selnera.tileentity.machine.TileEntityMachineTurbineGas;
import com.selnera.tileentity.machine.TileEntityMachineTurbofan;
import com.selnera.tileentity.machine.TileEntityMachineUF6Tank;
import com.selnera.tileentity.machine.TileEntityMachineWoodBurner;
import com.selnera.tileentity.machine.TileEntityRadSensor;
import com.selnera.tileentity.machine.TileEntityReactorZirnox;
import com.selnera.tileentity.machine.TileEntityRefueler;
import com.selnera.tileentity.machine.TileEntitySILEX;
import com.selnera.tileentity.machine.TileEntitySawmill;
import com.selnera.tileentity.machine.TileEntitySolarBoiler;
import com.selnera.tileentity.machine.TileEntitySolarMirror;
import com.selnera.tileentity.machine.TileEntityStirling;
import com.selnera.tileentity.machine.TileEntityStorageDrum;
import com.selnera.tileentity.machine.TileEntityTowerLarge;
import com.selnera.tileentity.machine.TileEntityTowerSmall;
import com.selnera.tileentity.machine.TileEntityWasteDrum;
import com.selnera.tileentity.machine.TileEntityWatz;
import com.selnera.tileentity.machine.TileEntityWatzPump;
import com.selnera.tileentity.machine.TileEntityZirnoxDestroyed;
import com.selnera.tileentity.machine.albion.TileEntityPABeamline;
import com.selnera.tileentity.machine.albion.TileEntityPADetector;
import com.selnera.tileentity.machine.albion.TileEntityPADipole;
import com.selnera.tileentity.machine.albion.TileEntityPAQuadrupole;
import com.selnera.tileentity.machine.albion.TileEntityPARFC;
import com.selnera.tileentity.machine.albion.TileEntityPASource;
import com.selnera.tileentity.machine.dfc.TileEntityCore;
import com.selnera.tileentity.machine.dfc.TileEntityCoreEmitter;
import com.selnera.tileentity.machine.dfc.TileEntityCoreInjector;
import com.selnera.tileentity.machine.dfc.TileEntityCoreReceiver;
import com.selnera.tileentity.machine.dfc.TileEntityCoreStabilizer;
import com.selnera.tileentity.machine.fusion.TileEntityFusionBoiler;
import com.selnera.tileentity.machine.fusion.TileEntityFusionBreeder;
import com.selnera.tileentity.machine.fusion.TileEntityFusionCollector;
import com.selnera.tileentity.machine.fusion.TileEntityFusionCoupler;
import com.selnera.tileentity.machine.fusion.TileEntityFusionKlystron;
import com.selnera.tileentity.machine.fusion.TileEntityFusionKlystronCreative;
import com.selnera.tileentity.machine.fusion.TileEntityFusionMHDT;
import com.selnera.tileentity.machine.fusion.TileEntityFusionPlasmaForge;
import com.selnera.tileentity.machine.fusion.TileEntityFusionTorus;
import com.selnera.tileentity.machine.oil.TileEntityMachineCatalyticCracker;
import com.selnera.tileentity.machine.oil.TileEntityMachineCatalyticReformer;
import com.selnera.tileentity.machine.oil.TileEntityMachineCoker;
import com.selnera.tileentity.machine.oil.TileEntityMachineFrackingTower;
import com.selnera.tileentity.machine.oil.TileEntityMachineFractionTower;
import com.selnera.tileentity.machine.oil.TileEntityMachineGasFlare;
import com.selnera.tileentity.machine.oil.TileEntityMachineHydrotreater;
import com.selnera.tileentity.machine.oil.TileEntityMachineLiquefactor;
import com.selnera.tileentity.machine.oil.TileEntityMachineOilWell;
import com.selnera.tileentity.machine.oil.TileEntityMachinePumpjack;
import com.selnera.tileentity.machine.oil.TileEntityMachinePyroOven;
import com.selnera.tileentity.machine.oil.TileEntityMachineRefinery;
import com.selnera.tileentity.machine.oil.TileEntityMachineSolidifier;
import com.selnera.tileentity.machine.oil.TileEntityMachineVacuumDistill;
import com.selnera.tileentity.machine.oil.TileEntityOilDrillBase;
import com.selnera.tileentity.machine.oil.TileEntitySpacer;
import com.selnera.tileentity.machine.pile.TileEntityPileBaseMK2;
import com.selnera.tileentity.machine.pile.TileEntityPileControl;
import com.selnera.tileentity.machine.pile.TileEntityPileCore;
import com.selnera.tileentity.machine.pile.TileEntityPileLoader;
import com.selnera.tileentity.machine.pile.TileEntityPileVent;
import com.selnera.tileentity.machine.soyuz.TileEntitySoyuzLauncher;
import com.selnera.tileentity.machine.soyuz.TileEntitySoyuzStruct;
import com.selnera.tileentity.machine.storage.CrateType;
import com.selnera.tileentity.machine.storage.MassStorageType;
import com.selnera.tileentity.machine.storage.TemplateCrateLayout;
import com.selnera.tileentity.machine.storage.TileEntityBatteryREDD;
import com.selnera.tileentity.machine.storage.TileEntityBatterySocket;
import com.selnera.tileentity.machine.storage.TileEntityCrate;
import com.selnera.tileentity.machine.storage.TileEntityCrateSupply;
import com.selnera.tileentity.machine.storage.TileEntityCrateTemplate;
import com.selnera.tileentity.machine.storage.TileEntityMassStorage;
import com.selnera.tileentity.machine.struct.TileEntityFusionTorusStruct;
import com.selnera.tileentity.machine.struct.TileEntityStructBase;
import com.selnera.tileentity.machine.struct.TileEntityWatzStruct;
import com.selnera.tileentity.network.TileEntityCableBaseNT;
import com.selnera.tileentity.network.TileEntityFluidValve;
import com.selnera.tileentity.network.TileEntityRadioAUTOCAL;
import com.selnera.tileentity.network.TileEntityRadioTelex;
import com.selnera.tileentity.network.TileEntityRadioTorchController;
import com.selnera.tileentity.network.TileEntityRadioTorchCounter;
import com.selnera.tileentity.network.TileEntityRadioTorchLogic;
import com.selnera.tileentity.network.TileEntityRadioTorchReader;
import com.selnera.tileentity.network.TileEntityRadioTorchReceiver;
import com.selnera.tileentity.network.TileEntityRadioTorchSender;
import com.selnera.tileentity.turret.TileEntityTurretArty;
import com.selnera.tileentity.turret.TileEntityTurretBaseNT;
import com.selnera.tileentity.turret.TileEntityTurretChekhov;
import com.selnera.tileentity.turret.TileEntityTurretFriendly;
import com.selnera.tileentity.turret.TileEntityTurretFritz;
import com.selnera.tileentity.turret.TileEntityTurretHIMARS;
import com.selnera.tileentity.turret.TileEntityTurretHoward;
import com.selnera.tileentity.turret.TileEntityTurretHowardDamaged;
import com.selnera.tileentity.turret.TileEntityTurretJeremy;
import com.selnera.tileentity.turret.TileEntityTurretMaxwell;
import com.selnera.tileentity.turret.TileEntityTurretRichard;
import com.selnera.tileentity.turret.TileEntityTurretSentry;
import com.selnera.tileentity.turret.TileEntityTurretSentryDamaged;
import com.selnera.tileentity.turret.TileEntityTurretTauon;

import dev.golem.core.registry.BlockEntities;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds only static state and has a private constructor, so no instance is ever made. Other code
 * reaches each type through the public RegistryObject fields, which all come from REG.blockEntity.
 * Static initialisers run strictly top to bottom, so any helper or field must be declared before
 * the first initialiser that reads it.
 */
public final class ModBlockEntities {

    /**
     * The register is keyed to Registries.BLOCK_ENTITY_TYPE with the namespace "hbm", and every
     * string id passed to REG.blockEntity below lands under that namespace. It must be declared
     * above REG. REG's initialiser reads it, and a later declaration would leave REG built around
     * a null register during class initialisation.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");
    /**
     * REG wraps BLOCK_ENTITIES, and every registration below goes through REG.blockEntity(id,
     * supplier), whose returned RegistryObject is what each field stores. It has to precede
     * massStorage's first use and every field initialiser, because those run in declaration order.
     */
    private static final Reg REG = Reg.of(BLOCK_ENTITIES);

    /**
     * Empty and private, so the class is only a namespace for static registrations and cannot be
     * instantiated from outside.
     */
    private ModBlockEntities() {
    }

    /**
     * Has no body. Calling any static method of a class makes the JVM initialise it first, which
     * runs every field initialiser and the static block below in source order and so creates all
     * entries in REG. Any first access to a static member, BLOCK_ENTITIES included, triggers the
     * same initialisation. Calling this with no other effect is the way to force it.
     */
    public static void init() {
    }

    /**
     * Builds one mass-storage registration from an enum constant. The key comes from type.id, and
     * the factory lambda captures type, so every entity it creates is built as new
     * TileEntityMassStorage(type, pos, state). The block arrives as a RegistryObject rather than a
     * Block, so its get() runs inside the supplier and not while this method executes during class
     * initialisation. The four MASS_STORAGE fields differ only in key, block and captured
     * constant, and all share the same static serverTick.
     */
    private static RegistryObject<BlockEntityType<TileEntityMassStorage>> massStorage(MassStorageType type, RegistryObject<? extends Block> block) {
        // Only one ticker is supplied, the one forwarding to TileEntityMassStorage.serverTick.
        // Example: massStorage(MassStorageType.IRON, ModStorageBlocks.mass_storage_iron) registers
        // under MassStorageType.IRON.id. When the supplier later runs it reads
        // mass_storage_iron.get(), and each entity on that block is constructed with IRON.
        return REG.blockEntity(type.id, () -> BlockEntities.serverTicking((pos, state) -> new TileEntityMassStorage(type, pos, state),
            (level, pos, state, be) -> TileEntityMassStorage.serverTick(level, pos, state, be), block.get()));
    }

    /**
     * The plain server-only pattern. REG stores the key "machine_battery" with a supplier. Only
     * when that supplier runs does BlockEntities.serverTicking receive the constructor reference,
     * a ticker that forwards level, pos, state and the entity unchanged to the static
     * TileEntityMachineBattery.serverTick, and the block read through machine_battery.get(). Most
     * server-only registrations below repeat this shape with a different class and block.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineBattery>> MACHINE_BATTERY = REG.blockEntity("machine_battery",
        () -> BlockEntities.serverTicking(TileEntityMachineBattery::new,
            (level, pos, state, be) -> TileEntityMachineBattery.serverTick(level, pos, state, be),
            ModMachineBlocks.machine_battery.get()));

    /**
     * The registry key is "machine_radgen" while the field is MACHINE_RAD_GEN. Lookups go by the
     * string, and stored block entities refer back to it, so renaming the string rather than the
     * field changes which saved entities match. Only a server ticker is passed.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineRadGen>> MACHINE_RAD_GEN = REG.blockEntity("machine_radgen",
        () -> BlockEntities.serverTicking(TileEntityMachineRadGen::new,
            (level, pos, state, be) -> TileEntityMachineRadGen.serverTick(level, pos, state, be),
            ModMachineBlocks.machine_radgen.get()));

    /**
     * Two blocks, machine_minirtg and rtg_polonium, are valid for this one type. Both carry a
     * TileEntityMachineMiniRTG driven by the same static serverTick. Another block that should
     * carry this entity has to be appended to this argument list, or the type will not accept it.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineMiniRTG>> MACHINE_MINI_RTG = REG.blockEntity("machine_minirtg",
        () -> BlockEntities.serverTicking(TileEntityMachineMiniRTG::new,
            (level, pos, state, be) -> TileEntityMachineMiniRTG.serverTick(level, pos, state, be),
            ModMachineBlocks.machine_minirtg.get(), ModMachineBlocks.rtg_polonium.get()));

    /**
     * Server-only registration on the single radsensor block. No client-side ticker is passed, so
     * this type gets no per-tick call on the client from here.
     */
    public static final RegistryObject<BlockEntityType<TileEntityRadSensor>> RAD_SENSOR = REG.blockEntity("radsensor",
        () -> BlockEntities.serverTicking(TileEntityRadSensor::new,
            (level, pos, state, be) -> TileEntityRadSensor.serverTick(level, pos, state, be),
            ModMachineBlocks.radsensor.get()));

    /**
     * Uses ticking instead of serverTicking, which takes two tickers. The first forwards to the
     * class's static clientTick, the second to its static serverTick, so the cargo elevator gets a
     * callback on both logical sides. Every ticking(...) call below keeps this order: client
     * ticker first, server ticker second.
     */
    public static final RegistryObject<BlockEntityType<TileEntityCargoElevator>> CARGO_ELEVATOR = REG.blockEntity("cargo_elevator",
        () -> BlockEntities.ticking(TileEntityCargoElevator::new,
            (level, pos, state, be) -> TileEntityCargoElevator.clientTick(level, pos, state, be),
            (level, pos, state, be) -> TileEntityCargoElevator.serverTick(level, pos, state, be),
            ModMachineBlocks.cargo_elevator.get()));

    /**
     * Server-only. Per-tick work for the geiger entity runs through TileEntityGeiger.serverTick
     * alone.
     */
    public static final RegistryObject<BlockEntityType<TileEntityGeiger>> GEIGER = REG.blockEntity("geiger",
        () -> BlockEntities.serverTicking(TileEntityGeiger::new,
            (level, pos, state, be) -> TileEntityGeiger.serverTick(level, pos, state, be),
            ModMachineBlocks.geiger.get()));

    /**
     * BlockEntities.type receives only a factory and a block, with no ticker. A
     * TileEntityCableBaseNT on red_cable is therefore created and stored but gets no per-tick
     * callback from this registration.
     */
    public static final RegistryObject<BlockEntityType<TileEntityCableBaseNT>> RED_CABLE = REG.blockEntity("red_cable",
        () -> BlockEntities.type(TileEntityCableBaseNT::new, ModMachineBlocks.red_cable.get()));

    /**
     * Server-only registration, one block. Nothing is forwarded to a client method for this type.
     */
    public static final RegistryObject<BlockEntityType<TileEntityCreativeGenerator>> CREATIVE_GENERATOR = REG.blockEntity("creative_generator",
        () -> BlockEntities.serverTicking(TileEntityCreativeGenerator::new,
            (level, pos, state, be) -> TileEntityCreativeGenerator.serverTick(level, pos, state, be),
            ModMachineBlocks.creative_generator.get()));

    /**
     * Client and server tickers both forward to TileEntityMachineLargeTurbine's own static
     * methods, with the entity passed uncast.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineLargeTurbine>> MACHINE_LARGE_TURBINE = REG.blockEntity("machine_large_turbine",
        () -> BlockEntities.ticking(TileEntityMachineLargeTurbine::new,
            (level, pos, state, be) -> TileEntityMachineLargeTurbine.clientTick(level, pos, state, be),
            (level, pos, state, be) -> TileEntityMachineLargeTurbine.serverTick(level, pos, state, be),
            ModMachineBlocks.machine_large_turbine.get()));

    /**
     * Two-sided registration like MACHINE_LARGE_TURBINE, but with its own class, key and block. No
     * tick method is shared between the two turbines.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineTurbineGas>> MACHINE_TURBINE_GAS = REG.blockEntity("machine_turbine_gas",
        () -> BlockEntities.ticking(TileEntityMachineTurbineGas::new,
            (level, pos, state, be) -> TileEntityMachineTurbineGas.clientTick(level, pos, state, be),
            (level, pos, state, be) -> TileEntityMachineTurbineGas.serverTick(level, pos, state, be),
            ModMachineBlocks.machine_turbine_gas.get()));

    /**
     * Two-sided. The client ticker calls clientTick and the server ticker calls serverTick, both
     * on TileEntityMachineTurbofan.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineTurbofan>> MACHINE_TURBOFAN = REG.blockEntity("machine_turbofan",
        () -> BlockEntities.ticking(TileEntityMachineTurbofan::new,
            (level, pos, state, be) -> TileEntityMachineTurbofan.clientTick(level, pos, state, be),
            (level, pos, state, be) -> TileEntityMachineTurbofan.serverTick(level, pos, state, be),
            ModMachineBlocks.machine_turbofan.get()));

    /**
     * Two-sided. Both tickers stay within TileEntityMachineSteamEngine and pass level, pos, state
     * and the typed entity straight through.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineSteamEngine>> MACHINE_STEAM_ENGINE = REG.blockEntity("machine_steam_engine",
        () -> BlockEntities.ticking(TileEntityMachineSteamEngine::new,
            (level, pos, state, be) -> TileEntityMachineSteamEngine.clientTick(level, pos, state, be),
            (level, pos, state, be) -> TileEntityMachineSteamEngine.serverTick(level, pos, state, be),
            ModMachineBlocks.machine_steam_engine.get()));

    /**
     * Two-sided registration for the electric pump. The steam pump below uses a separate class and
     * block but the same two-ticker shape.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachinePumpElectric>> MACHINE_PUMP_ELECTRIC = REG.blockEntity("machine_pump_electric",
        () -> BlockEntities.ticking(TileEntityMachinePumpElectric::new,
            (level, pos, state, be) -> TileEntityMachinePumpElectric.clientTick(level, pos, state, be),
            (level, pos, state, be) -> TileEntityMachinePumpElectric.serverTick(level, pos, state, be),
            ModMachineBlocks.machine_pump_electric.get()));

    /**
     * Two-sided. The key is "machine_pump_steam", matching the block name, and the ticker order is
     * client first, then server.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachinePumpSteam>> MACHINE_PUMP_STEAM = REG.blockEntity("machine_pump_steam",
        () -> BlockEntities.ticking(TileEntityMachinePumpSteam::new,
            (level, pos, state, be) -> TileEntityMachinePumpSteam.clientTick(level, pos, state, be),
            (level, pos, state, be) -> TileEntityMachinePumpSteam.serverTick(level, pos, state, be),
            ModMachineBlocks.machine_pump_steam.get()));

    /**
     * Three blocks are valid for one type: machine_stirling, machine_stirling_steel and
     * machine_stirling_creative. The registration treats all three identically, with the same
     * factory and the same two static tickers. Any difference between the variants is not
     * introduced here.
     */
    public static final RegistryObject<BlockEntityType<TileEntityStirling>> MACHINE_STIRLING = REG.blockEntity("machine_stirling",
        () -> BlockEntities.ticking(TileEntityStirling::new,
            (level, pos, state, be) -> TileEntityStirling.clientTick(level, pos, state, be),
            (level, pos, state, be) -> TileEntityStirling.serverTick(level, pos, state, be),
            ModMachineBlocks.machine_stirling.get(), ModMachineBlocks.machine_stirling_steel.get(), ModMachineBlocks.machine_stirling_creative.get()));

    /**
     * Two-sided registration, one block. Both tickers are TileEntityMachineIndustrialTurbine's own
     * statics.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineIndustrialTurbine>> MACHINE_INDUSTRIAL_TURBINE = REG.blockEntity("machine_industrial_turbine",
        () -> BlockEntities.ticking(TileEntityMachineIndustrialTurbine::new,
            (level, pos, state, be) -> TileEntityMachineIndustrialTurbine.clientTick(level, pos, state, be),
            (level, pos, state, be) -> TileEntityMachineIndustrialTurbine.serverTick(level, pos, state, be),
            ModMachineBlocks.machine_industrial_turbine.get()));

    /**
     * Server-only. The entity class is TileEntityPileBaseMK2 and the key is "pile_block".
     */
    public static final RegistryObject<BlockEntityType<TileEntityPileBaseMK2>> PILE_BLOCK = REG.blockEntity("pile_block",
        () -> BlockEntities.serverTicking(TileEntityPileBaseMK2::new,
            (level, pos, state, be) -> TileEntityPileBaseMK2.serverTick(level, pos, state, be),
            ModPileBlocks.pile_block.get()));

    /**
     * Server-only registration whose ticker forwards to TileEntityPileCore.serverTick, with the
     * entity passed uncast.
     */
    public static final RegistryObject<BlockEntityType<TileEntityPileCore>> PILE_CORE = REG.blockEntity("pile_core",
        () -> BlockEntities.serverTicking(TileEntityPileCore::new,
            (level, pos, state, be) -> TileEntityPileCore.serverTick(level, pos, state, be),
            ModPileBlocks.pile_block.get()));

    /**
     * The block pile_device is listed here and also by PILE_VENT and PILE_CONTROL. The
     * registrations therefore do not decide which of the three entity classes a pile_device block
     * carries; that is settled wherever the entity is constructed. All three accept that block.
     */
    public static final RegistryObject<BlockEntityType<TileEntityPileLoader>> PILE_LOADER = REG.blockEntity("pile_loader",
        () -> BlockEntities.serverTicking(TileEntityPileLoader::new,
            (level, pos, state, be) -> TileEntityPileLoader.serverTick(level, pos, state, be),
            ModPileBlocks.pile_device.get()));

    /**
     * Second of the three types on pile_device. It ticks only on the server, through
     * TileEntityPileVent's own static method.
     */
    public static final RegistryObject<BlockEntityType<TileEntityPileVent>> PILE_VENT = REG.blockEntity("pile_vent",
        () -> BlockEntities.serverTicking(TileEntityPileVent::new,
            (level, pos, state, be) -> TileEntityPileVent.serverTick(level, pos, state, be),
            ModPileBlocks.pile_device.get()));

    /**
     * Third type on pile_device. It is server-only and its ticker forwards to
     * TileEntityPileControl.serverTick.
     */
    public static final RegistryObject<BlockEntityType<TileEntityPileControl>> PILE_CONTROL = REG.blockEntity("pile_control",
        () -> BlockEntities.serverTicking(TileEntityPileControl::new,
            (level, pos, state, be) -> TileEntityPileControl.serverTick(level, pos, state, be),
            ModPileBlocks.pile_device.get()));

    /**
     * Server-only, while MACHINE_CONDENSER_POWERED below ticks on both sides. The two condensers
     * use separate classes and blocks.
     */
    public static final RegistryObject<BlockEntityType<TileEntityCondenser>> MACHINE_CONDENSER = REG.blockEntity("machine_condenser",
        () -> BlockEntities.serverTicking(TileEntityCondenser::new,
            (level, pos, state, be) -> TileEntityCondenser.serverTick(level, pos, state, be),
            ModMachineBlocks.machine_condenser.get()));

    /**
     * Two-sided. The powered condenser adds a client ticker that the plain condenser above does
     * not have.
     */
    public static final RegistryObject<BlockEntityType<TileEntityCondenserPowered>> MACHINE_CONDENSER_POWERED = REG.blockEntity("machine_condenser_powered",
        () -> BlockEntities.ticking(TileEntityCondenserPowered::new,
            (level, pos, state, be) -> TileEntityCondenserPowered.clientTick(level, pos, state, be),
            (level, pos, state, be) -> TileEntityCondenserPowered.serverTick(level, pos, state, be),
            ModMachineBlocks.machine_condenser_powered.get()));

    /**
     * Server-only. The fusion coupler's per-tick work goes through its own static serverTick.
     */
    public static final RegistryObject<BlockEntityType<TileEntityFusionCoupler>> FUSION_COUPLER = REG.blockEntity("fusion_coupler",
        () -> BlockEntities.serverTicking(TileEntityFusionCoupler::new,
            (level, pos, state, be) -> TileEntityFusionCoupler.serverTick(level, pos, state, be),
            ModMachineBlocks.fusion_coupler.get()));

    /**
     * Server-only registration on the fusion_collector block.
     */
    public static final RegistryObject<BlockEntityType<TileEntityFusionCollector>> FUSION_COLLECTOR = REG.blockEntity("fusion_collector",
        () -> BlockEntities.serverTicking(TileEntityFusionCollector::new,
            (level, pos, state, be) -> TileEntityFusionCollector.serverTick(level, pos, state, be),
            ModMachineBlocks.fusion_collector.get()));

    /**
     * Two-sided. Both tickers are TileEntityFusionKlystron statics.
     */
    public static final RegistryObject<BlockEntityType<TileEntityFusionKlystron>> FUSION_KLYSTRON = REG.blockEntity("fusion_klystron",
        () -> BlockEntities.ticking(TileEntityFusionKlystron::new,
            (level, pos, state, be) -> TileEntityFusionKlystron.clientTick(level, pos, state, be),
            (level, pos, state, be) -> TileEntityFusionKlystron.serverTick(level, pos, state, be),
            ModMachineBlocks.fusion_klystron.get()));

    /**
     * A separate class, key and block from FUSION_KLYSTRON, but with the same two-ticker
     * arrangement, each forwarding to TileEntityFusionKlystronCreative's own statics.
     */
    public static final RegistryObject<BlockEntityType<TileEntityFusionKlystronCreative>> FUSION_KLYSTRON_CREATIVE = REG.blockEntity("fusion_klystron_creative",
        () -> BlockEntities.ticking(TileEntityFusionKlystronCreative::new,
            (level, pos, state, be) -> TileEntityFusionKlystronCreative.clientTick(level, pos, state, be),
            (level, pos, state, be) -> TileEntityFusionKlystronCreative.serverTick(level, pos, state, be),
            ModMachineBlocks.fusion_klystron_creative.get()));

    /**
     * Server-only registration for the fusion boiler.
     */
    public static final RegistryObject<BlockEntityType<TileEntityFusionBoiler>> FUSION_BOILER = REG.blockEntity("fusion_boiler",
        () -> BlockEntities.serverTicking(TileEntityFusionBoiler::new,
            (level, pos, state, be) -> TileEntityFusionBoiler.serverTick(level, pos, state, be),
            ModMachineBlocks.fusion_boiler.get()));

    /**
     * Server-only. The ticker forwards to TileEntityFusionBreeder.serverTick.
     */
    public static final RegistryObject<BlockEntityType<TileEntityFusionBreeder>> FUSION_BREEDER = REG.blockEntity("fusion_breeder",
        () -> BlockEntities.serverTicking(TileEntityFusionBreeder::new,
            (level, pos, state, be) -> TileEntityFusionBreeder.serverTick(level, pos, state, be),
            ModMachineBlocks.fusion_breeder.get()));

    /**
     * Two-sided. The key is "fusion_mhdt"; both tickers stay on TileEntityFusionMHDT.
     */
    public static final RegistryObject<BlockEntityType<TileEntityFusionMHDT>> FUSION_MHDT = REG.blockEntity("fusion_mhdt",
        () -> BlockEntities.ticking(TileEntityFusionMHDT::new,
            (level, pos, state, be) -> TileEntityFusionMHDT.clientTick(level, pos, state, be),
            (level, pos, state, be) -> TileEntityFusionMHDT.serverTick(level, pos, state, be),
            ModMachineBlocks.fusion_mhdt.get()));

    /**
     * Two-sided. The fusion_torus block is also among the valid blocks of PROXY_CELL below, so the
     * block is accepted by two types. The type's validity check alone cannot tell which entity
     * belongs there.
     */
    public static final RegistryObject<BlockEntityType<TileEntityFusionTorus>> FUSION_TORUS = REG.blockEntity("fusion_torus",
        () -> BlockEntities.ticking(TileEntityFusionTorus::new,
            (level, pos, state, be) -> TileEntityFusionTorus.clientTick(level, pos, state, be),
            (level, pos, state, be) -> TileEntityFusionTorus.serverTick(level, pos, state, be),
            ModMachineBlocks.fusion_torus.get()));

    /**
     * Two-sided. Like fusion_torus, the fusion_plasma_forge block is also accepted by PROXY_CELL.
     */
    public static final RegistryObject<BlockEntityType<TileEntityFusionPlasmaForge>> FUSION_PLASMA_FORGE = REG.blockEntity("fusion_plasma_forge",
        () -> BlockEntities.ticking(TileEntityFusionPlasmaForge::new,
            (level, pos, state, be) -> TileEntityFusionPlasmaForge.clientTick(level, pos, state, be),
            (level, pos, state, be) -> TileEntityFusionPlasmaForge.serverTick(level, pos, state, be),
            ModMachineBlocks.fusion_plasma_forge.get()));

    /**
     * The server ticker does not call a method on TileEntityFusionTorusStruct. It calls the static
     * TileEntityStructBase.serverTick with the entity cast to TileEntityStructBase.
     * STRUCT_WATZ_CORE uses the same call, so a change to that base method affects both structure
     * cores.
     */
    public static final RegistryObject<BlockEntityType<TileEntityFusionTorusStruct>> STRUCT_TORUS_CORE = REG.blockEntity("struct_torus_core",
        () -> BlockEntities.serverTicking(TileEntityFusionTorusStruct::new,
            (level, pos, state, be) -> TileEntityStructBase.serverTick(level, pos, state, (TileEntityStructBase) be),
            ModMachineBlocks.struct_torus_core.get()));

    /**
     * Server-only registration on the watz block. WATZ_PUMP and STRUCT_WATZ_CORE are separate
     * types with their own blocks.
     */
    public static final RegistryObject<BlockEntityType<TileEntityWatz>> WATZ = REG.blockEntity("watz",
        () -> BlockEntities.serverTicking(TileEntityWatz::new,
            (level, pos, state, be) -> TileEntityWatz.serverTick(level, pos, state, be),
            ModMachineBlocks.watz.get()));

    /**
     * One TileEntityProxyCell type is valid on eight blocks and gets no ticker. Each of those
     * blocks also appears in a machine registration of its own: assembly machine, precass,
     * chemical plant, rockmill, purex, fusion torus, plasma forge and arc furnace. Each is
     * accepted by two types. Removing a block from this list makes a proxy cell on it fail the
     * type's block check.
     */
    public static final RegistryObject<BlockEntityType<TileEntityProxyCell>> PROXY_CELL = REG.blockEntity("proxy_cell",
        () -> BlockEntities.type(TileEntityProxyCell::new,
            ModMachineBlocks.machine_assembly_machine.get(), ModMachineBlocks.machine_precass.get(),
            ModMachineBlocks.machine_chemical_plant.get(), ModMachineBlocks.machine_rockmill.get(),
            ModMachineBlocks.machine_purex.get(), ModMachineBlocks.fusion_torus.get(),
            ModMachineBlocks.fusion_plasma_forge.get(), ModMachineBlocks.machine_arc_furnace.get()));

    /**
     * Type-only registration with no ticker, so TileEntityWatzPump gets no per-tick call from
     * here, unlike WATZ above.
     */
    public static final RegistryObject<BlockEntityType<TileEntityWatzPump>> WATZ_PUMP = REG.blockEntity("watz_pump",
        () -> BlockEntities.type(TileEntityWatzPump::new,
            ModMachineBlocks.watz_pump.get()));

    /**
     * Shares TileEntityStructBase.serverTick with STRUCT_TORUS_CORE, applied through the same
     * cast. Only the entity class, key and block differ between the two.
     */
    public static final RegistryObject<BlockEntityType<TileEntityWatzStruct>> STRUCT_WATZ_CORE = REG.blockEntity("struct_watz_core",
        () -> BlockEntities.serverTicking(TileEntityWatzStruct::new,
            (level, pos, state, be) -> TileEntityStructBase.serverTick(level, pos, state, (TileEntityStructBase) be),
            ModMachineBlocks.struct_watz_core.get()));

    /**
     * Server-only. The first of five DFC types, each on its own ModDFCBlocks block and each with
     * its own static serverTick.
     */
    public static final RegistryObject<BlockEntityType<TileEntityCore>> DFC_CORE = REG.blockEntity("dfc_core",
        () -> BlockEntities.serverTicking(TileEntityCore::new,
            (level, pos, state, be) -> TileEntityCore.serverTick(level, pos, state, be),
            ModDFCBlocks.dfc_core.get()));

    /**
     * Server-only registration for the DFC emitter. The ticker forwards uncast to
     * TileEntityCoreEmitter.serverTick.
     */
    public static final RegistryObject<BlockEntityType<TileEntityCoreEmitter>> DFC_EMITTER = REG.blockEntity("dfc_emitter",
        () -> BlockEntities.serverTicking(TileEntityCoreEmitter::new,
            (level, pos, state, be) -> TileEntityCoreEmitter.serverTick(level, pos, state, be),
            ModDFCBlocks.dfc_emitter.get()));

    /**
     * Server-only registration on dfc_receiver.
     */
    public static final RegistryObject<BlockEntityType<TileEntityCoreReceiver>> DFC_RECEIVER = REG.blockEntity("dfc_receiver",
        () -> BlockEntities.serverTicking(TileEntityCoreReceiver::new,
            (level, pos, state, be) -> TileEntityCoreReceiver.serverTick(level, pos, state, be),
            ModDFCBlocks.dfc_receiver.get()));

    /**
     * Server-only registration on dfc_injector. Nothing runs on the client from this type.
     */
    public static final RegistryObject<BlockEntityType<TileEntityCoreInjector>> DFC_INJECTOR = REG.blockEntity("dfc_injector",
        () -> BlockEntities.serverTicking(TileEntityCoreInjector::new,
            (level, pos, state, be) -> TileEntityCoreInjector.serverTick(level, pos, state, be),
            ModDFCBlocks.dfc_injector.get()));

    /**
     * Last of the DFC group. Server-only, with the ticker forwarding to
     * TileEntityCoreStabilizer.serverTick.
     */
    public static final RegistryObject<BlockEntityType<TileEntityCoreStabilizer>> DFC_STABILIZER = REG.blockEntity("dfc_stabilizer",
        () -> BlockEntities.serverTicking(TileEntityCoreStabilizer::new,
            (level, pos, state, be) -> TileEntityCoreStabilizer.serverTick(level, pos, state, be),
            ModDFCBlocks.dfc_stabilizer.get()));

    /**
     * Two-sided. Both tickers are TileEntitySoyuzLauncher statics.
     */
    public static final RegistryObject<BlockEntityType<TileEntitySoyuzLauncher>> SOYUZ_LAUNCHER = REG.blockEntity("soyuz_launcher",
        () -> BlockEntities.ticking(TileEntitySoyuzLauncher::new,
            (level, pos, state, be) -> TileEntitySoyuzLauncher.clientTick(level, pos, state, be),
            (level, pos, state, be) -> TileEntitySoyuzLauncher.serverTick(level, pos, state, be),
            ModSoyuzBlocks.soyuz_launcher.get()));

    /**
     * Unlike the torus and watz structure cores, this one ticks through its own
     * TileEntitySoyuzStruct.serverTick, with no cast and no shared base call.
     */
    public static final RegistryObject<BlockEntityType<TileEntitySoyuzStruct>> STRUCT_SOYUZ_CORE = REG.blockEntity("struct_soyuz_core",
        () -> BlockEntities.serverTicking(TileEntitySoyuzStruct::new,
            (level, pos, state, be) -> TileEntitySoyuzStruct.serverTick(level, pos, state, be),
            ModSoyuzBlocks.struct_soyuz_core.get()));

    /**
     * Server-only registration for the satlink machine on a single block.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineSatLink>> MACHINE_SATLINK = REG.blockEntity("machine_satlink",
        () -> BlockEntities.serverTicking(TileEntityMachineSatLink::new,
            (level, pos, state, be) -> TileEntityMachineSatLink.serverTick(level, pos, state, be),
            ModMachineBlocks.machine_satlink.get()));

    /**
     * Server-only. The intact reactor has no client ticker, while ZIRNOX_DESTROYED below has both.
     */
    public static final RegistryObject<BlockEntityType<TileEntityReactorZirnox>> MACHINE_ZIRNOX = REG.blockEntity("machine_zirnox",
        () -> BlockEntities.serverTicking(TileEntityReactorZirnox::new,
            (level, pos, state, be) -> TileEntityReactorZirnox.serverTick(level, pos, state, be),
            ModMachineBlocks.machine_zirnox.get()));

    /**
     * Two-sided. The destroyed reactor is a separate type and block from MACHINE_ZIRNOX, and it
     * adds a clientTick the intact one lacks.
     */
    public static final RegistryObject<BlockEntityType<TileEntityZirnoxDestroyed>> ZIRNOX_DESTROYED = REG.blockEntity("zirnox_destroyed",
        () -> BlockEntities.ticking(TileEntityZirnoxDestroyed::new,
            (level, pos, state, be) -> TileEntityZirnoxDestroyed.clientTick(level, pos, state, be),
            (level, pos, state, be) -> TileEntityZirnoxDestroyed.serverTick(level, pos, state, be),
            ModMachineBlocks.zirnox_destroyed.get()));

    /**
     * Server-only registration for the waste drum.
     */
    public static final RegistryObject<BlockEntityType<TileEntityWasteDrum>> MACHINE_WASTE_DRUM = REG.blockEntity("machine_waste_drum",
        () -> BlockEntities.serverTicking(TileEntityWasteDrum::new,
            (level, pos, state, be) -> TileEntityWasteDrum.serverTick(level, pos, state, be),
            ModMachineBlocks.machine_waste_drum.get()));

    /**
     * Server-only. The storage drum is a separate class and block from the waste drum above.
     */
    public static final RegistryObject<BlockEntityType<TileEntityStorageDrum>> MACHINE_STORAGE_DRUM = REG.blockEntity("machine_storage_drum",
        () -> BlockEntities.serverTicking(TileEntityStorageDrum::new,
            (level, pos, state, be) -> TileEntityStorageDrum.serverTick(level, pos, state, be),
            ModMachineBlocks.machine_storage_drum.get()));

    /**
     * Server-only registration for the creative fluid source.
     */
    public static final RegistryObject<BlockEntityType<TileEntityCreativeFluidSource>> CREATIVE_FLUID_SOURCE = REG.blockEntity("creative_fluid_source",
        () -> BlockEntities.serverTicking(TileEntityCreativeFluidSource::new,
            (level, pos, state, be) -> TileEntityCreativeFluidSource.serverTick(level, pos, state, be),
            ModMachineBlocks.creative_fluid_source.get()));

    /**
     * The key is "machine_fluidtank" while the field has no MACHINE_ prefix. Code looks the type
     * up through the field, and saved data through the key. Two-sided, with both tickers on
     * TileEntityMachineFluidTank.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineFluidTank>> FLUID_TANK = REG.blockEntity("machine_fluidtank",
        () -> BlockEntities.ticking(TileEntityMachineFluidTank::new,
            (level, pos, state, be) -> TileEntityMachineFluidTank.clientTick(level, pos, state, be),
            (level, pos, state, be) -> TileEntityMachineFluidTank.serverTick(level, pos, state, be),
            ModMachineBlocks.machine_fluidtank.get()));

    /**
     * Server-only registration for the UF6 tank.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineUF6Tank>> MACHINE_UF6_TANK = REG.blockEntity("machine_uf6_tank",
        () -> BlockEntities.serverTicking(TileEntityMachineUF6Tank::new,
            (level, pos, state, be) -> TileEntityMachineUF6Tank.serverTick(level, pos, state, be),
            ModMachineBlocks.machine_uf6_tank.get()));

    /**
     * Server-only. The PuF6 tank mirrors the UF6 tank's registration shape with its own class and
     * block.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachinePuF6Tank>> MACHINE_PUF6_TANK = REG.blockEntity("machine_puf6_tank",
        () -> BlockEntities.serverTicking(TileEntityMachinePuF6Tank::new,
            (level, pos, state, be) -> TileEntityMachinePuF6Tank.serverTick(level, pos, state, be),
            ModMachineBlocks.machine_puf6_tank.get()));

    /**
     * Server-only. The key is "machine_bigasstank", matching the block name rather than the field
     * name.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineBigAssTank>> MACHINE_BIG_ASS_TANK = REG.blockEntity("machine_bigasstank",
        () -> BlockEntities.serverTicking(TileEntityMachineBigAssTank::new,
            (level, pos, state, be) -> TileEntityMachineBigAssTank.serverTick(level, pos, state, be),
            ModMachineBlocks.machine_bigasstank.get()));

    /**
     * Server-only registration for the BAT9000 tank.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineBAT9000>> MACHINE_BAT9000 = REG.blockEntity("machine_bat9000",
        () -> BlockEntities.serverTicking(TileEntityMachineBAT9000::new,
            (level, pos, state, be) -> TileEntityMachineBAT9000.serverTick(level, pos, state, be),
            ModMachineBlocks.machine_bat9000.get()));

    /**
     * Server-only. The extractor and the tower below are separate types with separate blocks.
     */
    public static final RegistryObject<BlockEntityType<TileEntityDeuteriumExtractor>> MACHINE_DEUTERIUM_EXTRACTOR = REG.blockEntity("machine_deuterium_extractor",
        () -> BlockEntities.serverTicking(TileEntityDeuteriumExtractor::new,
            (level, pos, state, be) -> TileEntityDeuteriumExtractor.serverTick(level, pos, state, be),
            ModMachineBlocks.machine_deuterium_extractor.get()));

    /**
     * Server-only registration on machine_deuterium_tower.
     */
    public static final RegistryObject<BlockEntityType<TileEntityDeuteriumTower>> MACHINE_DEUTERIUM_TOWER = REG.blockEntity("machine_deuterium_tower",
        () -> BlockEntities.serverTicking(TileEntityDeuteriumTower::new,
            (level, pos, state, be) -> TileEntityDeuteriumTower.serverTick(level, pos, state, be),
            ModMachineBlocks.machine_deuterium_tower.get()));

    /**
     * Type-only, with no ticker. The fluid valve entity is created on fluid_valve but receives no
     * tick call from here.
     */
    public static final RegistryObject<BlockEntityType<TileEntityFluidValve>> FLUID_VALVE = REG.blockEntity("fluid_valve",
        () -> BlockEntities.type(TileEntityFluidValve::new,
            ModMachineBlocks.fluid_valve.get()));

    /**
     * Server-only registration for the drain.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineDrain>> MACHINE_DRAIN = REG.blockEntity("machine_drain",
        () -> BlockEntities.serverTicking(TileEntityMachineDrain::new,
            (level, pos, state, be) -> TileEntityMachineDrain.serverTick(level, pos, state, be),
            ModMachineBlocks.machine_drain.get()));

    /**
     * Turrets do not use class-specific tick methods. Both tickers call the static clientTick and
     * serverTick on TileEntityTurretBaseNT, with the entity cast to that base. The same pair is
     * repeated for all thirteen turret types from here to TURRET_ARTY, so changing either base
     * method changes every turret at once.
     */
    public static final RegistryObject<BlockEntityType<TileEntityTurretChekhov>> TURRET_CHEKHOV = REG.blockEntity("turret_chekhov",
        () -> BlockEntities.ticking(TileEntityTurretChekhov::new,
            (level, pos, state, be) -> TileEntityTurretBaseNT.clientTick(level, pos, state, (TileEntityTurretBaseNT) be),
            (level, pos, state, be) -> TileEntityTurretBaseNT.serverTick(level, pos, state, (TileEntityTurretBaseNT) be),
            ModTurretBlocks.turret_chekhov.get()));

    /**
     * Same shared TileEntityTurretBaseNT client and server tickers as the other turrets. Only the
     * entity class, key and block differ.
     */
    public static final RegistryObject<BlockEntityType<TileEntityTurretFriendly>> TURRET_FRIENDLY = REG.blockEntity("turret_friendly",
        () -> BlockEntities.ticking(TileEntityTurretFriendly::new,
            (level, pos, state, be) -> TileEntityTurretBaseNT.clientTick(level, pos, state, (TileEntityTurretBaseNT) be),
            (level, pos, state, be) -> TileEntityTurretBaseNT.serverTick(level, pos, state, (TileEntityTurretBaseNT) be),
            ModTurretBlocks.turret_friendly.get()));

    /**
     * Shared turret tickers. This type is separate from TURRET_SENTRY_DAMAGED, which has its own
     * class and block.
     */
    public static final RegistryObject<BlockEntityType<TileEntityTurretSentry>> TURRET_SENTRY = REG.blockEntity("turret_sentry",
        () -> BlockEntities.ticking(TileEntityTurretSentry::new,
            (level, pos, state, be) -> TileEntityTurretBaseNT.clientTick(level, pos, state, (TileEntityTurretBaseNT) be),
            (level, pos, state, be) -> TileEntityTurretBaseNT.serverTick(level, pos, state, (TileEntityTurretBaseNT) be),
            ModTurretBlocks.turret_sentry.get()));

    /**
     * The damaged sentry gets its own entity class and block but runs the identical base ticker
     * pair.
     */
    public static final RegistryObject<BlockEntityType<TileEntityTurretSentryDamaged>> TURRET_SENTRY_DAMAGED = REG.blockEntity("turret_sentry_damaged",
        () -> BlockEntities.ticking(TileEntityTurretSentryDamaged::new,
            (level, pos, state, be) -> TileEntityTurretBaseNT.clientTick(level, pos, state, (TileEntityTurretBaseNT) be),
            (level, pos, state, be) -> TileEntityTurretBaseNT.serverTick(level, pos, state, (TileEntityTurretBaseNT) be),
            ModTurretBlocks.turret_sentry_damaged.get()));

    /**
     * Shared turret tickers, with TileEntityTurretHoward as the constructed class.
     */
    public static final RegistryObject<BlockEntityType<TileEntityTurretHoward>> TURRET_HOWARD = REG.blockEntity("turret_howard",
        () -> BlockEntities.ticking(TileEntityTurretHoward::new,
            (level, pos, state, be) -> TileEntityTurretBaseNT.clientTick(level, pos, state, (TileEntityTurretBaseNT) be),
            (level, pos, state, be) -> TileEntityTurretBaseNT.serverTick(level, pos, state, (TileEntityTurretBaseNT) be),
            ModTurretBlocks.turret_howard.get()));

    /**
     * The damaged Howard variant is registered separately from TURRET_HOWARD but uses the same
     * TileEntityTurretBaseNT calls.
     */
    public static final RegistryObject<BlockEntityType<TileEntityTurretHowardDamaged>> TURRET_HOWARD_DAMAGED = REG.blockEntity("turret_howard_damaged",
        () -> BlockEntities.ticking(TileEntityTurretHowardDamaged::new,
            (level, pos, state, be) -> TileEntityTurretBaseNT.clientTick(level, pos, state, (TileEntityTurretBaseNT) be),
            (level, pos, state, be) -> TileEntityTurretBaseNT.serverTick(level, pos, state, (TileEntityTurretBaseNT) be),
            ModTurretBlocks.turret_howard_damaged.get()));

    /**
     * Shared turret tickers on the turret_tauon block.
     */
    public static final RegistryObject<BlockEntityType<TileEntityTurretTauon>> TURRET_TAUON = REG.blockEntity("turret_tauon",
        () -> BlockEntities.ticking(TileEntityTurretTauon::new,
            (level, pos, state, be) -> TileEntityTurretBaseNT.clientTick(level, pos, state, (TileEntityTurretBaseNT) be),
            (level, pos, state, be) -> TileEntityTurretBaseNT.serverTick(level, pos, state, (TileEntityTurretBaseNT) be),
            ModTurretBlocks.turret_tauon.get()));

    /**
     * Shared turret tickers. Only the factory TileEntityTurretMaxwell::new distinguishes this
     * type.
     */
    public static final RegistryObject<BlockEntityType<TileEntityTurretMaxwell>> TURRET_MAXWELL = REG.blockEntity("turret_maxwell",
        () -> BlockEntities.ticking(TileEntityTurretMaxwell::new,
            (level, pos, state, be) -> TileEntityTurretBaseNT.clientTick(level, pos, state, (TileEntityTurretBaseNT) be),
            (level, pos, state, be) -> TileEntityTurretBaseNT.serverTick(level, pos, state, (TileEntityTurretBaseNT) be),
            ModTurretBlocks.turret_maxwell.get()));

    /**
     * Shared turret tickers on turret_jeremy.
     */
    public static final RegistryObject<BlockEntityType<TileEntityTurretJeremy>> TURRET_JEREMY = REG.blockEntity("turret_jeremy",
        () -> BlockEntities.ticking(TileEntityTurretJeremy::new,
            (level, pos, state, be) -> TileEntityTurretBaseNT.clientTick(level, pos, state, (TileEntityTurretBaseNT) be),
            (level, pos, state, be) -> TileEntityTurretBaseNT.serverTick(level, pos, state, (TileEntityTurretBaseNT) be),
            ModTurretBlocks.turret_jeremy.get()));

    /**
     * Shared turret tickers, with TileEntityTurretRichard as the constructed class.
     */
    public static final RegistryObject<BlockEntityType<TileEntityTurretRichard>> TURRET_RICHARD = REG.blockEntity("turret_richard",
        () -> BlockEntities.ticking(TileEntityTurretRichard::new,
            (level, pos, state, be) -> TileEntityTurretBaseNT.clientTick(level, pos, state, (TileEntityTurretBaseNT) be),
            (level, pos, state, be) -> TileEntityTurretBaseNT.serverTick(level, pos, state, (TileEntityTurretBaseNT) be),
            ModTurretBlocks.turret_richard.get()));

    /**
     * Shared turret tickers on turret_fritz.
     */
    public static final RegistryObject<BlockEntityType<TileEntityTurretFritz>> TURRET_FRITZ = REG.blockEntity("turret_fritz",
        () -> BlockEntities.ticking(TileEntityTurretFritz::new,
            (level, pos, state, be) -> TileEntityTurretBaseNT.clientTick(level, pos, state, (TileEntityTurretBaseNT) be),
            (level, pos, state, be) -> TileEntityTurretBaseNT.serverTick(level, pos, state, (TileEntityTurretBaseNT) be),
            ModTurretBlocks.turret_fritz.get()));

    /**
     * Shared turret tickers. The key is "turret_himars".
     */
    public static final RegistryObject<BlockEntityType<TileEntityTurretHIMARS>> TURRET_HIMARS = REG.blockEntity("turret_himars",
        () -> BlockEntities.ticking(TileEntityTurretHIMARS::new,
            (level, pos, state, be) -> TileEntityTurretBaseNT.clientTick(level, pos, state, (TileEntityTurretBaseNT) be),
            (level, pos, state, be) -> TileEntityTurretBaseNT.serverTick(level, pos, state, (TileEntityTurretBaseNT) be),
            ModTurretBlocks.turret_himars.get()));

    /**
     * Last of the thirteen turret registrations. It uses the same cast and base tickers as the
     * rest.
     */
    public static final RegistryObject<BlockEntityType<TileEntityTurretArty>> TURRET_ARTY = REG.blockEntity("turret_arty",
        () -> BlockEntities.ticking(TileEntityTurretArty::new,
            (level, pos, state, be) -> TileEntityTurretBaseNT.clientTick(level, pos, state, (TileEntityTurretBaseNT) be),
            (level, pos, state, be) -> TileEntityTurretBaseNT.serverTick(level, pos, state, (TileEntityTurretBaseNT) be),
            ModTurretBlocks.turret_arty.get()));

    /**
     * The key is "machine_battery_socket", from ModBatteryBlocks rather than ModMachineBlocks.
     * Server-only.
     */
    public static final RegistryObject<BlockEntityType<TileEntityBatterySocket>> BATTERY_SOCKET = REG.blockEntity("machine_battery_socket",
        () -> BlockEntities.serverTicking(TileEntityBatterySocket::new,
            (level, pos, state, be) -> TileEntityBatterySocket.serverTick(level, pos, state, be),
            ModBatteryBlocks.machine_battery_socket.get()));

    /**
     * Two-sided. The REDD battery has both a client and a server ticker, while the socket above
     * has only a server one.
     */
    public static final RegistryObject<BlockEntityType<TileEntityBatteryREDD>> BATTERY_REDD = REG.blockEntity("machine_battery_redd",
        () -> BlockEntities.ticking(TileEntityBatteryREDD::new,
            (level, pos, state, be) -> TileEntityBatteryREDD.clientTick(level, pos, state, be),
            (level, pos, state, be) -> TileEntityBatteryREDD.serverTick(level, pos, state, be),
            ModBatteryBlocks.machine_battery_redd.get()));

    /**
     * The three crate tiers share the TileEntityCrate class. Each factory is a lambda that
     * captures its CrateType, so an entity knows its tier from construction, for example new
     * TileEntityCrate(CrateType.IRON, pos, state) on crate_iron. There is no ticker. The static
     * block further down hands this entry back to CrateType.IRON.
     */
    public static final RegistryObject<BlockEntityType<TileEntityCrate>> CRATE_IRON = REG.blockEntity("crate_iron",
        () -> BlockEntities.type((pos, state) -> new TileEntityCrate(CrateType.IRON, pos, state),
            ModStorageBlocks.crate_iron.get()));

    /**
     * Steel tier of the shared crate class. It captures CrateType.STEEL and is linked back to that
     * constant in the static block.
     */
    public static final RegistryObject<BlockEntityType<TileEntityCrate>> CRATE_STEEL = REG.blockEntity("crate_steel",
        () -> BlockEntities.type((pos, state) -> new TileEntityCrate(CrateType.STEEL, pos, state),
            ModStorageBlocks.crate_steel.get()));

    /**
     * Desh tier. It captures CrateType.DESH and is likewise handed back to it below.
     */
    public static final RegistryObject<BlockEntityType<TileEntityCrate>> CRATE_DESH = REG.blockEntity("crate_desh",
        () -> BlockEntities.type((pos, state) -> new TileEntityCrate(CrateType.DESH, pos, state),
            ModStorageBlocks.crate_desh.get()));

    /**
     * Type-only, so the supply crate gets no tick callback. It is not wired into the static block,
     * unlike the three tiered crates.
     */
    public static final RegistryObject<BlockEntityType<TileEntityCrateSupply>> CRATE_SUPPLY = REG.blockEntity("crate_supply",
        () -> BlockEntities.type(TileEntityCrateSupply::new,
            ModStorageBlocks.crate_supply.get()));

    /**
     * The four mass-storage types come from the massStorage helper, one per MassStorageType
     * constant. Each must appear above the static block, which reads all four fields.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMassStorage>> MASS_STORAGE_WOOD = massStorage(MassStorageType.WOOD, ModStorageBlocks.mass_storage_wood);
    /**
     * Iron tier: MassStorageType.IRON paired with mass_storage_iron.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMassStorage>> MASS_STORAGE_IRON = massStorage(MassStorageType.IRON, ModStorageBlocks.mass_storage_iron);
    /**
     * Desh tier: MassStorageType.DESH paired with mass_storage_desh.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMassStorage>> MASS_STORAGE_DESH = massStorage(MassStorageType.DESH, ModStorageBlocks.mass_storage_desh);
    /**
     * Uses the constant MASS with the block named mass_storage. The field has no tier suffix,
     * unlike the three above.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMassStorage>> MASS_STORAGE = massStorage(MassStorageType.MASS, ModStorageBlocks.mass_storage);

    /**
     * Type-only, with no ticker. TemplateCrateLayout receives this entry's supplier in the static
     * block, so the field must stay declared before it.
     */
    public static final RegistryObject<BlockEntityType<TileEntityCrateTemplate>> CRATE_TEMPLATE = REG.blockEntity("crate_template",
        () -> BlockEntities.type(TileEntityCrateTemplate::new,
            ModStorageBlocks.crate_template.get()));

    // Storage types resolve their block entity types lazily through these suppliers.
    static {
        // The method reference CRATE_IRON::get captures CRATE_IRON when this line runs, but calls
        // get() only when the enum later invokes the supplier. The block must stay below every
        // field it reads, because static initialisation runs top to bottom and the receivers are
        // captured here.
        CrateType.IRON.setTypeSupplier(CRATE_IRON::get);
        CrateType.STEEL.setTypeSupplier(CRATE_STEEL::get);
        CrateType.DESH.setTypeSupplier(CRATE_DESH::get);

        // Each MassStorageType constant receives the supplier of the type built for it: WOOD to
        // MASS_STORAGE_WOOD, IRON to MASS_STORAGE_IRON, DESH to MASS_STORAGE_DESH, MASS to
        // MASS_STORAGE. Swapping two lines would hand a constant the other tier's type.
        MassStorageType.WOOD.setBlockEntityTypeSupplier(MASS_STORAGE_WOOD::get);
        MassStorageType.IRON.setBlockEntityTypeSupplier(MASS_STORAGE_IRON::get);
        MassStorageType.DESH.setBlockEntityTypeSupplier(MASS_STORAGE_DESH::get);
        MassStorageType.MASS.setBlockEntityTypeSupplier(MASS_STORAGE::get);

        // TemplateCrateLayout takes its supplier through a static setter on the class itself, not
        // on an enum constant, so only one template-crate type exists.
        TemplateCrateLayout.setBlockEntityTypeSupplier(CRATE_TEMPLATE::get);
    }

    /**
     * Only the block machine_electric_furnace_off is listed. A TileEntityMachineElectricFurnace is
     * accepted only on that block. Server-only.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineElectricFurnace>> MACHINE_ELECTRIC_FURNACE = REG.blockEntity("machine_electric_furnace",
            () -> BlockEntities.serverTicking(TileEntityMachineElectricFurnace::new,
                    (level, pos, state, be) -> TileEntityMachineElectricFurnace.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_electric_furnace_off.get()));

    /**
     * Server-only registration for the arc welder on a single block.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineArcWelder>> MACHINE_ARC_WELDER = REG.blockEntity("machine_arc_welder",
            () -> BlockEntities.serverTicking(TileEntityMachineArcWelder::new,
                    (level, pos, state, be) -> TileEntityMachineArcWelder.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_arc_welder.get()));

    /**
     * The factory is ModBlockEntities::newIntake rather than a constructor reference, because
     * TileEntityMachineIntake's constructor takes the BlockEntityType as its first argument. Both
     * tickers are the intake's own statics, client first.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineIntake>> MACHINE_INTAKE = REG.blockEntity("machine_intake",
            () -> BlockEntities.ticking(ModBlockEntities::newIntake,
                    (level, pos, state, be) -> TileEntityMachineIntake.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityMachineIntake.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_intake.get()));

    /**
     * Reads MACHINE_INTAKE.get() each time an intake is constructed. The field initialiser above
     * only refers to this method and never calls it. The self-reference is resolved when an entity
     * is made, not while the field is being assigned.
     */
    private static TileEntityMachineIntake newIntake(BlockPos pos, BlockState state) {
        return new TileEntityMachineIntake(MACHINE_INTAKE.get(), pos, state);
    }

    /**
     * The same static MachineFan.TileEntityFan.tick is passed as both the client and the server
     * ticker, so one method runs on both sides. The key is "fan".
     */
    public static final RegistryObject<BlockEntityType<MachineFan.TileEntityFan>> MACHINE_FAN = REG.blockEntity("fan",
            () -> BlockEntities.ticking(ModBlockEntities::newFan,
                    (level, pos, state, be) -> MachineFan.TileEntityFan.tick(level, pos, state, be),
                    (level, pos, state, be) -> MachineFan.TileEntityFan.tick(level, pos, state, be),
                    ModMachineBlocks.fan.get()));

    /**
     * Same approach as newIntake: the fan's constructor takes its own type, read from MACHINE_FAN
     * when an entity is created rather than during field initialisation.
     */
    private static MachineFan.TileEntityFan newFan(BlockPos pos, BlockState state) {
        return new MachineFan.TileEntityFan(MACHINE_FAN.get(), pos, state);
    }


    /**
     * The key and the single block are both the "_off" name. Server-only, through
     * TileEntityFurnaceBrick.serverTick.
     */
    public static final RegistryObject<BlockEntityType<TileEntityFurnaceBrick>> FURNACE_BRICK = REG.blockEntity("machine_furnace_brick_off",
            () -> BlockEntities.serverTicking(TileEntityFurnaceBrick::new,
                    (level, pos, state, be) -> TileEntityFurnaceBrick.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_furnace_brick_off.get()));

    /**
     * Two-sided registration for the iron furnace.
     */
    public static final RegistryObject<BlockEntityType<TileEntityFurnaceIron>> FURNACE_IRON = REG.blockEntity("furnace_iron",
            () -> BlockEntities.ticking(TileEntityFurnaceIron::new,
                    (level, pos, state, be) -> TileEntityFurnaceIron.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityFurnaceIron.serverTick(level, pos, state, be),
                    ModMachineBlocks.furnace_iron.get()));

    /**
     * Two-sided. The steel furnace has its own class and block, with the same ticker arrangement
     * as the iron one.
     */
    public static final RegistryObject<BlockEntityType<TileEntityFurnaceSteel>> FURNACE_STEEL = REG.blockEntity("furnace_steel",
            () -> BlockEntities.ticking(TileEntityFurnaceSteel::new,
                    (level, pos, state, be) -> TileEntityFurnaceSteel.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityFurnaceSteel.serverTick(level, pos, state, be),
                    ModMachineBlocks.furnace_steel.get()));

    /**
     * Server-only registration for the shredder.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineShredder>> MACHINE_SHREDDER = REG.blockEntity("machine_shredder",
            () -> BlockEntities.serverTicking(TileEntityMachineShredder::new,
                    (level, pos, state, be) -> TileEntityMachineShredder.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_shredder.get()));

    /**
     * Two-sided. The powered press has its own class, separate from MACHINE_PRESS below.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineEPress>> MACHINE_EPRESS = REG.blockEntity("machine_epress",
            () -> BlockEntities.ticking(TileEntityMachineEPress::new,
                    (level, pos, state, be) -> TileEntityMachineEPress.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityMachineEPress.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_epress.get()));

    /**
     * Two-sided registration for TileEntityMachinePress on machine_press.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachinePress>> MACHINE_PRESS = REG.blockEntity("machine_press",
            () -> BlockEntities.ticking(TileEntityMachinePress::new,
                    (level, pos, state, be) -> TileEntityMachinePress.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityMachinePress.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_press.get()));

    /**
     * Two-sided registration for the ammo press.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineAmmoPress>> MACHINE_AMMO_PRESS = REG.blockEntity("machine_ammo_press",
            () -> BlockEntities.ticking(TileEntityMachineAmmoPress::new,
                    (level, pos, state, be) -> TileEntityMachineAmmoPress.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityMachineAmmoPress.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_ammo_press.get()));

    /**
     * Two-sided. The sawmill is keyed "machine_sawmill", with both tickers on TileEntitySawmill.
     */
    public static final RegistryObject<BlockEntityType<TileEntitySawmill>> MACHINE_SAWMILL = REG.blockEntity("machine_sawmill",
            () -> BlockEntities.ticking(TileEntitySawmill::new,
                    (level, pos, state, be) -> TileEntitySawmill.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntitySawmill.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_sawmill.get()));

    /**
     * Two-sided. The machine_assembly_machine block is also accepted by PROXY_CELL.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineAssemblyMachine>> MACHINE_ASSEMBLY_MACHINE = REG.blockEntity("machine_assembly_machine",
            () -> BlockEntities.ticking(TileEntityMachineAssemblyMachine::new,
                    (level, pos, state, be) -> TileEntityMachineAssemblyMachine.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityMachineAssemblyMachine.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_assembly_machine.get()));

    /**
     * Two-sided. Unlike the assembly machine, the assembly factory's block is not listed for
     * PROXY_CELL.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineAssemblyFactory>> MACHINE_ASSEMBLY_FACTORY = REG.blockEntity("machine_assembly_factory",
            () -> BlockEntities.ticking(TileEntityMachineAssemblyFactory::new,
                    (level, pos, state, be) -> TileEntityMachineAssemblyFactory.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityMachineAssemblyFactory.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_assembly_factory.get()));

    /**
     * The key is "machine_precass". Two-sided. This block is also accepted by PROXY_CELL.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachinePrecAss>> MACHINE_PREC_ASS = REG.blockEntity("machine_precass",
            () -> BlockEntities.ticking(TileEntityMachinePrecAss::new,
                    (level, pos, state, be) -> TileEntityMachinePrecAss.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityMachinePrecAss.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_precass.get()));

    /**
     * Server-only. The first of the PA group, each on its own block.
     */
    public static final RegistryObject<BlockEntityType<TileEntityPASource>> PA_SOURCE = REG.blockEntity("pa_source",
            () -> BlockEntities.serverTicking(TileEntityPASource::new,
                    (level, pos, state, be) -> TileEntityPASource.serverTick(level, pos, state, be),
                    ModMachineBlocks.pa_source.get()));

    /**
     * Type-only, so the beamline gets no tick callback, while the other PA parts tick on the
     * server.
     */
    public static final RegistryObject<BlockEntityType<TileEntityPABeamline>> PA_BEAMLINE = REG.blockEntity("pa_beamline",
            () -> BlockEntities.type(TileEntityPABeamline::new,
                    ModMachineBlocks.pa_beamline.get()));

    /**
     * Server-only registration for the PA RFC.
     */
    public static final RegistryObject<BlockEntityType<TileEntityPARFC>> PA_RFC = REG.blockEntity("pa_rfc",
            () -> BlockEntities.serverTicking(TileEntityPARFC::new,
                    (level, pos, state, be) -> TileEntityPARFC.serverTick(level, pos, state, be),
                    ModMachineBlocks.pa_rfc.get()));

    /**
     * Server-only registration for the PA quadrupole.
     */
    public static final RegistryObject<BlockEntityType<TileEntityPAQuadrupole>> PA_QUADRUPOLE = REG.blockEntity("pa_quadrupole",
            () -> BlockEntities.serverTicking(TileEntityPAQuadrupole::new,
                    (level, pos, state, be) -> TileEntityPAQuadrupole.serverTick(level, pos, state, be),
                    ModMachineBlocks.pa_quadrupole.get()));

    /**
     * Server-only. The dipole's ticker forwards to its own static serverTick.
     */
    public static final RegistryObject<BlockEntityType<TileEntityPADipole>> PA_DIPOLE = REG.blockEntity("pa_dipole",
            () -> BlockEntities.serverTicking(TileEntityPADipole::new,
                    (level, pos, state, be) -> TileEntityPADipole.serverTick(level, pos, state, be),
                    ModMachineBlocks.pa_dipole.get()));

    /**
     * Server-only. Last of the PA registrations.
     */
    public static final RegistryObject<BlockEntityType<TileEntityPADetector>> PA_DETECTOR = REG.blockEntity("pa_detector",
            () -> BlockEntities.serverTicking(TileEntityPADetector::new,
                    (level, pos, state, be) -> TileEntityPADetector.serverTick(level, pos, state, be),
                    ModMachineBlocks.pa_detector.get()));

    /**
     * Two-sided. machine_chemical_plant is also one of PROXY_CELL's blocks.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineChemicalPlant>> MACHINE_CHEMICAL_PLANT = REG.blockEntity("machine_chemical_plant",
            () -> BlockEntities.ticking(TileEntityMachineChemicalPlant::new,
                    (level, pos, state, be) -> TileEntityMachineChemicalPlant.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityMachineChemicalPlant.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_chemical_plant.get()));

    /**
     * Two-sided. The chemical factory block is not among PROXY_CELL's blocks.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineChemicalFactory>> MACHINE_CHEMICAL_FACTORY = REG.blockEntity("machine_chemical_factory",
            () -> BlockEntities.ticking(TileEntityMachineChemicalFactory::new,
                    (level, pos, state, be) -> TileEntityMachineChemicalFactory.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityMachineChemicalFactory.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_chemical_factory.get()));

    /**
     * Two-sided registration for the mixer.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineMixer>> MACHINE_MIXER = REG.blockEntity("machine_mixer",
            () -> BlockEntities.ticking(TileEntityMachineMixer::new,
                    (level, pos, state, be) -> TileEntityMachineMixer.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityMachineMixer.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_mixer.get()));

    /**
     * Two-sided registration for the exposure chamber.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineExposureChamber>> MACHINE_EXPOSURE_CHAMBER = REG.blockEntity("machine_exposure_chamber",
            () -> BlockEntities.ticking(TileEntityMachineExposureChamber::new,
                    (level, pos, state, be) -> TileEntityMachineExposureChamber.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityMachineExposureChamber.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_exposure_chamber.get()));

    /**
     * Two-sided registration for the blast furnace.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineBlastFurnace>> MACHINE_BLAST_FURNACE = REG.blockEntity("machine_blast_furnace",
            () -> BlockEntities.ticking(TileEntityMachineBlastFurnace::new,
                    (level, pos, state, be) -> TileEntityMachineBlastFurnace.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityMachineBlastFurnace.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_blast_furnace.get()));

    /**
     * Two-sided. machine_purex is also accepted by PROXY_CELL.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachinePUREX>> MACHINE_PUREX = REG.blockEntity("machine_purex",
            () -> BlockEntities.ticking(TileEntityMachinePUREX::new,
                    (level, pos, state, be) -> TileEntityMachinePUREX.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityMachinePUREX.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_purex.get()));

    /**
     * Two-sided. machine_rockmill is also accepted by PROXY_CELL.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineRockMill>> MACHINE_ROCKMILL = REG.blockEntity("machine_rockmill",
            () -> BlockEntities.ticking(TileEntityMachineRockMill::new,
                    (level, pos, state, be) -> TileEntityMachineRockMill.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityMachineRockMill.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_rockmill.get()));

    /**
     * Server-only registration for the supercomputer.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineSuperComputer>> MACHINE_SUPERCOMPUTER = REG.blockEntity("machine_supercomputer",
            () -> BlockEntities.serverTicking(TileEntityMachineSuperComputer::new,
                    (level, pos, state, be) -> TileEntityMachineSuperComputer.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_supercomputer.get()));

    /**
     * Server-only registration for the tape drive.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineTapeDrive>> MACHINE_TAPE_DRIVE = REG.blockEntity("machine_tape_drive",
            () -> BlockEntities.serverTicking(TileEntityMachineTapeDrive::new,
                    (level, pos, state, be) -> TileEntityMachineTapeDrive.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_tape_drive.get()));

    /**
     * Server-only registration for the soldering station.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineSolderingStation>> MACHINE_SOLDERING_STATION = REG.blockEntity("machine_soldering_station",
            () -> BlockEntities.serverTicking(TileEntityMachineSolderingStation::new,
                    (level, pos, state, be) -> TileEntityMachineSolderingStation.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_soldering_station.get()));

    /**
     * The field is MACHINE_ARC_FURNACE while the class is TileEntityMachineArcFurnaceLarge.
     * Two-sided. Its block is also accepted by PROXY_CELL.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineArcFurnaceLarge>> MACHINE_ARC_FURNACE = REG.blockEntity("machine_arc_furnace",
            () -> BlockEntities.ticking(TileEntityMachineArcFurnaceLarge::new,
                    (level, pos, state, be) -> TileEntityMachineArcFurnaceLarge.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityMachineArcFurnaceLarge.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_arc_furnace.get()));

    /**
     * Two-sided registration for the crystallizer.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineCrystallizer>> MACHINE_CRYSTALLIZER = REG.blockEntity("machine_crystallizer",
            () -> BlockEntities.ticking(TileEntityMachineCrystallizer::new,
                    (level, pos, state, be) -> TileEntityMachineCrystallizer.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityMachineCrystallizer.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_crystallizer.get()));

    /**
     * Two-sided registration for the centrifuge.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineCentrifuge>> MACHINE_CENTRIFUGE = REG.blockEntity("machine_centrifuge",
            () -> BlockEntities.ticking(TileEntityMachineCentrifuge::new,
                    (level, pos, state, be) -> TileEntityMachineCentrifuge.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityMachineCentrifuge.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_centrifuge.get()));

    /**
     * Two-sided registration for the cyclotron.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineCyclotron>> MACHINE_CYCLOTRON = REG.blockEntity("machine_cyclotron",
            () -> BlockEntities.ticking(TileEntityMachineCyclotron::new,
                    (level, pos, state, be) -> TileEntityMachineCyclotron.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityMachineCyclotron.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_cyclotron.get()));

    /**
     * The key is "machine_gascent". Two-sided, with both tickers on TileEntityMachineGasCent.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineGasCent>> MACHINE_GAS_CENT = REG.blockEntity("machine_gascent",
            () -> BlockEntities.ticking(TileEntityMachineGasCent::new,
                    (level, pos, state, be) -> TileEntityMachineGasCent.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityMachineGasCent.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_gascent.get()));

    /**
     * Two-sided registration for the electrolyser.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineElectrolyser>> MACHINE_ELECTROLYSER = REG.blockEntity("machine_electrolyser",
            () -> BlockEntities.ticking(TileEntityMachineElectrolyser::new,
                    (level, pos, state, be) -> TileEntityMachineElectrolyser.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityMachineElectrolyser.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_electrolyser.get()));

    /**
     * Server-only registration for the SILEX machine.
     */
    public static final RegistryObject<BlockEntityType<TileEntitySILEX>> MACHINE_SILEX = REG.blockEntity("machine_silex",
            () -> BlockEntities.serverTicking(TileEntitySILEX::new,
                    (level, pos, state, be) -> TileEntitySILEX.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_silex.get()));

    /**
     * Two-sided registration for the FEL.
     */
    public static final RegistryObject<BlockEntityType<TileEntityFEL>> MACHINE_FEL = REG.blockEntity("machine_fel",
            () -> BlockEntities.ticking(TileEntityFEL::new,
                    (level, pos, state, be) -> TileEntityFEL.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityFEL.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_fel.get()));

    /**
     * The key is "machine_well". The server ticker calls the shared
     * TileEntityOilDrillBase.serverTick on the entity cast to that base, the same method the
     * pumpjack and the fracking tower use. There is no client ticker.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineOilWell>> MACHINE_OIL_WELL = REG.blockEntity("machine_well",
            () -> BlockEntities.serverTicking(TileEntityMachineOilWell::new,
                    (level, pos, state, be) -> TileEntityOilDrillBase.serverTick(level, pos, state, (TileEntityOilDrillBase) be),
                    ModMachineBlocks.machine_well.get()));

    /**
     * Mixes sources: the client ticker is the pumpjack's own clientTick, while the server ticker
     * is the shared TileEntityOilDrillBase.serverTick used by the oil well and the fracking tower.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachinePumpjack>> MACHINE_PUMPJACK = REG.blockEntity("machine_pumpjack",
            () -> BlockEntities.ticking(TileEntityMachinePumpjack::new,
                    (level, pos, state, be) -> TileEntityMachinePumpjack.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityOilDrillBase.serverTick(level, pos, state, (TileEntityOilDrillBase) be),
                    ModMachineBlocks.machine_pumpjack.get()));

    /**
     * Two-sided registration for the diesel machine.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineDiesel>> MACHINE_DIESEL = REG.blockEntity("machine_diesel",
            () -> BlockEntities.ticking(TileEntityMachineDiesel::new,
                    (level, pos, state, be) -> TileEntityMachineDiesel.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityMachineDiesel.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_diesel.get()));

    /**
     * Server-only, through the shared oil-drill base ticker. Unlike the pumpjack, it has no client
     * ticker.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineFrackingTower>> MACHINE_FRACKING_TOWER = REG.blockEntity("machine_fracking_tower",
            () -> BlockEntities.serverTicking(TileEntityMachineFrackingTower::new,
                    (level, pos, state, be) -> TileEntityOilDrillBase.serverTick(level, pos, state, (TileEntityOilDrillBase) be),
                    ModMachineBlocks.machine_fracking_tower.get()));

    /**
     * Two-sided registration for the vacuum distiller.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineVacuumDistill>> MACHINE_VACUUM_DISTILL = REG.blockEntity("machine_vacuum_distill",
            () -> BlockEntities.ticking(TileEntityMachineVacuumDistill::new,
                    (level, pos, state, be) -> TileEntityMachineVacuumDistill.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityMachineVacuumDistill.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_vacuum_distill.get()));

    /**
     * Server-only registration for the catalytic reformer.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineCatalyticReformer>> MACHINE_CATALYTIC_REFORMER = REG.blockEntity("machine_catalytic_reformer",
            () -> BlockEntities.serverTicking(TileEntityMachineCatalyticReformer::new,
                    (level, pos, state, be) -> TileEntityMachineCatalyticReformer.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_catalytic_reformer.get()));

    /**
     * Server-only registration for the catalytic cracker.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineCatalyticCracker>> MACHINE_CATALYTIC_CRACKER = REG.blockEntity("machine_catalytic_cracker",
            () -> BlockEntities.serverTicking(TileEntityMachineCatalyticCracker::new,
                    (level, pos, state, be) -> TileEntityMachineCatalyticCracker.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_catalytic_cracker.get()));

    /**
     * Server-only registration for the hydrotreater.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineHydrotreater>> MACHINE_HYDROTREATER = REG.blockEntity("machine_hydrotreater",
            () -> BlockEntities.serverTicking(TileEntityMachineHydrotreater::new,
                    (level, pos, state, be) -> TileEntityMachineHydrotreater.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_hydrotreater.get()));

    /**
     * Two-sided registration for the coker.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineCoker>> MACHINE_COKER = REG.blockEntity("machine_coker",
            () -> BlockEntities.ticking(TileEntityMachineCoker::new,
                    (level, pos, state, be) -> TileEntityMachineCoker.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityMachineCoker.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_coker.get()));

    /**
     * The key is "machine_furnace_combination" while the field is FURNACE_COMBINATION. Two-sided.
     */
    public static final RegistryObject<BlockEntityType<TileEntityFurnaceCombination>> FURNACE_COMBINATION = REG.blockEntity("machine_furnace_combination",
            () -> BlockEntities.ticking(TileEntityFurnaceCombination::new,
                    (level, pos, state, be) -> TileEntityFurnaceCombination.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityFurnaceCombination.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_furnace_combination.get()));

    /**
     * Two-sided registration for the pyro oven.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachinePyroOven>> MACHINE_PYROOVEN = REG.blockEntity("machine_pyrooven",
            () -> BlockEntities.ticking(TileEntityMachinePyroOven::new,
                    (level, pos, state, be) -> TileEntityMachinePyroOven.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityMachinePyroOven.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_pyrooven.get()));

    /**
     * Two-sided registration for the autosaw.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineAutosaw>> MACHINE_AUTOSAW = REG.blockEntity("machine_autosaw",
            () -> BlockEntities.ticking(TileEntityMachineAutosaw::new,
                    (level, pos, state, be) -> TileEntityMachineAutosaw.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityMachineAutosaw.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_autosaw.get()));

    /**
     * Two-sided registration for the combustion engine.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineCombustionEngine>> MACHINE_COMBUSTION_ENGINE = REG.blockEntity("machine_combustion_engine",
            () -> BlockEntities.ticking(TileEntityMachineCombustionEngine::new,
                    (level, pos, state, be) -> TileEntityMachineCombustionEngine.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityMachineCombustionEngine.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_combustion_engine.get()));

    /**
     * Two-sided registration for the refueler.
     */
    public static final RegistryObject<BlockEntityType<TileEntityRefueler>> REFUELER = REG.blockEntity("refueler",
            () -> BlockEntities.ticking(TileEntityRefueler::new,
                    (level, pos, state, be) -> TileEntityRefueler.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityRefueler.serverTick(level, pos, state, be),
                    ModMachineBlocks.refueler.get()));

    /**
     * The client ticker is TileEntityMachineCompressor's own. The server ticker is the shared
     * TileEntityMachineCompressorBase.serverTick with a cast, which the compact compressor also
     * uses.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineCompressor>> MACHINE_COMPRESSOR = REG.blockEntity("machine_compressor",
            () -> BlockEntities.ticking(TileEntityMachineCompressor::new,
                    (level, pos, state, be) -> TileEntityMachineCompressor.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityMachineCompressorBase.serverTick(level, pos, state, (TileEntityMachineCompressorBase) be),
                    ModMachineBlocks.machine_compressor.get()));

    /**
     * Server-only, through the shared compressor base ticker. Unlike MACHINE_COMPRESSOR, it has no
     * client ticker.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineCompressorCompact>> MACHINE_COMPRESSOR_COMPACT = REG.blockEntity("machine_compressor_compact",
            () -> BlockEntities.serverTicking(TileEntityMachineCompressorCompact::new,
                    (level, pos, state, be) -> TileEntityMachineCompressorBase.serverTick(level, pos, state, (TileEntityMachineCompressorBase) be),
                    ModMachineBlocks.machine_compressor_compact.get()));

    /**
     * Two-sided. Both tickers are BlockEntityDecon's own statics.
     */
    public static final RegistryObject<BlockEntityType<BlockEntityDecon>> DECON = REG.blockEntity("decon",
            () -> BlockEntities.ticking(BlockEntityDecon::new,
                    (level, pos, state, be) -> BlockEntityDecon.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> BlockEntityDecon.serverTick(level, pos, state, be),
                    ModMachineBlocks.decon.get()));

    /**
     * Server-only registration for the solar boiler.
     */
    public static final RegistryObject<BlockEntityType<TileEntitySolarBoiler>> MACHINE_SOLAR_BOILER = REG.blockEntity("machine_solar_boiler",
            () -> BlockEntities.serverTicking(TileEntitySolarBoiler::new,
                    (level, pos, state, be) -> TileEntitySolarBoiler.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_solar_boiler.get()));

    /**
     * Server-only registration for the solar mirror.
     */
    public static final RegistryObject<BlockEntityType<TileEntitySolarMirror>> SOLAR_MIRROR = REG.blockEntity("solar_mirror",
            () -> BlockEntities.serverTicking(TileEntitySolarMirror::new,
                    (level, pos, state, be) -> TileEntitySolarMirror.serverTick(level, pos, state, be),
                    ModMachineBlocks.solar_mirror.get()));

    /**
     * The key is "cooling_tower_small" while the block is machine_tower_small. Two-sided.
     */
    public static final RegistryObject<BlockEntityType<TileEntityTowerSmall>> MACHINE_TOWER_SMALL = REG.blockEntity("cooling_tower_small",
            () -> BlockEntities.ticking(TileEntityTowerSmall::new,
                    (level, pos, state, be) -> TileEntityTowerSmall.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityTowerSmall.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_tower_small.get()));

    /**
     * The key is "cooling_tower_large" while the block is machine_tower_large. Two-sided.
     */
    public static final RegistryObject<BlockEntityType<TileEntityTowerLarge>> MACHINE_TOWER_LARGE = REG.blockEntity("cooling_tower_large",
            () -> BlockEntities.ticking(TileEntityTowerLarge::new,
                    (level, pos, state, be) -> TileEntityTowerLarge.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityTowerLarge.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_tower_large.get()));

    /**
     * The key is "machine_flare" while the field is MACHINE_GAS_FLARE. Two-sided.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineGasFlare>> MACHINE_GAS_FLARE = REG.blockEntity("machine_flare",
            () -> BlockEntities.ticking(TileEntityMachineGasFlare::new,
                    (level, pos, state, be) -> TileEntityMachineGasFlare.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityMachineGasFlare.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_flare.get()));

    /**
     * Both tickers are the shared statics on TileEntityChimneyBase with the entity cast.
     * CHIMNEY_INDUSTRIAL uses the same pair, so both chimneys change together.
     */
    public static final RegistryObject<BlockEntityType<TileEntityChimneyBrick>> CHIMNEY_BRICK = REG.blockEntity("chimney_brick",
            () -> BlockEntities.ticking(TileEntityChimneyBrick::new,
                    (level, pos, state, be) -> TileEntityChimneyBase.clientTick(level, pos, state, (TileEntityChimneyBase) be),
                    (level, pos, state, be) -> TileEntityChimneyBase.serverTick(level, pos, state, (TileEntityChimneyBase) be),
                    ModMachineBlocks.chimney_brick.get()));

    /**
     * Shares both TileEntityChimneyBase tickers with CHIMNEY_BRICK. Only the class, key and block
     * differ.
     */
    public static final RegistryObject<BlockEntityType<TileEntityChimneyIndustrial>> CHIMNEY_INDUSTRIAL = REG.blockEntity("chimney_industrial",
            () -> BlockEntities.ticking(TileEntityChimneyIndustrial::new,
                    (level, pos, state, be) -> TileEntityChimneyBase.clientTick(level, pos, state, (TileEntityChimneyBase) be),
                    (level, pos, state, be) -> TileEntityChimneyBase.serverTick(level, pos, state, (TileEntityChimneyBase) be),
                    ModMachineBlocks.chimney_industrial.get()));

    /**
     * Server-only registration for the fraction tower.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineFractionTower>> MACHINE_FRACTION_TOWER = REG.blockEntity("machine_fraction_tower",
            () -> BlockEntities.serverTicking(TileEntityMachineFractionTower::new,
                    (level, pos, state, be) -> TileEntityMachineFractionTower.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_fraction_tower.get()));

    /**
     * Type-only, so the spacer gets no ticker. Its block is fraction_spacer.
     */
    public static final RegistryObject<BlockEntityType<TileEntitySpacer>> FRACTION_SPACER = REG.blockEntity("fraction_spacer",
            () -> BlockEntities.type(TileEntitySpacer::new,
                    ModMachineBlocks.fraction_spacer.get()));

    /**
     * Server-only registration for the liquefactor.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineLiquefactor>> MACHINE_LIQUEFACTOR = REG.blockEntity("machine_liquefactor",
            () -> BlockEntities.serverTicking(TileEntityMachineLiquefactor::new,
                    (level, pos, state, be) -> TileEntityMachineLiquefactor.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_liquefactor.get()));

    /**
     * Server-only registration for the solidifier.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineSolidifier>> MACHINE_SOLIDIFIER = REG.blockEntity("machine_solidifier",
            () -> BlockEntities.serverTicking(TileEntityMachineSolidifier::new,
                    (level, pos, state, be) -> TileEntityMachineSolidifier.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_solidifier.get()));

    /**
     * Two-sided registration for the refinery.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineRefinery>> MACHINE_REFINERY = REG.blockEntity("machine_refinery",
            () -> BlockEntities.ticking(TileEntityMachineRefinery::new,
                    (level, pos, state, be) -> TileEntityMachineRefinery.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityMachineRefinery.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_refinery.get()));

    /**
     * The key is "heat_boiler" but the only valid block is machine_boiler. Two-sided, through
     * TileEntityHeatBoiler.
     */
    public static final RegistryObject<BlockEntityType<TileEntityHeatBoiler>> HEAT_BOILER = REG.blockEntity("heat_boiler",
            () -> BlockEntities.ticking(TileEntityHeatBoiler::new,
                    (level, pos, state, be) -> TileEntityHeatBoiler.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityHeatBoiler.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_boiler.get()));

    /**
     * Two-sided registration for the industrial boiler.
     */
    public static final RegistryObject<BlockEntityType<TileEntityHeatBoilerIndustrial>> MACHINE_INDUSTRIAL_BOILER = REG.blockEntity("machine_industrial_boiler",
            () -> BlockEntities.ticking(TileEntityHeatBoilerIndustrial::new,
                    (level, pos, state, be) -> TileEntityHeatBoilerIndustrial.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityHeatBoilerIndustrial.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_industrial_boiler.get()));

    /**
     * Server-only registration for the oil burner heater.
     */
    public static final RegistryObject<BlockEntityType<TileEntityHeaterOilburner>> HEATER_OILBURNER = REG.blockEntity("heater_oilburner",
            () -> BlockEntities.serverTicking(TileEntityHeaterOilburner::new,
                    (level, pos, state, be) -> TileEntityHeaterOilburner.serverTick(level, pos, state, be),
                    ModMachineBlocks.heater_oilburner.get()));

    /**
     * Two-sided registration for the wood burner.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineWoodBurner>> MACHINE_WOOD_BURNER = REG.blockEntity("machine_wood_burner",
            () -> BlockEntities.ticking(TileEntityMachineWoodBurner::new,
                    (level, pos, state, be) -> TileEntityMachineWoodBurner.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityMachineWoodBurner.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_wood_burner.get()));

    /**
     * Server-only registration for the mining laser.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineMiningLaser>> MACHINE_MINING_LASER = REG.blockEntity("machine_mining_laser",
            () -> BlockEntities.serverTicking(TileEntityMachineMiningLaser::new,
                    (level, pos, state, be) -> TileEntityMachineMiningLaser.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_mining_laser.get()));

    /**
     * Server-only registration for the crucible.
     */
    public static final RegistryObject<BlockEntityType<TileEntityCrucible>> MACHINE_CRUCIBLE = REG.blockEntity("machine_crucible",
            () -> BlockEntities.serverTicking(TileEntityCrucible::new,
                    (level, pos, state, be) -> TileEntityCrucible.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_crucible.get()));

    /**
     * Server-only. The foundry channel ticks through its own static method.
     */
    public static final RegistryObject<BlockEntityType<TileEntityFoundryChannel>> FOUNDRY_CHANNEL = REG.blockEntity("foundry_channel",
            () -> BlockEntities.serverTicking(TileEntityFoundryChannel::new,
                    (level, pos, state, be) -> TileEntityFoundryChannel.serverTick(level, pos, state, be),
                    ModMachineBlocks.foundry_channel.get()));

    /**
     * The server ticker is the shared TileEntityFoundryCastingBase.serverTick with a cast, the
     * same one FOUNDRY_BASIN uses.
     */
    public static final RegistryObject<BlockEntityType<TileEntityFoundryMold>> FOUNDRY_MOLD = REG.blockEntity("foundry_mold",
            () -> BlockEntities.serverTicking(TileEntityFoundryMold::new,
                    (level, pos, state, be) -> TileEntityFoundryCastingBase.serverTick(level, pos, state, (TileEntityFoundryCastingBase) be),
                    ModMachineBlocks.foundry_mold.get()));

    /**
     * Shares TileEntityFoundryCastingBase.serverTick with FOUNDRY_MOLD. Only the class, key and
     * block differ.
     */
    public static final RegistryObject<BlockEntityType<TileEntityFoundryBasin>> FOUNDRY_BASIN = REG.blockEntity("foundry_basin",
            () -> BlockEntities.serverTicking(TileEntityFoundryBasin::new,
                    (level, pos, state, be) -> TileEntityFoundryCastingBase.serverTick(level, pos, state, (TileEntityFoundryCastingBase) be),
                    ModMachineBlocks.foundry_basin.get()));

    /**
     * Server-only. The outlet's own static serverTick is also reused by FOUNDRY_SLAGTAP.
     */
    public static final RegistryObject<BlockEntityType<TileEntityFoundryOutlet>> FOUNDRY_OUTLET = REG.blockEntity("foundry_outlet",
            () -> BlockEntities.serverTicking(TileEntityFoundryOutlet::new,
                    (level, pos, state, be) -> TileEntityFoundryOutlet.serverTick(level, pos, state, be),
                    ModMachineBlocks.foundry_outlet.get()));

    /**
     * The slagtap has its own class but ticks through TileEntityFoundryOutlet.serverTick with the
     * entity cast to TileEntityFoundryOutlet. Changing the outlet's tick changes the slagtap too.
     */
    public static final RegistryObject<BlockEntityType<TileEntityFoundrySlagtap>> FOUNDRY_SLAGTAP = REG.blockEntity("foundry_slagtap",
            () -> BlockEntities.serverTicking(TileEntityFoundrySlagtap::new,
                    (level, pos, state, be) -> TileEntityFoundryOutlet.serverTick(level, pos, state, (TileEntityFoundryOutlet) be),
                    ModMachineBlocks.foundry_slagtap.get()));

    /**
     * Server-only registration for the strand caster.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineStrandCaster>> MACHINE_STRAND_CASTER = REG.blockEntity("machine_strand_caster",
            () -> BlockEntities.serverTicking(TileEntityMachineStrandCaster::new,
                    (level, pos, state, be) -> TileEntityMachineStrandCaster.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_strand_caster.get()));

    /**
     * The key and the single block are both the "_off" name. Server-only.
     */
    public static final RegistryObject<BlockEntityType<TileEntityDiFurnace>> MACHINE_DIFURNACE = REG.blockEntity("machine_difurnace_off",
            () -> BlockEntities.serverTicking(TileEntityDiFurnace::new,
                    (level, pos, state, be) -> TileEntityDiFurnace.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_difurnace_off.get()));

    /**
     * Type-only, so the extension entity gets no tick callback, while MACHINE_DIFURNACE does.
     */
    public static final RegistryObject<BlockEntityType<TileEntityDiFurnaceExtension>> MACHINE_DIFURNACE_EXT = REG.blockEntity("machine_difurnace_ext",
            () -> BlockEntities.type(TileEntityDiFurnaceExtension::new,
                    ModMachineBlocks.machine_difurnace_ext.get()));

    /**
     * The entity class is nested in BlockDynamicSlag. Type-only, with no ticker.
     */
    public static final RegistryObject<BlockEntityType<BlockDynamicSlag.TileEntitySlag>> SLAG = REG.blockEntity("slag",
            () -> BlockEntities.type(BlockDynamicSlag.TileEntitySlag::new,
                    ModMachineBlocks.slag.get()));

    /**
     * Both tickers are the shared TileEntityFireboxBase statics with a cast. HEATER_OVEN reuses
     * the client one.
     */
    public static final RegistryObject<BlockEntityType<TileEntityHeaterFirebox>> HEATER_FIREBOX = REG.blockEntity("heater_firebox",
            () -> BlockEntities.ticking(TileEntityHeaterFirebox::new,
                    (level, pos, state, be) -> TileEntityFireboxBase.clientTick(level, pos, state, (TileEntityFireboxBase) be),
                    (level, pos, state, be) -> TileEntityFireboxBase.serverTick(level, pos, state, (TileEntityFireboxBase) be),
                    ModMachineBlocks.heater_firebox.get()));

    /**
     * Two-sided registration for the ash pit, using its own statics.
     */
    public static final RegistryObject<BlockEntityType<TileEntityAshpit>> MACHINE_ASHPIT = REG.blockEntity("machine_ashpit",
            () -> BlockEntities.ticking(TileEntityAshpit::new,
                    (level, pos, state, be) -> TileEntityAshpit.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityAshpit.serverTick(level, pos, state, be),
                    ModMachineBlocks.machine_ashpit.get()));

    /**
     * Mixes sources: the client ticker is TileEntityFireboxBase.clientTick, shared with the
     * firebox, while the server ticker is TileEntityHeaterOven's own serverTick.
     */
    public static final RegistryObject<BlockEntityType<TileEntityHeaterOven>> HEATER_OVEN = REG.blockEntity("heater_oven",
            () -> BlockEntities.ticking(TileEntityHeaterOven::new,
                    (level, pos, state, be) -> TileEntityFireboxBase.clientTick(level, pos, state, (TileEntityFireboxBase) be),
                    (level, pos, state, be) -> TileEntityHeaterOven.serverTick(level, pos, state, be),
                    ModMachineBlocks.heater_oven.get()));

    /**
     * Two-sided registration for the electric heater.
     */
    public static final RegistryObject<BlockEntityType<TileEntityHeaterElectric>> HEATER_ELECTRIC = REG.blockEntity("heater_electric",
            () -> BlockEntities.ticking(TileEntityHeaterElectric::new,
                    (level, pos, state, be) -> TileEntityHeaterElectric.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityHeaterElectric.serverTick(level, pos, state, be),
                    ModMachineBlocks.heater_electric.get()));

    /**
     * Server-only registration for the heat exchanger heater.
     */
    public static final RegistryObject<BlockEntityType<TileEntityHeaterHeatex>> HEATER_HEATEX = REG.blockEntity("heater_heatex",
            () -> BlockEntities.serverTicking(TileEntityHeaterHeatex::new,
                    (level, pos, state, be) -> TileEntityHeaterHeatex.serverTick(level, pos, state, be),
                    ModMachineBlocks.heater_heatex.get()));

    /**
     * Server-only. The launch pad ticks only through TileEntityLaunchPad.serverTick.
     */
    public static final RegistryObject<BlockEntityType<TileEntityLaunchPad>> LAUNCH_PAD = REG.blockEntity("launch_pad",
            () -> BlockEntities.serverTicking(TileEntityLaunchPad::new,
                    (level, pos, state, be) -> TileEntityLaunchPad.serverTick(level, pos, state, be),
                    ModMachineBlocks.launch_pad.get()));

    /**
     * Two-sided registration for the Soyuz launchpad.
     */
    public static final RegistryObject<BlockEntityType<TileEntityLaunchpadSoyuz>> LAUNCHPAD_SOYUZ = REG.blockEntity("launchpad_soyuz",
            () -> BlockEntities.ticking(TileEntityLaunchpadSoyuz::new,
                    (level, pos, state, be) -> TileEntityLaunchpadSoyuz.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityLaunchpadSoyuz.serverTick(level, pos, state, be),
                    ModMachineBlocks.launchpad_soyuz.get()));

    /**
     * Two-sided registration for the lambda launchpad.
     */
    public static final RegistryObject<BlockEntityType<TileEntityLaunchpadLambda>> LAUNCHPAD_LAMBDA = REG.blockEntity("launchpad_lambda",
            () -> BlockEntities.ticking(TileEntityLaunchpadLambda::new,
                    (level, pos, state, be) -> TileEntityLaunchpadLambda.clientTick(level, pos, state, be),
                    (level, pos, state, be) -> TileEntityLaunchpadLambda.serverTick(level, pos, state, be),
                    ModMachineBlocks.launchpad_lambda.get()));

    /**
     * Type-only, with no ticker. It is the first of six bomb types, each on its own ModBombBlocks
     * block.
     */
    public static final RegistryObject<BlockEntityType<TileEntityNukeMan>> NUKE_MAN = REG.blockEntity("nuke_man",
            () -> BlockEntities.type(TileEntityNukeMan::new,
                    ModBombBlocks.nuke_man.get()));

    /**
     * Type-only registration for the N2 bomb.
     */
    public static final RegistryObject<BlockEntityType<TileEntityNukeN2>> NUKE_N2 = REG.blockEntity("nuke_n2",
            () -> BlockEntities.type(TileEntityNukeN2::new,
                    ModBombBlocks.nuke_n2.get()));

    /**
     * Type-only registration for the Boy bomb.
     */
    public static final RegistryObject<BlockEntityType<TileEntityNukeBoy>> NUKE_BOY = REG.blockEntity("nuke_boy",
            () -> BlockEntities.type(TileEntityNukeBoy::new,
                    ModBombBlocks.nuke_boy.get()));

    /**
     * Type-only registration for the Gadget bomb.
     */
    public static final RegistryObject<BlockEntityType<TileEntityNukeGadget>> NUKE_GADGET = REG.blockEntity("nuke_gadget",
            () -> BlockEntities.type(TileEntityNukeGadget::new,
                    ModBombBlocks.nuke_gadget.get()));

    /**
     * Type-only registration for the Tsar bomb.
     */
    public static final RegistryObject<BlockEntityType<TileEntityNukeTsar>> NUKE_TSAR = REG.blockEntity("nuke_tsar",
            () -> BlockEntities.type(TileEntityNukeTsar::new,
                    ModBombBlocks.nuke_tsar.get()));

    /**
     * Type-only. Last of the six bomb registrations.
     */
    public static final RegistryObject<BlockEntityType<TileEntityNukeMike>> NUKE_MIKE = REG.blockEntity("nuke_mike",
            () -> BlockEntities.type(TileEntityNukeMike::new,
                    ModBombBlocks.nuke_mike.get()));

    /**
     * The valid-block array is built when the supplier runs. Each RegistryObject in
     * ModAnvilBlocks.ANVILS is resolved with get() and collected into a Block[]. An anvil block
     * added to that list is picked up without changing this line. If the list is empty, the type
     * has no valid blocks.
     */
    public static final RegistryObject<BlockEntityType<TileEntityAnvil>> ANVIL = REG.blockEntity("anvil",
            () -> BlockEntities.type(TileEntityAnvil::new,
                    ModAnvilBlocks.ANVILS.stream().map(RegistryObject::get).toArray(Block[]::new)));

    /**
     * Joins ModDecoBlocks.OBJ_BLOCKS and ModSteelBlocks.OBJ_BLOCKS with Stream.concat, deco
     * entries first. It resolves each with get() when the supplier runs. Blocks added to either
     * list become valid for TileEntityDeco without touching this file. There is no ticker.
     */
    public static final RegistryObject<BlockEntityType<TileEntityDeco>> DECO = REG.blockEntity("deco",
            () -> BlockEntities.type(TileEntityDeco::new,
                    Stream.concat(ModDecoBlocks.OBJ_BLOCKS.stream(), ModSteelBlocks.OBJ_BLOCKS.stream())
                            .map(RegistryObject::get).toArray(Block[]::new)));

    /**
     * Type-only registration for reeds on plant_reeds, from ModTerrainBlocks.
     */
    public static final RegistryObject<BlockEntityType<TileEntityReeds>> REEDS = REG.blockEntity("reeds",
            () -> BlockEntities.type(TileEntityReeds::new,
                    ModTerrainBlocks.plant_reeds.get()));

    /**
     * Unlike the static-method tickers above, this ticker ignores level, pos and state and calls
     * the instance method be.serverTick(). Every registration from here to RADIO_AUTOCAL uses that
     * form.
     */
    public static final RegistryObject<BlockEntityType<TileEntityFireworks>> FIREWORKS = REG.blockEntity("fireworks",
            () -> BlockEntities.serverTicking(TileEntityFireworks::new,
                    (level, pos, state, be) -> be.serverTick(),
                    ModBombBlocks.fireworks.get()));

    /**
     * The key and block are meteor_spawner while the constructed class is TileEntityCyberCrab.
     * Server-only, through the instance method serverTick.
     */
    public static final RegistryObject<BlockEntityType<TileEntityCyberCrab>> METEOR_SPAWNER = REG.blockEntity("meteor_spawner",
            () -> BlockEntities.serverTicking(TileEntityCyberCrab::new,
                    (level, pos, state, be) -> be.serverTick(),
                    ModBlocks.meteor_spawner.get()));

    /**
     * Server-only, through the entity's instance serverTick. This is the first of the radio torch
     * group, each on its own block.
     */
    public static final RegistryObject<BlockEntityType<TileEntityRadioTorchSender>> RADIO_TORCH_SENDER = REG.blockEntity("radio_torch_sender",
            () -> BlockEntities.serverTicking(TileEntityRadioTorchSender::new,
                    (level, pos, state, be) -> be.serverTick(),
                    ModMachineBlocks.radio_torch_sender.get()));

    /**
     * Server-only. The receiver ticks via be.serverTick().
     */
    public static final RegistryObject<BlockEntityType<TileEntityRadioTorchReceiver>> RADIO_TORCH_RECEIVER = REG.blockEntity("radio_torch_receiver",
            () -> BlockEntities.serverTicking(TileEntityRadioTorchReceiver::new,
                    (level, pos, state, be) -> be.serverTick(),
                    ModMachineBlocks.radio_torch_receiver.get()));

    /**
     * Server-only. The reader ticks via its instance method.
     */
    public static final RegistryObject<BlockEntityType<TileEntityRadioTorchReader>> RADIO_TORCH_READER = REG.blockEntity("radio_torch_reader",
            () -> BlockEntities.serverTicking(TileEntityRadioTorchReader::new,
                    (level, pos, state, be) -> be.serverTick(),
                    ModMachineBlocks.radio_torch_reader.get()));

    /**
     * Server-only. The logic torch ticks via its instance method.
     */
    public static final RegistryObject<BlockEntityType<TileEntityRadioTorchLogic>> RADIO_TORCH_LOGIC = REG.blockEntity("radio_torch_logic",
            () -> BlockEntities.serverTicking(TileEntityRadioTorchLogic::new,
                    (level, pos, state, be) -> be.serverTick(),
                    ModMachineBlocks.radio_torch_logic.get()));

    /**
     * Server-only. The counter ticks via its instance method.
     */
    public static final RegistryObject<BlockEntityType<TileEntityRadioTorchCounter>> RADIO_TORCH_COUNTER = REG.blockEntity("radio_torch_counter",
            () -> BlockEntities.serverTicking(TileEntityRadioTorchCounter::new,
                    (level, pos, state, be) -> be.serverTick(),
                    ModMachineBlocks.radio_torch_counter.get()));

    /**
     * Server-only. The controller ticks via its instance method.
     */
    public static final RegistryObject<BlockEntityType<TileEntityRadioTorchController>> RADIO_TORCH_CONTROLLER = REG.blockEntity("radio_torch_controller",
            () -> BlockEntities.serverTicking(TileEntityRadioTorchController::new,
                    (level, pos, state, be) -> be.serverTick(),
                    ModMachineBlocks.radio_torch_controller.get()));

    /**
     * Server-only. The telex entity ticks through be.serverTick() on radio_telex.
     */
    public static final RegistryObject<BlockEntityType<TileEntityRadioTelex>> RADIO_TELEX = REG.blockEntity("radio_telex",
            () -> BlockEntities.serverTicking(TileEntityRadioTelex::new,
                    (level, pos, state, be) -> be.serverTick(),
                    ModMachineBlocks.radio_telex.get()));

    /**
     * The last registration and the last field the class initialiser sets. Server-only, through
     * the instance serverTick.
     */
    public static final RegistryObject<BlockEntityType<TileEntityRadioAUTOCAL>> RADIO_AUTOCAL = REG.blockEntity("radio_autocal",
            () -> BlockEntities.serverTicking(TileEntityRadioAUTOCAL::new,
                    (level, pos, state, be) -> be.serverTick(),
                    ModMachineBlocks.radio_autocal.get()));
}
