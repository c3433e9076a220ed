/*
 * Declares the mod's menu types and registers them all in one DeferredRegister under the "hbm"
 * namespace, so each id string below becomes a key such as hbm:machine_press. Every public field
 * is a RegistryObject handle. Its MenuType is built only when the supplier given to REG.menu runs,
 * and callers reach it through get(). Block-bound menus go through Menus.typeWithPos with a
 * container factory, while the four cart and train menus use a plain MenuType with the default
 * feature flags. Mass storage and template crates give their containers a way back to their own
 * type, and the static block passes the same lookups to MassStorageType and TemplateCrateLayout.
 * Static fields and the static block run in textual order when the class first loads, and that is
 * what puts every entry into MENUS.
 */
package com.selnera.inventory;

import com.selnera.inventory.container.CableDiodeMenu;
import com.selnera.inventory.container.ContainerAnvil;
import com.selnera.inventory.container.ContainerArmorTable;
import com.selnera.inventory.container.ContainerAshpit;
import com.selnera.inventory.container.ContainerBatteryREDD;
import com.selnera.inventory.container.ContainerBatterySocket;
import com.selnera.inventory.container.ContainerBlastFurnace;
import com.selnera.inventory.container.ContainerCentrifuge;
import com.selnera.inventory.container.ContainerCombustionEngine;
import com.selnera.inventory.container.ContainerCompressor;
import com.selnera.inventory.container.ContainerCore;
import com.selnera.inventory.container.ContainerCoreEmitter;
import com.selnera.inventory.container.ContainerCoreInjector;
import com.selnera.inventory.container.ContainerCoreReceiver;
import com.selnera.inventory.container.ContainerCoreStabilizer;
import com.selnera.inventory.container.ContainerCrate;
import com.selnera.inventory.container.ContainerCrateTemplate;
import com.selnera.inventory.container.ContainerCrucible;
import com.selnera.inventory.container.ContainerCrystallizer;
import com.selnera.inventory.container.ContainerDiFurnace;
import com.selnera.inventory.container.ContainerFEL;
import com.selnera.inventory.container.ContainerFirebox;
import com.selnera.inventory.container.ContainerFurnaceBrick;
import com.selnera.inventory.container.ContainerFurnaceCombination;
import com.selnera.inventory.container.ContainerFurnaceIron;
import com.selnera.inventory.container.ContainerFurnaceSteel;
import com.selnera.inventory.container.ContainerFusionBreeder;
import com.selnera.inventory.container.ContainerFusionKlystron;
import com.selnera.inventory.container.ContainerFusionTorus;
import com.selnera.inventory.container.ContainerHeaterHeatex;
import com.selnera.inventory.container.ContainerLaunchPad;
import com.selnera.inventory.container.ContainerLaunchpadLambda;
import com.selnera.inventory.container.ContainerLaunchpadSoyuz;
import com.selnera.inventory.container.ContainerLiquefactor;
import com.selnera.inventory.container.ContainerMachineAmmoPress;
import com.selnera.inventory.container.ContainerMachineArcFurnaceLarge;
import com.selnera.inventory.container.ContainerMachineArcWelder;
import com.selnera.inventory.container.ContainerMachineAssemblyFactory;
import com.selnera.inventory.container.ContainerMachineAssemblyMachine;
import com.selnera.inventory.container.ContainerMachineBattery;
import com.selnera.inventory.container.ContainerMachineCatalyticReformer;
import com.selnera.inventory.container.ContainerMachineChemicalFactory;
import com.selnera.inventory.container.ContainerMachineChemicalPlant;
import com.selnera.inventory.container.ContainerMachineCoker;
import com.selnera.inventory.container.ContainerMachineCyclotron;
import com.selnera.inventory.container.ContainerMachineDiesel;
import com.selnera.inventory.container.ContainerMachineEPress;
import com.selnera.inventory.container.ContainerMachineElectricFurnace;
import com.selnera.inventory.container.ContainerMachineElectrolyser;
import com.selnera.inventory.container.ContainerMachineExposureChamber;
import com.selnera.inventory.container.ContainerMachineF6Tank;
import com.selnera.inventory.container.ContainerMachineFluidTank;
import com.selnera.inventory.container.ContainerMachineGasCent;
import com.selnera.inventory.container.ContainerMachineGasFlare;
import com.selnera.inventory.container.ContainerMachineGiantTank;
import com.selnera.inventory.container.ContainerMachineHydrotreater;
import com.selnera.inventory.container.ContainerMachineLargeTurbine;
import com.selnera.inventory.container.ContainerMachineMiningLaser;
import com.selnera.inventory.container.ContainerMachineOilWell;
import com.selnera.inventory.container.ContainerMachinePUREX;
import com.selnera.inventory.container.ContainerMachinePlasmaForge;
import com.selnera.inventory.container.ContainerMachinePrecAss;
import com.selnera.inventory.container.ContainerMachinePress;
import com.selnera.inventory.container.ContainerMachineRadGen;
import com.selnera.inventory.container.ContainerMachineRefinery;
import com.selnera.inventory.container.ContainerMachineRockMill;
import com.selnera.inventory.container.ContainerMachineShredder;
import com.selnera.inventory.container.ContainerMachineSolderingStation;
import com.selnera.inventory.container.ContainerMachineStrandCaster;
import com.selnera.inventory.container.ContainerMachineSuperComputer;
import com.selnera.inventory.container.ContainerMachineTurbineGas;
import com.selnera.inventory.container.ContainerMachineTurbofan;
import com.selnera.inventory.container.ContainerMachineVacuumDistill;
import com.selnera.inventory.container.ContainerMachineWoodBurner;
import com.selnera.inventory.container.ContainerMassStorage;
import com.selnera.inventory.container.ContainerMixer;
import com.selnera.inventory.container.ContainerNukeBoy;
import com.selnera.inventory.container.ContainerNukeGadget;
import com.selnera.inventory.container.ContainerNukeMan;
import com.selnera.inventory.container.ContainerNukeMike;
import com.selnera.inventory.container.ContainerNukeN2;
import com.selnera.inventory.container.ContainerNukeTsar;
import com.selnera.inventory.container.ContainerOilburner;
import com.selnera.inventory.container.ContainerPADetector;
import com.selnera.inventory.container.ContainerPADipole;
import com.selnera.inventory.container.ContainerPAQuadrupole;
import com.selnera.inventory.container.ContainerPARFC;
import com.selnera.inventory.container.ContainerPASource;
import com.selnera.inventory.container.ContainerPyroOven;
import com.selnera.inventory.container.ContainerReactorZirnox;
import com.selnera.inventory.container.ContainerSILEX;
import com.selnera.inventory.container.ContainerSolidifier;
import com.selnera.inventory.container.ContainerSoyuzLauncher;
import com.selnera.inventory.container.ContainerStorageDrum;
import com.selnera.inventory.container.ContainerTapeDrive;
import com.selnera.inventory.container.ContainerTurretBase;
import com.selnera.inventory.container.ContainerWasteDrum;
import com.selnera.inventory.container.ContainerWatz;
import com.selnera.inventory.container.ContainerWeaponTable;
import com.selnera.inventory.container.MenuCartDestroyer;
import com.selnera.inventory.container.MenuCrate;
import com.selnera.inventory.container.MenuTrainCargoTram;
import com.selnera.inventory.container.MenuTrainCargoTramTrailer;
import com.selnera.inventory.container.RadioAutocalMenu;
import com.selnera.inventory.container.RadioControllerMenu;
import com.selnera.inventory.container.RadioCounterMenu;
import com.selnera.inventory.container.RadioLogicMenu;
import com.selnera.inventory.container.RadioReaderMenu;
import com.selnera.inventory.container.RadioTelexMenu;
import com.selnera.inventory.container.RadioTorchMenu;
import com.selnera.registration.Reg;
import com.selnera.tileentity.machine.storage.MassStorageType;
import com.selnera.tileentity.machine.storage.TemplateCrateLayout;

