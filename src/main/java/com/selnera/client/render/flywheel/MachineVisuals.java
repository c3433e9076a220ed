/*
 * Hooks machine block entity types into Flywheel's instanced rendering by attaching a visual
 * factory to each registered type when register() is called. Each entry resolves a type from
 * ModBlockEntities and gives SimpleBlockEntityVisualizer a factory that builds the visual from the
 * visualization context, the block entity and the partial tick, then installs it with apply().
 * Several types share one visual class, five structure types share one casting lambda, and the
 * rail factory decides per block whether to build anything. Some entries add a skipVanillaRender
 * predicate, so the ordinary block entity renderer is switched off except where the visual class
 * says it is still needed. The class holds no state, and register() is its only public member.
 */
package com.selnera.client.render.flywheel;

import com.selnera.tileentity.BlockEntityRail;
import com.selnera.blockentity.StructureAssemblyBlockEntity;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.blocks.rail.RailSwitchBlock;

import dev.engine_room.flywheel.lib.visualization.SimpleBlockEntityVisualizer;

/**
 * Flywheel visualizer registrations.
 */
public final class MachineVisuals
{
	/**
	 * Private and never called from inside the class, so no instance can exist; the class is only
	 * a holder for the static register().
	 */
	private MachineVisuals()
	{
	}

	/**
	 * Each statement builds one visualizer for one block entity type and installs it with apply(),
	 * so an entry can be added or removed without touching the others. Without apply() the builder
	 * would be configured but nothing would be registered. The .get() calls run when this method
	 * runs, not when the class loads, so every block entity type must already be resolvable at
	 * that point.
	 */
	public static void register()
	{
		// The lambda casts the block entity to StructureAssemblyBlockEntity before passing it to
		// StructurePreviewVisual.create. FUSION_TORUS_STRUCT must therefore produce instances of
		// that class, or a ClassCastException is thrown when a visual is created. The cast runs
		// only inside the lambda, so registration itself never fails on it.
		SimpleBlockEntityVisualizer.builder(ModBlockEntities.FUSION_TORUS_STRUCT.get())
			.factory((ctx, be, pt) -> StructurePreviewVisual.create(ctx, (StructureAssemblyBlockEntity) be, pt))
			.apply();

		// Same preview lambda as above. A change to the signature of StructurePreviewVisual.create
		// has to be made in all five of these lambdas: fusion torus, ICF, Watz, MULTI_CORE and
		// Soyuz.
		SimpleBlockEntityVisualizer.builder(ModBlockEntities.ICF_STRUCT.get())
			.factory((ctx, be, pt) -> StructurePreviewVisual.create(ctx, (StructureAssemblyBlockEntity) be, pt))
			.apply();

		// The Watz structure type relies on the same cast, so its block entity must also be a
		// StructureAssemblyBlockEntity.
		SimpleBlockEntityVisualizer.builder(ModBlockEntities.WATZ_STRUCT.get())
			.factory((ctx, be, pt) -> StructurePreviewVisual.create(ctx, (StructureAssemblyBlockEntity) be, pt))
			.apply();

		// FoundryOutletVisual is also the factory for FOUNDRY_OUTLET further down. Its constructor
		// must therefore accept the block entities of both the slag tap type and the outlet type.
		SimpleBlockEntityVisualizer.builder(ModBlockEntities.FOUNDRY_SLAGTAP.get())
			.factory(FoundryOutletVisual::new)
			.apply();

		// MULTI_CORE goes through the structure preview lambda as well, so it falls under the same
		// StructureAssemblyBlockEntity cast rule.
		SimpleBlockEntityVisualizer.builder(ModBlockEntities.MULTI_CORE.get())
				.factory((ctx, be, pt) -> StructurePreviewVisual.create(ctx, (StructureAssemblyBlockEntity) be, pt))
				.apply();

		// The Soyuz structure type uses the preview lambda, while SOYUZ_LAUNCHER and the two Soyuz
		// launchpad types further down have their own visual classes.
		SimpleBlockEntityVisualizer.builder(ModBlockEntities.SOYUZ_STRUCT.get())
				.factory((ctx, be, pt) -> StructurePreviewVisual.create(ctx, (StructureAssemblyBlockEntity) be, pt))
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.RBMK_CONSOLE.get())
				.factory(RBMKConsoleVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.RBMK_DISPLAY.get())
				.factory(RBMKDisplayVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.FOUNDRY_OUTLET.get())
				.factory(FoundryOutletVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.REFUELER.get())
				.factory(RefuelerVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.ELECTROLYSER.get())
				.factory(ElectrolyserVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.STRAND_CASTER.get())
				.factory(StrandCasterVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.ROTARY_FURNACE.get())
				.factory(RotaryFurnaceVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.ARC_FURNACE_LARGE.get())
				.factory(ArcFurnaceVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.MACHINE_PUMPJACK.get())
				.factory(PumpjackVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.BATTERY_REDD.get())
				.factory(BatteryREDDVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.FLUID_TANK.get())
				.factory(FluidTankVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.FLUID_BARREL.get())
				.factory(BarrelVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.TURRET_TAUON.get())
				.factory(TurretTauonVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.TURRET_MAXWELL.get())
				.factory(TurretMaxwellVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.BIGASSTANK.get())
				.factory(BigAssTankVisual::new)
				.apply();