import dev.golem.core.gui.Menus;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;

/**
 * Deferred register holding all of the mod's {@link MenuType} registrations.
 */
public final class ModMenus {

    /**
     * Private so the class only holds static registrations and is never instantiated; all of its
     * state lives in the static fields.
     */
    private ModMenus() {}

    /**
     * Entries are added to this register as the static fields below initialize, so it holds
     * nothing until this class has loaded. Every id passed to REG.menu must stay distinct, because
     * the menu registry keys its entries by id.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "hbm");

    // Registration helper wrapping MENUS so every menu below is one declarative line.
    private static final Reg REG =
            Reg.of(MENUS);

    // ===== Machine-bound menus (typeWithPos) =====
    // Each MenuType is created with the block position of the machine it belongs to.

    public static final RegistryObject<MenuType<ContainerPASource>> PA_SOURCE =
            REG.menu("pa_source", () -> Menus.typeWithPos(ContainerPASource::new));

    /**
     * The id string, not the field name, is what gets registered: this entry is hbm:pa_rfc.
     * Renaming the constant leaves the id unchanged, while editing the string changes it.
     */
    public static final RegistryObject<MenuType<ContainerPARFC>> PA_RFC =
            REG.menu("pa_rfc", () -> Menus.typeWithPos(ContainerPARFC::new));

    /**
     * The generic argument must name the class the factory creates. Here
     * ContainerPAQuadrupole::new fixes it, so pointing the factory at another container without
     * changing the type would not compile.
     */
    public static final RegistryObject<MenuType<ContainerPAQuadrupole>> PA_QUADRUPOLE =
            REG.menu("pa_quadrupole", () -> Menus.typeWithPos(ContainerPAQuadrupole::new));

    public static final RegistryObject<MenuType<ContainerPADipole>> PA_DIPOLE =
            REG.menu("pa_dipole", () -> Menus.typeWithPos(ContainerPADipole::new));

    public static final RegistryObject<MenuType<ContainerPADetector>> PA_DETECTOR =
            REG.menu("pa_detector", () -> Menus.typeWithPos(ContainerPADetector::new));

    /**
     * The field prefix and the container name differ: DFC_CORE builds ContainerCore and is keyed
     * hbm:dfc_core, so a search by container name alone will not lead to the id.
     */
    public static final RegistryObject<MenuType<ContainerCore>> DFC_CORE =
            REG.menu("dfc_core", () -> Menus.typeWithPos(ContainerCore::new));

    public static final RegistryObject<MenuType<ContainerCoreEmitter>> DFC_EMITTER =
            REG.menu("dfc_emitter", () -> Menus.typeWithPos(ContainerCoreEmitter::new));

    public static final RegistryObject<MenuType<ContainerCoreReceiver>> DFC_RECEIVER =
            REG.menu("dfc_receiver", () -> Menus.typeWithPos(ContainerCoreReceiver::new));

    public static final RegistryObject<MenuType<ContainerCoreInjector>> DFC_INJECTOR =
            REG.menu("dfc_injector", () -> Menus.typeWithPos(ContainerCoreInjector::new));

    public static final RegistryObject<MenuType<ContainerCoreStabilizer>> DFC_STABILIZER =
            REG.menu("dfc_stabilizer", () -> Menus.typeWithPos(ContainerCoreStabilizer::new));

    /**
     * SOYUZ_LAUNCHER and LAUNCHPAD_SOYUZ use different container classes and different ids
     * (soyuz_launcher and launchpad_soyuz). They are separate menu types, not aliases.
     */
    public static final RegistryObject<MenuType<ContainerSoyuzLauncher>> SOYUZ_LAUNCHER =
            REG.menu("soyuz_launcher", () -> Menus.typeWithPos(ContainerSoyuzLauncher::new));

    public static final RegistryObject<MenuType<ContainerLaunchpadSoyuz>> LAUNCHPAD_SOYUZ =
            REG.menu("launchpad_soyuz", () -> Menus.typeWithPos(ContainerLaunchpadSoyuz::new));

    public static final RegistryObject<MenuType<ContainerLaunchpadLambda>> LAUNCHPAD_LAMBDA =
            REG.menu("launchpad_lambda", () -> Menus.typeWithPos(ContainerLaunchpadLambda::new));

    /**
     * This battery menu is separate from BATTERY_SOCKET and BATTERY_REDD further down, each of
     * which has its own container class and id.
     */
    public static final RegistryObject<MenuType<ContainerMachineBattery>> MACHINE_BATTERY =
            REG.menu("machine_battery", () -> Menus.typeWithPos(ContainerMachineBattery::new));

    /**
     * ContainerWasteDrum and the ContainerStorageDrum below are separate classes with separate
     * ids, each built from its own constructor reference.
     */
    public static final RegistryObject<MenuType<ContainerWasteDrum>> MACHINE_WASTE_DRUM =
            REG.menu("machine_waste_drum", () -> Menus.typeWithPos(ContainerWasteDrum::new));

    public static final RegistryObject<MenuType<ContainerStorageDrum>> MACHINE_STORAGE_DRUM =
            REG.menu("machine_storage_drum", () -> Menus.typeWithPos(ContainerStorageDrum::new));

    /**
     * The id and the field diverge: the key is hbm:machine_radgen, with no underscore inside
     * radgen, so anything that looks this menu up by id must use that spelling.
     */
    public static final RegistryObject<MenuType<ContainerMachineRadGen>> MACHINE_RAD_GEN =
            REG.menu("machine_radgen", () -> Menus.typeWithPos(ContainerMachineRadGen::new));

    public static final RegistryObject<MenuType<ContainerMachineAssemblyMachine>> MACHINE_ASSEMBLY_MACHINE =
            REG.menu("machine_assembly_machine", () -> Menus.typeWithPos(ContainerMachineAssemblyMachine::new));

    public static final RegistryObject<MenuType<ContainerMachineAssemblyFactory>> MACHINE_ASSEMBLY_FACTORY =
            REG.menu("machine_assembly_factory", () -> Menus.typeWithPos(ContainerMachineAssemblyFactory::new));

    /**
     * Registered as hbm:machine_precass; the id joins the two words that the field name splits.
     */
    public static final RegistryObject<MenuType<ContainerMachinePrecAss>> MACHINE_PREC_ASS =
            REG.menu("machine_precass", () -> Menus.typeWithPos(ContainerMachinePrecAss::new));

    public static final RegistryObject<MenuType<ContainerMachineChemicalPlant>> MACHINE_CHEMICAL_PLANT =
            REG.menu("machine_chemical_plant", () -> Menus.typeWithPos(ContainerMachineChemicalPlant::new));

    public static final RegistryObject<MenuType<ContainerMachineChemicalFactory>> MACHINE_CHEMICAL_FACTORY =
            REG.menu("machine_chemical_factory", () -> Menus.typeWithPos(ContainerMachineChemicalFactory::new));

    public static final RegistryObject<MenuType<ContainerMixer>> MACHINE_MIXER =
            REG.menu("machine_mixer", () -> Menus.typeWithPos(ContainerMixer::new));