		// skipVanillaRender takes a predicate over the block entity. When the predicate returns
		// true, Flywheel skips the vanilla block entity renderer for that block. Here the
		// predicate negates BobbleVisual.vanillaNeeded. A bobblehead for which vanillaNeeded is
		// true yields false, so the vanilla renderer still draws it alongside the visual. One for
		// which it is false is drawn by the visual alone.
		SimpleBlockEntityVisualizer.builder(ModBlockEntities.NTM_BOBBLEHEAD.get())
				.factory(BobbleVisual::new)
				.skipVanillaRender(be -> !BobbleVisual.vanillaNeeded(be))
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.HEPHAESTUS.get())
				.factory(HephaestusVisual::new)
				.apply();

		// IND_TURBINE builds IndustrialTurbineVisual, while INDUSTRIAL_TURBINE further down builds
		// LargeTurbineVisual. The pairing is fixed by the type constant, so go by the constant
		// when editing either entry.
		SimpleBlockEntityVisualizer.builder(ModBlockEntities.IND_TURBINE.get())
				.factory(IndustrialTurbineVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.INTAKE.get())
				.factory(IntakeVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.LPW2.get())
				.factory(LPW2Visual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.LANTERN.get())
				.factory(LanternVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.LANTERN_BEHEMOTH.get())
				.factory(LanternBehemothVisual::new)
				.apply();

		// This is the only registration in the method that builds LargeTurbineVisual.
		SimpleBlockEntityVisualizer.builder(ModBlockEntities.INDUSTRIAL_TURBINE.get())
				.factory(LargeTurbineVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.LAUNCH1.get())
				.factory(LaunchPadVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.LAUNCHPAD_LARGE.get())
				.factory(LaunchPadLargeVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.LAUNCHPAD_RUSTED.get())
				.factory(LaunchPadRustedVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.LARGE_LAUNCH_TABLE.get())
				.factory(LaunchTableVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.LIQUEFACTOR.get())
				.factory(LiquefactorVisual::new)
				.apply();

		// Same inverted vanillaNeeded rule as the bobblehead. The vanilla renderer is skipped only
		// while LootVisual.vanillaNeeded returns false, and the check runs for each block entity
		// separately.
		SimpleBlockEntityVisualizer.builder(ModBlockEntities.NTM_LOOT.get())
				.factory(LootVisual::new)
				.skipVanillaRender(be -> !LootVisual.vanillaNeeded(be))
				.apply();

		// MassStorageVisual decides for each block entity whether the vanilla renderer must keep
		// running next to the instanced visual.
		SimpleBlockEntityVisualizer.builder(ModBlockEntities.MASS_STORAGE.get())
				.factory(MassStorageVisual::new)
				.skipVanillaRender(be -> !MassStorageVisual.vanillaNeeded(be))
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.MICROWAVE.get())
				.factory(MicrowaveVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.MISSILE_ASSEMBLY.get())
				.factory(MissileAssemblyVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.MIXER.get())
				.factory(MixerVisual::new)
				.apply();

		// The ore slopper keeps vanilla rendering exactly when OreSlopperVisual.vanillaNeeded
		// reports true for that block entity.
		SimpleBlockEntityVisualizer.builder(ModBlockEntities.ORE_SLOPPER.get())
				.factory(OreSlopperVisual::new)
				.skipVanillaRender(be -> !OreSlopperVisual.vanillaNeeded(be))
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.FEL.get())
				.factory(FELVisual::new)
				.apply();

		// BatterySocketVisual supplies its own vanillaNeeded check, so the socket's vanilla
		// renderer runs or stops based on that method alone.
		SimpleBlockEntityVisualizer.builder(ModBlockEntities.BATTERY_SOCKET.get())
				.factory(BatterySocketVisual::new)
				.skipVanillaRender(be -> !BatterySocketVisual.vanillaNeeded(be))
				.apply();

		// AssemblyFactoryVisual has its own vanillaNeeded check, separate from the
		// AssemblyMachineVisual one registered further down. The two types do not share a visual.
		SimpleBlockEntityVisualizer.builder(ModBlockEntities.ASSEMBLYFACTORY.get())
				.factory(AssemblyFactoryVisual::new)
				.skipVanillaRender(be -> !AssemblyFactoryVisual.vanillaNeeded(be))
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.CORE_CORE.get())
				.factory(CoreVisual::new)
				.apply();

		// The plasma forge follows the same pattern: vanilla rendering is skipped whenever
		// FusionPlasmaForgeVisual.vanillaNeeded returns false.
		SimpleBlockEntityVisualizer.builder(ModBlockEntities.FUSION_PLASMA_FORGE.get())
				.factory(FusionPlasmaForgeVisual::new)
				.skipVanillaRender(be -> !FusionPlasmaForgeVisual.vanillaNeeded(be))
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.MINING_LASER.get())
				.factory(LaserMinerVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.FORCEFIELD.get())
				.factory(ForceFieldVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.EXPOSURE_CHAMBER.get())
				.factory(ExposureChamberVisual::new)
				.apply();

		// BreederVisual is built only for this type, and SmallReactorVisual only for
		// REACTOR_RESEARCH below, so changes to either affect one type each.
		SimpleBlockEntityVisualizer.builder(ModBlockEntities.MACHINE_REACTOR_BREEDING.get())
				.factory(BreederVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.REACTOR_RESEARCH.get())
				.factory(SmallReactorVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.EMITTER.get())
				.factory(EmitterVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.NUKE_FSTBMB.get())
				.factory(NukeFstbmbVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.RBMK_GRAPH.get())
				.factory(RBMKGraphVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.ORBUS.get())
				.factory(OrbusVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.AMMO_PRESS.get())
				.factory(AmmoPressVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.ANNIHILATOR.get())
				.factory(AnnihilatorVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.SUPERCOMPUTER.get())
				.factory(SuperComputerVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.TAPE_DRIVE.get())
				.factory(TapeDriveVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.ASHPIT.get())
				.factory(AshpitVisual::new)
				.apply();

		// The vanilla renderer for the assembly machine runs only while
		// AssemblyMachineVisual.vanillaNeeded returns true for that block entity.
		SimpleBlockEntityVisualizer.builder(ModBlockEntities.ASSEMBLYMACHINE.get())
				.factory(AssemblyMachineVisual::new)
				.skipVanillaRender(be -> !AssemblyMachineVisual.vanillaNeeded(be))
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.AUTOSAW.get())
				.factory(AutosawVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.BLAST_DOOR.get())
				.factory(BlastDoorVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.CARGO_ELEVATOR.get())
				.factory(CargoElevatorVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.NTM_CHARGER.get())
				.factory(ChargerVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.CHEMICALFACTORY.get())
				.factory(ChemicalFactoryVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.CHEMICALPLANT.get())
				.factory(ChemicalPlantVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.ROCK_MILL.get())
				.factory(RockMillVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.CHUNGUS.get())
				.factory(ChungusVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.COMBUSTION_ENGINE.get())
				.factory(CombustionEngineVisual::new)
				.apply();

		// SMALL_LAUNCHER is the only type that builds CompactLauncherVisual.
		SimpleBlockEntityVisualizer.builder(ModBlockEntities.SMALL_LAUNCHER.get())
				.factory(CompactLauncherVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.COMPRESSOR.get())
				.factory(CompressorVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.COMPRESSOR_COMPACT.get())
				.factory(CompressorCompactVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.CONDENSER_POWERED.get())
				.factory(CondenserPoweredVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.CONVEYOR_PRESS.get())
				.factory(ConveyorPressVisual::new)
				.apply();

		// ACIDOMATIC is the only type that builds CrystallizerVisual.
		SimpleBlockEntityVisualizer.builder(ModBlockEntities.ACIDOMATIC.get())
				.factory(CrystallizerVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.PA_BEAMLINE.get())
				.factory(PABeamlineVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.PUREX.get())
				.factory(PUREXVisual::new)
				.apply();

        // PrecAssVisual supplies the vanillaNeeded check for this type; the negation means a true
        // result keeps vanilla rendering on.
        SimpleBlockEntityVisualizer.builder(ModBlockEntities.PRECASS.get())
                .factory(PrecAssVisual::new)
                .skipVanillaRender(be -> !PrecAssVisual.vanillaNeeded(be))
                .apply();

        // STEAM_PUMP and ELECTRIC_PUMP, further down, both build PumpVisual. Its constructor must
        // accept the block entity of each pump type.
        SimpleBlockEntityVisualizer.builder(ModBlockEntities.STEAM_PUMP.get())
                .factory(PumpVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.PIOE_ANCHOR.get())
                .factory(PipeAnchorVisual::new)
                .apply();

        // RBMK_ROD and RBMK_ROD_REASIM both build RBMKFuelRodVisual, so the visual has to work for
        // block entities of both types.
        SimpleBlockEntityVisualizer.builder(ModBlockEntities.RBMK_ROD.get())
                .factory(RBMKFuelRodVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.RBMK_ROD_REASIM.get())
                .factory(RBMKFuelRodVisual::new)
                .apply();

        // RBMK_CONTROL and RBMK_CONTROL_AUTO share RBMKControlRodVisual in the same way.
        SimpleBlockEntityVisualizer.builder(ModBlockEntities.RBMK_CONTROL.get())
                .factory(RBMKControlRodVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.RBMK_CONTROL_AUTO.get())
                .factory(RBMKControlRodVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.RBMK_GAUGE.get())
                .factory(RBMKGaugeVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.RBMK_NUMITRON.get())
                .factory(RBMKNumitronVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.RBMK_INDICATOR.get())
                .factory(RBMKIndicatorVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.RBMK_LEVER.get())
                .factory(RBMKLeverVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.RBMK_KEYPAD.get())
                .factory(RBMKKeyPadVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.RBMK_AUTOLOADER.get())
                .factory(RBMKAutoloaderVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.PILE_LOADER.get())
                .factory(PileLoaderVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.PILE_VENT.get())
                .factory(PileVentVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.PILE_CONTROL.get())
                .factory(PileControlVisual::new)
                .apply();

        // The piston inserter keeps vanilla rendering only while
        // PistonInserterVisual.vanillaNeeded returns true.
        SimpleBlockEntityVisualizer.builder(ModBlockEntities.PISTON_INSERTER.get())
                .factory(PistonInserterVisual::new)
                .skipVanillaRender(be -> !PistonInserterVisual.vanillaNeeded(be))
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.RBMK_CRANE_CONSOLE.get())
                .factory(RBMKCraneConsoleVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.PYROOVEN.get())
                .factory(PyroOvenVisual::new)
                .apply();

        // This is the second PumpVisual registration, for the electric pump type; see the steam
        // pump entry above.
        SimpleBlockEntityVisualizer.builder(ModBlockEntities.ELECTRIC_PUMP.get())
                .factory(PumpVisual::new)
                .apply();

        // The plushie keeps vanilla rendering only while PlushieVisual.vanillaNeeded returns true
        // for that block entity.
        SimpleBlockEntityVisualizer.builder(ModBlockEntities.NTM_PLUSHIE.get())
                .factory(PlushieVisual::new)
                .skipVanillaRender(be -> !PlushieVisual.vanillaNeeded(be))
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.CYCLOTRON.get())
                .factory(CyclotronVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.DEMON_LAMP.get())
                .factory(DemonLampVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.DIESEL_GENERATOR.get())
                .factory(DieselVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.EXCAVATOR.get())
                .factory(ExcavatorVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.FENSU.get())
                .factory(FENSUVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.FAN.get())
                .factory(FanVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.FILE_CABINET.get())
                .factory(FileCabinetVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.FIREBOX.get())
                .factory(FireboxVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.FLOODLIGHT.get())
                .factory(FloodlightVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.COMBINATION_OVEN.get())
                .factory(FurnaceCombinationVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.FURNACE_IRON.get())
                .factory(FurnaceIronVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.FURNACE_STEEL.get())
                .factory(FurnaceSteelVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.FUSION_KLYSTRON.get())
                .factory(FusionKlystronVisual::new)
                .apply();

        // The creative klystron has its own visual class rather than sharing FusionKlystronVisual
        // with FUSION_KLYSTRON.
        SimpleBlockEntityVisualizer.builder(ModBlockEntities.FUSION_KLYSTRON_CREATIVE.get())
                .factory(FusionKlystronCreativeVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.FUSION_MHDT.get())
                .factory(FusionMHDTVisual::new)
                .apply();

        // FUSION_TORUS builds FusionTorusVisual, while FUSION_TORUS_STRUCT at the top goes through
        // the structure preview lambda. The two types render through different visual classes.
        SimpleBlockEntityVisualizer.builder(ModBlockEntities.FUSION_TORUS.get())
                .factory(FusionTorusVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.HEAT_BOILER.get())
                .factory(HeatBoilerVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.HEATING_OVEN.get())
                .factory(HeaterOvenVisual::new)
                .apply();

        // Only rail switches get a visual; plain rails have none
        SimpleBlockEntityVisualizer.builder(ModBlockEntities.RAIL.get())
                .factory((ctx, be, pt) -> be.getBlockState().getBlock() instanceof RailSwitchBlock
                        ? new RailVisual(ctx, (BlockEntityRail) be, pt) : null)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.RADGEN.get())
                .factory(RadGenVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.RADAR.get())
                .factory(RadarVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.RADAR_LARGE.get())
                .factory(RadarLargeVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.SATLINK.get())
                .factory(SatLinkVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.RADAR_SCREEN.get())
                .factory(RadarScreenVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.MACHINE_TURBOFAN.get())
                .factory(TurbofanVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.STEAM_ENGINE.get())
                .factory(SteamEngineVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.SOLARMIRROR.get())
                .factory(SolarMirrorVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.SOLARBOILER.get())
                .factory(SolarBoilerVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.TURRET_HOWARD_DAMAGED.get())
                .factory(TurretHowardDamagedVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.SOYUZ_LAUNCHER.get())
                .factory(SoyuzLauncherVisual::new)
                .apply();

        // LAUNCHPAD_SOYUZ and LAUNCHPAD_SOYUZ_ANCHOR both build LaunchpadSoyuzVisual, so its
        // constructor must accept block entities of both types.
        SimpleBlockEntityVisualizer.builder(ModBlockEntities.LAUNCHPAD_SOYUZ.get())
                .factory(LaunchpadSoyuzVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.LAUNCHPAD_SOYUZ_ANCHOR.get())
                .factory(LaunchpadSoyuzVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.SOLIDIFIER.get())
                .factory(SolidifierVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.THRESHER.get())
                .factory(ThresherVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.SAWMILL.get())
                .factory(SawmillVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.STIRLING.get())
                .factory(StirlingVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.NTM_SNOWGLOBE.get())
                .factory(SnowglobeVisual::new)
                .apply();

		// The factory and apply are chained on one line here. Like every entry without
		// skipVanillaRender, this one keeps the builder's default vanilla render behaviour.
		SimpleBlockEntityVisualizer.builder(ModBlockEntities.CRUCIBLE.get())
				.factory(CrucibleVisual::new).apply();
		// FOUNDRY_MOLD and FOUNDRY_BASIN share FoundryVisual and its vanillaNeeded predicate, so a
		// change to either affects both types. The predicate is evaluated per block entity, so a
		// mold and a basin can differ in whether vanilla rendering runs.
		SimpleBlockEntityVisualizer.builder(ModBlockEntities.FOUNDRY_MOLD.get())
				.factory(FoundryVisual::new)
				.skipVanillaRender(be -> !FoundryVisual.vanillaNeeded(be))
				.apply();
		// Same factory and predicate as the mold entry above.
		SimpleBlockEntityVisualizer.builder(ModBlockEntities.FOUNDRY_BASIN.get())
				.factory(FoundryVisual::new)
				.skipVanillaRender(be -> !FoundryVisual.vanillaNeeded(be))
				.apply();
		// The foundry channel has its own visual and no vanilla predicate, unlike the mold and
		// basin just above.
		SimpleBlockEntityVisualizer.builder(ModBlockEntities.FOUNDRY_CHANNEL.get())
				.factory(FoundryChannelVisual::new).apply();

		// Six types build PylonWiresVisual: three pylon types, two connector types and the
		// substation. Its constructor must therefore accept each of their block entity classes.
		SimpleBlockEntityVisualizer.builder(ModBlockEntities.PYLON_REDWIRE.get()).factory(PylonWiresVisual::new).apply();
		SimpleBlockEntityVisualizer.builder(ModBlockEntities.PYLON_MEDIUM.get()).factory(PylonWiresVisual::new).apply();
		SimpleBlockEntityVisualizer.builder(ModBlockEntities.CONNECTOR_REDWIRE.get()).factory(PylonWiresVisual::new).apply();
		SimpleBlockEntityVisualizer.builder(ModBlockEntities.CONNECTOR_REDWIRE_SUPER.get()).factory(PylonWiresVisual::new).apply();
		SimpleBlockEntityVisualizer.builder(ModBlockEntities.PYLON_LARGE.get()).factory(PylonWiresVisual::new).apply();
		SimpleBlockEntityVisualizer.builder(ModBlockEntities.SUBSTATION.get()).factory(PylonWiresVisual::new).apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.FOUNDRY_TANK.get())
				.factory(FoundryTankVisual::new)
				.apply();
		// FOUNDRY_SLAG builds SlagVisual. This is separate from FOUNDRY_SLAGTAP at the top, which
		// uses FoundryOutletVisual.
		SimpleBlockEntityVisualizer.builder(ModBlockEntities.FOUNDRY_SLAG.get())
				.factory(SlagVisual::new)
				.apply();

		SimpleBlockEntityVisualizer.builder(ModBlockEntities.TESLA_COIL.get())
				.factory(TeslaVisual::new)
				.apply();

		// The emitter, injector and stabilizer types share CoreComponentVisual, while CORE_CORE
		// above builds CoreVisual.
		SimpleBlockEntityVisualizer.builder(ModBlockEntities.CORE_EMITTER.get()).factory(CoreComponentVisual::new).apply();
		SimpleBlockEntityVisualizer.builder(ModBlockEntities.CORE_INJECTOR.get()).factory(CoreComponentVisual::new).apply();
		SimpleBlockEntityVisualizer.builder(ModBlockEntities.CORE_STABILIZER.get()).factory(CoreComponentVisual::new).apply();

        SimpleBlockEntityVisualizer.builder(ModBlockEntities.CRASHED_BALEFIRE.get())
                .factory(CrashedBombVisual::new)
                .apply();

        // PRESS and ELECTRIC_PRESS each have their own visual and vanillaNeeded check, so the two
        // press types decide vanilla rendering independently of each other.
        SimpleBlockEntityVisualizer.builder(ModBlockEntities.PRESS.get())
                .factory(PressVisual::new)
                .skipVanillaRender(be -> !PressVisual.vanillaNeeded(be))
                .apply();

        // This is the last registration. A new visual takes effect only if it is added inside
        // register(), since nothing else in the class installs visualizers.
        SimpleBlockEntityVisualizer.builder(ModBlockEntities.ELECTRIC_PRESS.get())
                .factory(ElectricPressVisual::new)
                .skipVanillaRender(be -> !ElectricPressVisual.vanillaNeeded(be))
                .apply();
	}
}