    public static final RegistryObject<MenuType<ContainerMachineExposureChamber>> MACHINE_EXPOSURE_CHAMBER =
            REG.menu("machine_exposure_chamber", () -> Menus.typeWithPos(ContainerMachineExposureChamber::new));

    public static final RegistryObject<MenuType<ContainerBlastFurnace>> MACHINE_BLAST_FURNACE =
            REG.menu("machine_blast_furnace", () -> Menus.typeWithPos(ContainerBlastFurnace::new));

    public static final RegistryObject<MenuType<ContainerMachinePUREX>> MACHINE_PUREX =
            REG.menu("machine_purex", () -> Menus.typeWithPos(ContainerMachinePUREX::new));

    public static final RegistryObject<MenuType<ContainerMachineRockMill>> MACHINE_ROCKMILL =
            REG.menu("machine_rockmill", () -> Menus.typeWithPos(ContainerMachineRockMill::new));

    public static final RegistryObject<MenuType<ContainerMachineSuperComputer>> MACHINE_SUPERCOMPUTER =
            REG.menu("machine_supercomputer", () -> Menus.typeWithPos(ContainerMachineSuperComputer::new));

    public static final RegistryObject<MenuType<ContainerTapeDrive>> MACHINE_TAPE_DRIVE =
            REG.menu("machine_tape_drive", () -> Menus.typeWithPos(ContainerTapeDrive::new));

    public static final RegistryObject<MenuType<ContainerMachineSolderingStation>> MACHINE_SOLDERING_STATION =
            REG.menu("machine_soldering_station", () -> Menus.typeWithPos(ContainerMachineSolderingStation::new));

    /**
     * The id leaves out the size. hbm:machine_arc_furnace is backed by
     * ContainerMachineArcFurnaceLarge, so the field, the id and the class name each read
     * differently.
     */
    public static final RegistryObject<MenuType<ContainerMachineArcFurnaceLarge>> MACHINE_ARC_FURNACE =
            REG.menu("machine_arc_furnace", () -> Menus.typeWithPos(ContainerMachineArcFurnaceLarge::new));

    public static final RegistryObject<MenuType<ContainerMachineArcWelder>> MACHINE_ARC_WELDER =
            REG.menu("machine_arc_welder", () -> Menus.typeWithPos(ContainerMachineArcWelder::new));

    public static final RegistryObject<MenuType<ContainerCrystallizer>> MACHINE_CRYSTALLIZER =
            REG.menu("machine_crystallizer", () -> Menus.typeWithPos(ContainerCrystallizer::new));

    public static final RegistryObject<MenuType<ContainerCentrifuge>> MACHINE_CENTRIFUGE =
            REG.menu("machine_centrifuge", () -> Menus.typeWithPos(ContainerCentrifuge::new));

    public static final RegistryObject<MenuType<ContainerMachineCyclotron>> MACHINE_CYCLOTRON =
            REG.menu("machine_cyclotron", () -> Menus.typeWithPos(ContainerMachineCyclotron::new));

    /**
     * Keyed hbm:machine_gascent, again without the underscore the field name carries.
     */
    public static final RegistryObject<MenuType<ContainerMachineGasCent>> MACHINE_GAS_CENT =
            REG.menu("machine_gascent", () -> Menus.typeWithPos(ContainerMachineGasCent::new));

    // Two MenuTypes share ContainerMachineElectrolyser; the trailing flag selects the
    // fluid (false) or metal (true) variant.
    public static final RegistryObject<MenuType<ContainerMachineElectrolyser>> MACHINE_ELECTROLYSER_FLUID =
            REG.menu("machine_electrolyser_fluid", () -> Menus.typeWithPos(
                    (pi, pinv, pbe) -> new ContainerMachineElectrolyser(pi, pinv, pbe, false)));

    /**
     * Same container class as the fluid variant, with true appended. Both handles therefore share
     * one generic type, and the compiler cannot catch it if they are swapped; only the id and the
     * flag tell them apart.
     */
    public static final RegistryObject<MenuType<ContainerMachineElectrolyser>> MACHINE_ELECTROLYSER_METAL =
            REG.menu("machine_electrolyser_metal", () -> Menus.typeWithPos(
                    (pi, pinv, pbe) -> new ContainerMachineElectrolyser(pi, pinv, pbe, true)));

    public static final RegistryObject<MenuType<ContainerSILEX>> MACHINE_SILEX =
            REG.menu("machine_silex", () -> Menus.typeWithPos(ContainerSILEX::new));

    public static final RegistryObject<MenuType<ContainerFEL>> MACHINE_FEL =
            REG.menu("machine_fel", () -> Menus.typeWithPos(ContainerFEL::new));

    public static final RegistryObject<MenuType<ContainerMachineLargeTurbine>> MACHINE_LARGE_TURBINE =
            REG.menu("machine_large_turbine", () -> Menus.typeWithPos(ContainerMachineLargeTurbine::new));

    public static final RegistryObject<MenuType<ContainerMachineTurbineGas>> MACHINE_TURBINE_GAS =
            REG.menu("machine_turbine_gas", () -> Menus.typeWithPos(ContainerMachineTurbineGas::new));

    public static final RegistryObject<MenuType<ContainerMachineTurbofan>> MACHINE_TURBOFAN =
            REG.menu("machine_turbofan", () -> Menus.typeWithPos(ContainerMachineTurbofan::new));

    public static final RegistryObject<MenuType<ContainerMachineDiesel>> MACHINE_DIESEL =
            REG.menu("machine_diesel", () -> Menus.typeWithPos(ContainerMachineDiesel::new));

    /**
     * The id drops the word gas: this type is hbm:machine_flare.
     */
    public static final RegistryObject<MenuType<ContainerMachineGasFlare>> MACHINE_GAS_FLARE =
            REG.menu("machine_flare", () -> Menus.typeWithPos(ContainerMachineGasFlare::new));

    public static final RegistryObject<MenuType<ContainerLiquefactor>> MACHINE_LIQUEFACTOR =
            REG.menu("machine_liquefactor", () -> Menus.typeWithPos(ContainerLiquefactor::new));

    public static final RegistryObject<MenuType<ContainerSolidifier>> MACHINE_SOLIDIFIER =
            REG.menu("machine_solidifier", () -> Menus.typeWithPos(ContainerSolidifier::new));

    public static final RegistryObject<MenuType<ContainerMachineRefinery>> MACHINE_REFINERY =
            REG.menu("machine_refinery", () -> Menus.typeWithPos(ContainerMachineRefinery::new));

    /**
     * Uses the heater prefix rather than machine, in both field and id, and is built from
     * ContainerOilburner.
     */
    public static final RegistryObject<MenuType<ContainerOilburner>> HEATER_OILBURNER =
            REG.menu("heater_oilburner", () -> Menus.typeWithPos(ContainerOilburner::new));

    public static final RegistryObject<MenuType<ContainerMachineWoodBurner>> MACHINE_WOOD_BURNER =
            REG.menu("machine_wood_burner", () -> Menus.typeWithPos(ContainerMachineWoodBurner::new));

    public static final RegistryObject<MenuType<ContainerMachineOilWell>> MACHINE_OIL_WELL =
            REG.menu("machine_oil_well", () -> Menus.typeWithPos(ContainerMachineOilWell::new));

    public static final RegistryObject<MenuType<ContainerMachineMiningLaser>> MACHINE_MINING_LASER =
            REG.menu("machine_mining_laser", () -> Menus.typeWithPos(ContainerMachineMiningLaser::new));

    public static final RegistryObject<MenuType<ContainerMachineVacuumDistill>> MACHINE_VACUUM_DISTILL =
            REG.menu("machine_vacuum_distill", () -> Menus.typeWithPos(ContainerMachineVacuumDistill::new));

    public static final RegistryObject<MenuType<ContainerMachineCatalyticReformer>> MACHINE_CATALYTIC_REFORMER =
            REG.menu("machine_catalytic_reformer", () -> Menus.typeWithPos(ContainerMachineCatalyticReformer::new));

    public static final RegistryObject<MenuType<ContainerMachineHydrotreater>> MACHINE_HYDROTREATER =
            REG.menu("machine_hydrotreater", () -> Menus.typeWithPos(ContainerMachineHydrotreater::new));

    public static final RegistryObject<MenuType<ContainerMachineCoker>> MACHINE_COKER =
            REG.menu("machine_coker", () -> Menus.typeWithPos(ContainerMachineCoker::new));

    /**
     * The field lacks the machine prefix that the id hbm:machine_furnace_combination carries.
     */
    public static final RegistryObject<MenuType<ContainerFurnaceCombination>> FURNACE_COMBINATION =
            REG.menu("machine_furnace_combination", () -> Menus.typeWithPos(ContainerFurnaceCombination::new));

    public static final RegistryObject<MenuType<ContainerPyroOven>> MACHINE_PYROOVEN =
            REG.menu("machine_pyrooven", () -> Menus.typeWithPos(ContainerPyroOven::new));

    public static final RegistryObject<MenuType<ContainerCombustionEngine>> MACHINE_COMBUSTION_ENGINE =
            REG.menu("machine_combustion_engine", () -> Menus.typeWithPos(ContainerCombustionEngine::new));

    public static final RegistryObject<MenuType<ContainerCompressor>> MACHINE_COMPRESSOR =
            REG.menu("machine_compressor", () -> Menus.typeWithPos(ContainerCompressor::new));

    public static final RegistryObject<MenuType<ContainerCrucible>> MACHINE_CRUCIBLE =
            REG.menu("machine_crucible", () -> Menus.typeWithPos(ContainerCrucible::new));

    public static final RegistryObject<MenuType<ContainerFirebox>> HEATER_FIREBOX =
            REG.menu("heater_firebox", () -> Menus.typeWithPos(ContainerFirebox::new));

    public static final RegistryObject<MenuType<ContainerAshpit>> ASHPIT =
            REG.menu("ashpit", () -> Menus.typeWithPos(ContainerAshpit::new));

    public static final RegistryObject<MenuType<ContainerMachineStrandCaster>> MACHINE_STRAND_CASTER =
            REG.menu("machine_strand_caster", () -> Menus.typeWithPos(ContainerMachineStrandCaster::new));

    public static final RegistryObject<MenuType<ContainerDiFurnace>> MACHINE_DIFURNACE =
            REG.menu("machine_difurnace", () -> Menus.typeWithPos(ContainerDiFurnace::new));

    public static final RegistryObject<MenuType<ContainerHeaterHeatex>> HEATER_HEATEX =
            REG.menu("heater_heatex", () -> Menus.typeWithPos(ContainerHeaterHeatex::new));

    /**
     * Each nuke device gets its own container class and id, so no factory flag is needed as it is
     * for the electrolyser pair.
     */
    public static final RegistryObject<MenuType<ContainerNukeMan>> NUKE_MAN =
            REG.menu("nuke_man", () -> Menus.typeWithPos(ContainerNukeMan::new));

    public static final RegistryObject<MenuType<ContainerNukeN2>> NUKE_N2 =
            REG.menu("nuke_n2", () -> Menus.typeWithPos(ContainerNukeN2::new));

    public static final RegistryObject<MenuType<ContainerNukeBoy>> NUKE_BOY =
            REG.menu("nuke_boy", () -> Menus.typeWithPos(ContainerNukeBoy::new));

    public static final RegistryObject<MenuType<ContainerNukeGadget>> NUKE_GADGET =
            REG.menu("nuke_gadget", () -> Menus.typeWithPos(ContainerNukeGadget::new));

    public static final RegistryObject<MenuType<ContainerNukeTsar>> NUKE_TSAR =
            REG.menu("nuke_tsar", () -> Menus.typeWithPos(ContainerNukeTsar::new));

    public static final RegistryObject<MenuType<ContainerNukeMike>> NUKE_MIKE =
            REG.menu("nuke_mike", () -> Menus.typeWithPos(ContainerNukeMike::new));

    public static final RegistryObject<MenuType<ContainerReactorZirnox>> REACTOR_ZIRNOX =
            REG.menu("reactor_zirnox", () -> Menus.typeWithPos(ContainerReactorZirnox::new));

    public static final RegistryObject<MenuType<ContainerWatz>> WATZ =
            REG.menu("watz", () -> Menus.typeWithPos(ContainerWatz::new));

    public static final RegistryObject<MenuType<ContainerFusionTorus>> FUSION_TORUS =
            REG.menu("fusion_torus", () -> Menus.typeWithPos(ContainerFusionTorus::new));

    public static final RegistryObject<MenuType<ContainerFusionBreeder>> FUSION_BREEDER =
            REG.menu("fusion_breeder", () -> Menus.typeWithPos(ContainerFusionBreeder::new));

    public static final RegistryObject<MenuType<ContainerFusionKlystron>> FUSION_KLYSTRON =
            REG.menu("fusion_klystron", () -> Menus.typeWithPos(ContainerFusionKlystron::new));

    /**
     * Grouped under the fusion prefix in field and id, but its container is
     * ContainerMachinePlasmaForge.
     */
    public static final RegistryObject<MenuType<ContainerMachinePlasmaForge>> FUSION_PLASMA_FORGE =
            REG.menu("fusion_plasma_forge", () -> Menus.typeWithPos(ContainerMachinePlasmaForge::new));

    public static final RegistryObject<MenuType<ContainerMachinePress>> MACHINE_PRESS =
            REG.menu("machine_press", () -> Menus.typeWithPos(ContainerMachinePress::new));

    public static final RegistryObject<MenuType<ContainerMachineAmmoPress>> MACHINE_AMMO_PRESS =
            REG.menu("machine_ammo_press", () -> Menus.typeWithPos(ContainerMachineAmmoPress::new));

    public static final RegistryObject<MenuType<ContainerMachineEPress>> MACHINE_EPRESS =
            REG.menu("machine_epress", () -> Menus.typeWithPos(ContainerMachineEPress::new));

    public static final RegistryObject<MenuType<ContainerMachineElectricFurnace>> MACHINE_ELECTRIC_FURNACE =
            REG.menu("machine_electric_furnace", () -> Menus.typeWithPos(ContainerMachineElectricFurnace::new));

    /**
     * The id is hbm:machine_furnace_brick_off, so the suffix is part of the registered key; a
     * lookup by machine_furnace_brick does not match this entry.
     */
    public static final RegistryObject<MenuType<ContainerFurnaceBrick>> FURNACE_BRICK =
            REG.menu("machine_furnace_brick_off", () -> Menus.typeWithPos(ContainerFurnaceBrick::new));

    /**
     * Unlike FURNACE_BRICK and FURNACE_COMBINATION, the iron and steel furnace ids carry no
     * machine prefix: hbm:furnace_iron and hbm:furnace_steel.
     */
    public static final RegistryObject<MenuType<ContainerFurnaceIron>> FURNACE_IRON =
            REG.menu("furnace_iron", () -> Menus.typeWithPos(ContainerFurnaceIron::new));

    public static final RegistryObject<MenuType<ContainerFurnaceSteel>> FURNACE_STEEL =
            REG.menu("furnace_steel", () -> Menus.typeWithPos(ContainerFurnaceSteel::new));

    public static final RegistryObject<MenuType<ContainerMachineShredder>> MACHINE_SHREDDER =
            REG.menu("machine_shredder", () -> Menus.typeWithPos(ContainerMachineShredder::new));

    /**
     * Keyed hbm:machine_fluidtank, while the neighbouring tanks use f6_tank and giant_tank without
     * the machine prefix.
     */
    public static final RegistryObject<MenuType<ContainerMachineFluidTank>> FLUID_TANK =
            REG.menu("machine_fluidtank", () -> Menus.typeWithPos(ContainerMachineFluidTank::new));

    /**
     * Keyed hbm:f6_tank and backed by ContainerMachineF6Tank; the id drops the machine word that
     * both the class name and FLUID_TANK's id keep.
     */
    public static final RegistryObject<MenuType<ContainerMachineF6Tank>> F6_TANK =
            REG.menu("f6_tank", () -> Menus.typeWithPos(ContainerMachineF6Tank::new));

    public static final RegistryObject<MenuType<ContainerMachineGiantTank>> GIANT_TANK =
            REG.menu("giant_tank", () -> Menus.typeWithPos(ContainerMachineGiantTank::new));

    /**
     * The socket and REDD batteries are separate types keyed machine_battery_socket and
     * machine_battery_redd, independent of MACHINE_BATTERY.
     */
    public static final RegistryObject<MenuType<ContainerBatterySocket>> BATTERY_SOCKET =
            REG.menu("machine_battery_socket", () -> Menus.typeWithPos(ContainerBatterySocket::new));

    public static final RegistryObject<MenuType<ContainerBatteryREDD>> BATTERY_REDD =
            REG.menu("machine_battery_redd", () -> Menus.typeWithPos(ContainerBatteryREDD::new));

    /**
     * Registered as hbm:anvil; the hbm namespace keeps this id apart from the game's own anvil
     * menu type.
     */
    public static final RegistryObject<MenuType<ContainerAnvil>> ANVIL =
            REG.menu("anvil", () -> Menus.typeWithPos(ContainerAnvil::new));

    /**
     * This block-bound crate uses ContainerCrate. The cart crate below is a different class,
     * MenuCrate, with a different id, so changes to one do not carry over to the other.
     */
    public static final RegistryObject<MenuType<ContainerCrate>> CRATE =
            REG.menu("crate", () -> Menus.typeWithPos(ContainerCrate::new));

    // Cart and train menus are plain MenuTypes without a block position.
    public static final RegistryObject<MenuType<MenuCrate>> CART_CRATE =
            REG.menu("cart_crate", () -> new MenuType<>(MenuCrate::new, FeatureFlags.DEFAULT_FLAGS));

    /**
     * With the plain MenuType constructor, the factory receives only what MenuType's supplier
     * passes: the container id and the player inventory. The typeWithPos factories above, by
     * contrast, take a third value. DEFAULT_FLAGS keeps the type enabled without any optional
     * feature flag.
     */
    public static final RegistryObject<MenuType<MenuCartDestroyer>> CART_DESTROYER =
            REG.menu("cart_destroyer", () -> new MenuType<>(MenuCartDestroyer::new, FeatureFlags.DEFAULT_FLAGS));

    /**
     * The tram and the tram trailer are two MenuTypes with their own classes; the trailer is not a
     * flag variant of the tram menu.
     */
    public static final RegistryObject<MenuType<MenuTrainCargoTram>> TRAIN_CARGO_TRAM =
            REG.menu("train_cargo_tram", () -> new MenuType<>(MenuTrainCargoTram::new, FeatureFlags.DEFAULT_FLAGS));

    public static final RegistryObject<MenuType<MenuTrainCargoTramTrailer>> TRAIN_CARGO_TRAM_TRAILER =
            REG.menu("train_cargo_tram_trailer", () -> new MenuType<>(MenuTrainCargoTramTrailer::new, FeatureFlags.DEFAULT_FLAGS));

    /**
     * Back to block-bound menus after the cart group. Position in the file does not matter for
     * entries like this one, only for fields that the static block reads.
     */
    public static final RegistryObject<MenuType<ContainerArmorTable>> ARMOR_TABLE =
            REG.menu("armor_table", () -> Menus.typeWithPos(ContainerArmorTable::new));

    /**
     * Mirrors ARMOR_TABLE: block-bound, with one class and one id.
     */
    public static final RegistryObject<MenuType<ContainerWeaponTable>> WEAPON_TABLE =
            REG.menu("weapon_table", () -> Menus.typeWithPos(ContainerWeaponTable::new));

    // Single MenuType shared by every MassStorageType (see the static block below).
    public static final RegistryObject<MenuType<ContainerMassStorage>> MASS_STORAGE =
            REG.menu("mass_storage", () -> Menus.typeWithPos(
                    (pi, pinv, pbe) -> new ContainerMassStorage(pi, pinv, pbe, ModMenus::massStorageMenu)));

    // Single MenuType shared by all template crates (see the static block below).
    public static final RegistryObject<MenuType<ContainerCrateTemplate>> CRATE_TEMPLATE =
            REG.menu("crate_template", () -> Menus.typeWithPos(
                    (pi, pinv, pbe) -> new ContainerCrateTemplate(pi, pinv, pbe, ModMenus::templateCrateMenu)));

    /**
     * Each ContainerMassStorage receives this method through the ModMenus::massStorageMenu
     * reference in MASS_STORAGE's factory and can call it later to get its own menu type. Going
     * through a method means the lambda that initializes MASS_STORAGE does not name that field.
     * Each call repeats the get() lookup rather than caching the result.
     */
    private static MenuType<ContainerMassStorage> massStorageMenu() { return MASS_STORAGE.get(); }
    /**
     * Same pattern for CRATE_TEMPLATE: each ContainerCrateTemplate receives this reference and
     * calls back through it, with every call repeating the get() lookup.
     */
    private static MenuType<ContainerCrateTemplate> templateCrateMenu() { return CRATE_TEMPLATE.get(); }

    // Hand the shared menu types to the storage types and the template crate layout
    // as lazy suppliers.
    static {
        // Iterates every MassStorageType constant, so a constant added to that enum receives the
        // shared supplier with no change here. All of them end up pointing at the one MASS_STORAGE
        // type.
        for (MassStorageType type : MassStorageType.values()) {
            // The method reference binds the MASS_STORAGE handle now but defers get() until the
            // supplier is invoked, so nothing here needs the MenuType to exist yet. Because the
            // block reads MASS_STORAGE and CRATE_TEMPLATE, it must stay after both declarations.
            type.setMenuTypeSupplier(MASS_STORAGE::get);
        }
        // A single class-level setter on TemplateCrateLayout, unlike the per-constant loop above.
        // It receives the CRATE_TEMPLATE lookup in the same deferred form.
        TemplateCrateLayout.setMenuTypeSupplier(CRATE_TEMPLATE::get);
    }

    /**
     * Declared after the static block, so it initializes after the suppliers are set. That order
     * is harmless, because the block touches only MASS_STORAGE and CRATE_TEMPLATE.
     */
    public static final RegistryObject<MenuType<ContainerLaunchPad>> LAUNCH_PAD =
            REG.menu("launch_pad", () -> Menus.typeWithPos(ContainerLaunchPad::new));

    public static final RegistryObject<MenuType<ContainerTurretBase>> TURRET_BASE =
            REG.menu("turret_base", () -> Menus.typeWithPos(ContainerTurretBase::new));

    /**
     * Named with a Menu suffix rather than a Container prefix, but registered the same block-bound
     * way through typeWithPos.
     */
    public static final RegistryObject<MenuType<CableDiodeMenu>> CABLE_DIODE =
            REG.menu("cable_diode", () -> Menus.typeWithPos(CableDiodeMenu::new));

    /**
     * The seven radio entries share one pattern: a block-bound type whose id is radio_ plus the
     * device name, from hbm:radio_torch through hbm:radio_autocal.
     */
    public static final RegistryObject<MenuType<RadioTorchMenu>> RADIO_TORCH =
            REG.menu("radio_torch", () -> Menus.typeWithPos(RadioTorchMenu::new));

    public static final RegistryObject<MenuType<RadioReaderMenu>> RADIO_READER =
            REG.menu("radio_reader", () -> Menus.typeWithPos(RadioReaderMenu::new));

    public static final RegistryObject<MenuType<RadioLogicMenu>> RADIO_LOGIC =
            REG.menu("radio_logic", () -> Menus.typeWithPos(RadioLogicMenu::new));

    public static final RegistryObject<MenuType<RadioCounterMenu>> RADIO_COUNTER =
            REG.menu("radio_counter", () -> Menus.typeWithPos(RadioCounterMenu::new));

    public static final RegistryObject<MenuType<RadioControllerMenu>> RADIO_CONTROLLER =
            REG.menu("radio_controller", () -> Menus.typeWithPos(RadioControllerMenu::new));

    public static final RegistryObject<MenuType<RadioTelexMenu>> RADIO_TELEX =
            REG.menu("radio_telex", () -> Menus.typeWithPos(RadioTelexMenu::new));

    /**
     * The last entry in the file. Anything added after it still joins MENUS when the class
     * initializes, as long as it is a static field created through REG.
     */
    public static final RegistryObject<MenuType<RadioAutocalMenu>> RADIO_AUTOCAL =
            REG.menu("radio_autocal", () -> Menus.typeWithPos(RadioAutocalMenu::new));

    /**
     * Forces class loading so that the registrations above are created.
     */
    public static void init() { }
}
