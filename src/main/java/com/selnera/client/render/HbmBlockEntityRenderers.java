/*
 * Registers a renderer for each block-entity type that HBM renders, through a Sink that each
 * loader supplies. registerAll is the only entry point, and it runs the registrations in source
 * order. Most entries go through regGem, which wraps the factory in a lazy memo, gives the sink a
 * provider that always returns that one cached instance, passes the same supplier to Visuals, and
 * adds it to GEM_DECLARED. The reg overloads are shorthands that build a MachineObjRenderer and
 * then call regGem. regCustom hands a provider straight to the sink, with no caching, no Visuals
 * entry and no GEM_DECLARED entry.
 */
package com.selnera.client.render;

import com.selnera.blocks.bomb.NukeBombBlock;
import com.selnera.client.render.turret.RenderTurretArty;
import com.selnera.client.render.turret.RenderTurretChekhov;
import com.selnera.client.render.turret.RenderTurretFriendly;
import com.selnera.client.render.turret.RenderTurretFritz;
import com.selnera.client.render.turret.RenderTurretHIMARS;
import com.selnera.client.render.turret.RenderTurretHoward;
import com.selnera.client.render.turret.RenderTurretHowardDamaged;
import com.selnera.client.render.turret.RenderTurretJeremy;
import com.selnera.client.render.turret.RenderTurretMaxwell;
import com.selnera.client.render.turret.RenderTurretRichard;
import com.selnera.client.render.turret.RenderTurretSentry;
import com.selnera.client.render.turret.RenderTurretSentryDamaged;
import com.selnera.client.render.turret.RenderTurretTauon;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.ModRBMKBlockEntities;
import com.selnera.tileentity.machine.TileEntityMachineEPress;
import com.selnera.tileentity.machine.TileEntityMachinePress;
import com.selnera.tileentity.machine.storage.MassStorageType;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatBERProvider;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.Visuals;
import dev.golem.core.render.gem.GemBER;

import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Loader-neutral registrar for HBM's block-entity renderers. The registrations
 * are exposed through a single [Sink] that each loader adapts to its own
 * registration call.
 */
public final class HbmBlockEntityRenderers {

    /**
     * The class holds only static members, so the private constructor stops anyone from creating
     * an instance.
     */
    private HbmBlockEntityRenderers() {}

    private static final Set<String> FRAME = Set.of("Frame");
    private static final int FRAME_HEIGHT = 3;

    /**
     * Per-loader registration callback.
     */
    public interface Sink {
        <T extends BlockEntity, S extends CompatRenderState> void register(BlockEntityType<? extends T> type,
                CompatBERProvider<T, S> provider);
    }

    /**
     * Calls each holder's get() at the moment registerAll runs, so every type here must already
     * resolve by then. No renderer is built during this method, because regGem only stores its
     * factories. Each regGem call appends to GEM_DECLARED, so calling registerAll a second time
     * lists every gem type twice.
     */
    public static void registerAll(Sink sink) {
        // --- Fuel rods / RBMK (all gem-rendered) ---
        regGem(sink, ModRBMKBlockEntities.RBMK_ROD.get(),         () -> new RBMKFuelRodRenderer<>(false));
        // Uses the same renderer class as the plain fuel rod, with the constructor flag set to
        // true.
        regGem(sink, ModRBMKBlockEntities.RBMK_ROD_REASIM.get(),  () -> new RBMKFuelRodRenderer<>(true));
        // Both control-rod variants share one renderer class and differ only in the name string
        // passed to it.
        regGem(sink, ModRBMKBlockEntities.RBMK_CONTROL.get(),     () -> new RBMKControlRodRenderer<>("rbmk_control"));
        regGem(sink, ModRBMKBlockEntities.RBMK_CONTROL_AUTO.get(),() -> new RBMKControlRodRenderer<>("rbmk_control_auto"));
        // The boiler and the heater (below) use Kind.BOILER. Every other column shell here uses
        // Kind.PLAIN and differs only by name.
        regGem(sink, ModRBMKBlockEntities.RBMK_BOILER.get(),      () -> new RBMKColumnShellRenderer<>("rbmk_boiler",     RBMKColumnShellRenderer.Kind.BOILER));
        regGem(sink, ModRBMKBlockEntities.RBMK_MODERATOR.get(),   () -> new RBMKColumnShellRenderer<>("rbmk_moderator",  RBMKColumnShellRenderer.Kind.PLAIN));
        regGem(sink, ModRBMKBlockEntities.RBMK_REFLECTOR.get(),   () -> new RBMKColumnShellRenderer<>("rbmk_reflector",  RBMKColumnShellRenderer.Kind.PLAIN));
        regGem(sink, ModRBMKBlockEntities.RBMK_ABSORBER.get(),    () -> new RBMKColumnShellRenderer<>("rbmk_absorber",   RBMKColumnShellRenderer.Kind.PLAIN));
        regGem(sink, ModRBMKBlockEntities.RBMK_BLANK.get(),       () -> new RBMKColumnShellRenderer<>("rbmk_blank",      RBMKColumnShellRenderer.Kind.PLAIN));
        regGem(sink, ModRBMKBlockEntities.RBMK_COOLER.get(),      () -> new RBMKColumnShellRenderer<>("rbmk_cooler",     RBMKColumnShellRenderer.Kind.PLAIN));
        regGem(sink, ModRBMKBlockEntities.RBMK_STORAGE.get(),     () -> new RBMKColumnShellRenderer<>("rbmk_storage",    RBMKColumnShellRenderer.Kind.PLAIN));
        regGem(sink, ModRBMKBlockEntities.RBMK_HEATER.get(),      () -> new RBMKColumnShellRenderer<>("rbmk_heater",     RBMKColumnShellRenderer.Kind.BOILER));
        regGem(sink, ModRBMKBlockEntities.RBMK_OUTGASSER.get(),   () -> new RBMKColumnShellRenderer<>("rbmk_outgasser",  RBMKColumnShellRenderer.Kind.PLAIN));
        // A constructor reference works as the factory Supplier. memoize runs it once, on the
        // first get().
        regGem(sink, ModRBMKBlockEntities.RBMK_CONSOLE.get(),     RBMKConsoleRenderer::new);
        regGem(sink, ModRBMKBlockEntities.RBMK_GAUGE.get(),       RBMKGaugeRenderer::new);
        regGem(sink, ModRBMKBlockEntities.RBMK_DISPLAY.get(),     RBMKDisplayRenderer::new);
        regGem(sink, ModRBMKBlockEntities.RBMK_KEY_PAD.get(),     RBMKKeyPadRenderer::new);
        regGem(sink, ModRBMKBlockEntities.RBMK_LEVER.get(),       RBMKLeverRenderer::new);
        regGem(sink, ModRBMKBlockEntities.RBMK_NUMITRON.get(),    RBMKNumitronRenderer::new);
        regGem(sink, ModRBMKBlockEntities.RBMK_GRAPH.get(),       RBMKGraphRenderer::new);
        regGem(sink, ModRBMKBlockEntities.RBMK_INDICATOR.get(),   RBMKIndicatorRenderer::new);
        regGem(sink, ModRBMKBlockEntities.RBMK_AUTOLOADER.get(),  RBMKAutoloaderRenderer::new);
        regGem(sink, ModRBMKBlockEntities.RBMK_CRANE_CONSOLE.get(),RBMKCraneConsoleRenderer::new);
        regGem(sink, ModRBMKBlockEntities.RBMK_DEBRIS.get(),       RBMKDebrisBlockRenderer::new);

        // --- Direct/gem machines ---
        regGem(sink, ModBlockEntities.MACHINE_ASSEMBLY_MACHINE.get(), AssemblyMachineRenderer::new);
        regGem(sink, ModBlockEntities.MACHINE_PREC_ASS.get(),         PrecisionAssemblerRenderer::new);
        regGem(sink, ModBlockEntities.MACHINE_CHEMICAL_PLANT.get(),   ChemicalPlantRenderer::new);
        regGem(sink, ModBlockEntities.MACHINE_CONDENSER_POWERED.get(),CondenserRenderer::new);
        // This renderer gets plain relative path strings instead of Identifiers built by obj() and
        // tex().
        regGem(sink, ModBlockEntities.MACHINE_STORAGE_DRUM.get(),     () -> new GemMachineRenderer<>(0f, "machines/drum.obj", "machines/drum_gray.png"));
        regGem(sink, ModBlockEntities.MACHINE_MIXER.get(),            MixerRenderer::new);
        regGem(sink, ModBlockEntities.MACHINE_MINI_RTG.get(),         RTGRenderer::new);
        regGem(sink, ModBlockEntities.MACHINE_RAD_GEN.get(),          RadGenRenderer::new);
        regGem(sink, ModBlockEntities.FUSION_PLASMA_FORGE.get(),      PlasmaForgeRenderer::new);
        regGem(sink, ModBlockEntities.MACHINE_EXPOSURE_CHAMBER.get(), ExposureChamberRenderer::new);
        // Builds the texture Identifier by hand because its path sits under textures/blocks/,
        // while tex() always adds the textures/models/ prefix. ignoreFacing() returns the renderer
        // itself, so the whole chain is still the factory's result.
        regGem(sink, ModBlockEntities.MACHINE_DIFURNACE_EXT.get(),    () -> new MachineObjRenderer<>(0f, 1, new MachineObjRenderer.ModelDef(obj("block/difurnace_extension.obj"), Ids.of("hbm", "textures/blocks/difurnace_extension.png"))).ignoreFacing());
        // Chains doubleSided() onto the renderer. The reg shorthands cannot do this, because they
        // build the renderer themselves and return nothing.
        regGem(sink, ModBlockEntities.MACHINE_BLAST_FURNACE.get(),    () -> new MachineObjRenderer<>(90f, 1, new MachineObjRenderer.ModelDef(obj("machines/blast_furnace.obj"), tex("machines/blast_furnace.png"))).doubleSided());
        regGem(sink, ModBlockEntities.MACHINE_INDUSTRIAL_TURBINE.get(),IndustrialTurbineRenderer::new);
        regGem(sink, ModBlockEntities.MACHINE_LARGE_TURBINE.get(),    LargeTurbineRenderer::new);
        regGem(sink, ModBlockEntities.MACHINE_TURBINE_GAS.get(),      GasTurbineRenderer::new);
        regGem(sink, ModBlockEntities.MACHINE_TURBOFAN.get(),         TurbofanRenderer::new);
        regGem(sink, ModBlockEntities.MACHINE_STEAM_ENGINE.get(),     SteamEngineRenderer::new);
        // The electric and steam pumps share PumpRenderer and differ only in their texture.
        regGem(sink, ModBlockEntities.MACHINE_PUMP_ELECTRIC.get(),    () -> new PumpRenderer<>(tex("machines/pump_electric.png")));
        regGem(sink, ModBlockEntities.MACHINE_PUMP_STEAM.get(),       () -> new PumpRenderer<>(tex("machines/pump_steam.png")));
        regGem(sink, ModBlockEntities.MACHINE_STIRLING.get(),         StirlingRenderer::new);
        regGem(sink, ModBlockEntities.MACHINE_PUREX.get(),            PUREXRenderer::new);
        regGem(sink, ModBlockEntities.MACHINE_ROCKMILL.get(),         RockMillRenderer::new);
        regGem(sink, ModBlockEntities.MACHINE_SUPERCOMPUTER.get(),    SuperComputerRenderer::new);
        regGem(sink, ModBlockEntities.MACHINE_TAPE_DRIVE.get(),       TapeDriveRenderer::new);

        // Progress-animated presses (E-press / hydraulic press)
        regGem(sink, ModBlockEntities.MACHINE_EPRESS.get(), () -> new PressRenderer<TileEntityMachineEPress>(
                obj("epress_body.obj"), tex("machines/epress_body.png"),
                obj("epress_head.obj"), tex("machines/epress_head.png"),
                90f, true, 1.875f, 1f, true, 200, te -> te.progress, te -> te.lastProgress, 0.128125f, 90f,
                te -> te.syncStack));
        // Uses the same PressRenderer class as the E-press. Only the numeric and boolean arguments
        // and the model files differ; for example, this press passes 0f where the E-press passes
        // 0.128125f.
        regGem(sink, ModBlockEntities.MACHINE_PRESS.get(), () -> new PressRenderer<TileEntityMachinePress>(
                obj("press_body.obj"), tex("machines/press_body.png"),
                obj("press_head.obj"), tex("machines/press_head.png"),
                180f, false, 0.875f, 0.99f, false, 200, te -> te.progress, te -> te.lastProgress, 0f, 180f,
                te -> te.syncStack));
        regGem(sink, ModBlockEntities.MACHINE_AMMO_PRESS.get(),       AmmoPressRenderer::new);
        regGem(sink, ModBlockEntities.MACHINE_SAWMILL.get(),          SawmillRenderer::new);
        regGem(sink, ModBlockEntities.LAUNCH_PAD.get(),               LaunchPadRenderer::new);
        regGem(sink, ModBlockEntities.LAUNCHPAD_SOYUZ.get(),          LaunchpadSoyuzRenderer::new);
        regGem(sink, ModBlockEntities.LAUNCHPAD_LAMBDA.get(),         LaunchpadLambdaRenderer::new);
        regGem(sink, ModBlockEntities.MACHINE_SOLDERING_STATION.get(),SolderingStationRenderer::new);
        regGem(sink, ModBlockEntities.MACHINE_CRYSTALLIZER.get(),     CrystallizerRenderer::new);

        // --- Plain MachineObjRenderer registrations ---
        reg(sink, ModBlockEntities.MACHINE_CENTRIFUGE.get(),    0, 1, new MachineObjRenderer.ModelDef(obj("machines/centrifuge.obj"), tex("machines/centrifuge_new.png")));
        regGem(sink, ModBlockEntities.MACHINE_CYCLOTRON.get(),        CyclotronRenderer::new);
        reg(sink, ModBlockEntities.MACHINE_GAS_CENT.get(),      270, 1, new MachineObjRenderer.ModelDef(obj("machines/centrifuge_gas.obj"), tex("machines/centrifuge_gas.png")));
        reg(sink, ModBlockEntities.MACHINE_ELECTROLYSER.get(),  180, 1, new MachineObjRenderer.ModelDef(obj("machines/electrolyser.obj"), tex("machines/electrolyser.png")));
        regGem(sink, ModBlockEntities.MACHINE_MINING_LASER.get(),     MiningLaserRenderer::new);

        // --- WATZ / structure preview / fusion torus ---
        regGem(sink, ModBlockEntities.WATZ.get(), () -> new MachineObjRenderer<>(0f, 1, new MachineObjRenderer.ModelDef(obj("reactors/watz.obj"), tex("machines/watz.png"))).ignoreFacing());
        regGem(sink, ModBlockEntities.WATZ_PUMP.get(), () -> new MachineObjRenderer<>(0f, 1, new MachineObjRenderer.ModelDef(obj("machines/watz_pump.obj"), tex("machines/watz_pump.png"))).ignoreFacing());
        // The provider ignores ctx and builds a new StructPreviewRenderer on every call. Because
        // it goes through regCustom, this type never appears in Visuals or gemDeclared().
        regCustom(sink, ModBlockEntities.STRUCT_WATZ_CORE.get(),      ctx -> new StructPreviewRenderer<>());
        regGem(sink, ModBlockEntities.FUSION_TORUS.get(),         FusionTorusRenderer::new);

        // --- Fusion subsystem ---
        reg(sink, ModBlockEntities.FUSION_COUPLER.get(),   180, 1, new MachineObjRenderer.ModelDef(obj("fusion/coupler.obj"),   tex("fusion/coupler.png")));
        reg(sink, ModBlockEntities.FUSION_COLLECTOR.get(),  90, 1, new MachineObjRenderer.ModelDef(obj("fusion/collector.obj"), tex("fusion/collector.png")));
        reg(sink, ModBlockEntities.FUSION_BOILER.get(),     90, 1, new MachineObjRenderer.ModelDef(obj("fusion/boiler.obj"),    tex("fusion/boiler.png")));
        reg(sink, ModBlockEntities.FUSION_BREEDER.get(),    90, 1, new MachineObjRenderer.ModelDef(obj("fusion/breeder.obj"),   tex("fusion/breeder.png")));
        // The angle is interpolated linearly between ticks as prevFan + (fan - prevFan) * partial.
        // For example, with prevFan 10, fan 20 and partial 0.25, the angle is 10 + 10 * 0.25 =
        // 12.5.
        regGem(sink, ModBlockEntities.FUSION_KLYSTRON.get(), () -> new FusionSpinRenderer<>(
                "fusion/klystron.obj", "fusion/klystron.png", "Klystron", "Rotor", 2.5f, -1f, 90f,
                (te, partial) -> te.prevFan + (te.fan - te.prevFan) * partial));
        // The creative klystron reuses the klystron's model, part names, numbers and
        // interpolation. Only the texture differs.
        regGem(sink, ModBlockEntities.FUSION_KLYSTRON_CREATIVE.get(), () -> new FusionSpinRenderer<>(
                "fusion/klystron.obj", "fusion/klystron_creative.png", "Klystron", "Rotor", 2.5f, -1f, 90f,
                (te, partial) -> te.prevFan + (te.fan - te.prevFan) * partial));
        // This entry passes an extra 15f compared with the klystrons, so it uses a different
        // FusionSpinRenderer constructor. It interpolates rotor the same way the klystrons
        // interpolate fan.
        regGem(sink, ModBlockEntities.FUSION_MHDT.get(), () -> new FusionSpinRenderer<>(
                "fusion/mhdt.obj", "fusion/mhdt.png", "Turbine", "Coils", 1.5f, 0f, 90f, 15f,
                (te, partial) -> te.prevRotor + (te.rotor - te.prevRotor) * partial));
        // Like the Watz core preview, this gets a fresh instance on every provider call and never
        // reaches Visuals or gemDeclared().
        regCustom(sink, ModBlockEntities.STRUCT_TORUS_CORE.get(),     ctx -> new StructPreviewRenderer<>());
        regGem(sink, ModRBMKBlockEntities.RBMK_TERMINAL.get(),        RBMKTerminalRenderer::new);
        regGem(sink, ModBlockEntities.CARGO_ELEVATOR.get(),           CargoElevatorRenderer::new);
        regGem(sink, ModBlockEntities.MACHINE_SATLINK.get(),          SatLinkRenderer::new);
        regGem(sink, ModBlockEntities.SOYUZ_LAUNCHER.get(),           SoyuzLauncherRenderer::new);
        // Uses SoyuzStructPreviewRenderer instead of the generic preview. It is registered through
        // regCustom, so it is built anew on each provider call.
        regCustom(sink, ModBlockEntities.STRUCT_SOYUZ_CORE.get(),     ctx -> new SoyuzStructPreviewRenderer());
        // --- Pile / geiger / crate / DFC / mass storage ---
        regGem(sink, ModBlockEntities.PILE_CONTROL.get(),             PileDeviceRenderers.Control::new);
        regGem(sink, ModBlockEntities.PILE_LOADER.get(),              PileDeviceRenderers.Loader::new);
        regGem(sink, ModBlockEntities.PILE_VENT.get(),                PileDeviceRenderers.Vent::new);
        // The path strings already include their models/ and textures/ folders, because obj() and
        // tex() are not used here. The geiger counter passes an extra true that the crate leaves
        // out.
        regGem(sink, ModBlockEntities.GEIGER.get(),
                () -> new BlockObjRenderer<>("blocks/geiger_counter.obj", "textures/blocks/geiger.png", true));
        regGem(sink, ModBlockEntities.CRATE_SUPPLY.get(),
                () -> new BlockObjRenderer<>("blocks/conservecrate.obj", "textures/block/crate_can.png"));
        // The four DFC components around the core use nested classes of CoreComponentRenderers.
        // The core itself is registered below through regCustom.
        regGem(sink, ModBlockEntities.DFC_EMITTER.get(),             CoreComponentRenderers.Emitter::new);
        regGem(sink, ModBlockEntities.DFC_RECEIVER.get(),            CoreComponentRenderers.Receiver::new);
        regGem(sink, ModBlockEntities.DFC_INJECTOR.get(),            CoreComponentRenderers.Injector::new);
        regGem(sink, ModBlockEntities.DFC_STABILIZER.get(),          CoreComponentRenderers.Stabilizer::new);
        regCustom(sink, ModBlockEntities.DFC_CORE.get(),             ctx -> new CoreRenderer());
        // Registers one provider for each MassStorageType constant, in enum order, taking the type
        // from blockEntityType(). A new constant gets a renderer with no change here. Each
        // provider call builds a new RenderMassStorage.
        for (MassStorageType type : MassStorageType.values()) {
            regCustom(sink, type.blockEntityType(), ctx -> new RenderMassStorage());
        }

        // --- Particle accelerator ring segments ---
        reg(sink, ModBlockEntities.PA_SOURCE.get(),     90, 1, new MachineObjRenderer.ModelDef(obj("particleaccelerator/source.obj"),     tex("particleaccelerator/source.png"), -1));
        reg(sink, ModBlockEntities.PA_BEAMLINE.get(),   90, 1, new MachineObjRenderer.ModelDef(obj("particleaccelerator/beamline.obj"),   tex("particleaccelerator/beamline.png")));
        reg(sink, ModBlockEntities.PA_RFC.get(),        90, 1, new MachineObjRenderer.ModelDef(obj("particleaccelerator/rfc.obj"),         tex("particleaccelerator/rfc.png"), -1));
        reg(sink, ModBlockEntities.PA_QUADRUPOLE.get(), 90, 1, new MachineObjRenderer.ModelDef(obj("particleaccelerator/quadrupole.obj"),  tex("particleaccelerator/quadrupole.png"), -1));
        // The dipole differs from the other ring segments: it uses bodyFront 0 and ignoreFacing(),
        // so it calls regGem directly.
        regGem(sink, ModBlockEntities.PA_DIPOLE.get(), () -> new MachineObjRenderer<>(0f, 1, new MachineObjRenderer.ModelDef(obj("particleaccelerator/dipole.obj"), tex("particleaccelerator/dipole.png"), -1)).ignoreFacing());
        reg(sink, ModBlockEntities.PA_DETECTOR.get(),   90, 1, new MachineObjRenderer.ModelDef(obj("particleaccelerator/detector.obj"),    tex("particleaccelerator/detector.png"), -2));

        // --- Remaining HBM machines ---
        reg(sink, ModBlockEntities.MACHINE_SILEX.get(),         90, 1, new MachineObjRenderer.ModelDef(obj("machines/silex.obj"), tex("machines/silex.png")));
        regGem(sink, ModBlockEntities.MACHINE_FEL.get(),              FELRenderer::new);
        // The oil well uses bodyFront 180, while the SILEX above it uses 90. Both go through the
        // plain shorthand with pistonFront 1.
        reg(sink, ModBlockEntities.MACHINE_OIL_WELL.get(),      180, 1, new MachineObjRenderer.ModelDef(obj("machines/derrick.obj"), tex("machines/derrick.png")));
        regGem(sink, ModBlockEntities.MACHINE_PUMPJACK.get(),         PumpjackRenderer::new);
        regGem(sink, ModBlockEntities.MACHINE_DIESEL.get(),           DieselGenRenderer::new);
        regGem(sink, ModBlockEntities.MACHINE_GAS_FLARE.get(),           () -> new MachineObjRenderer<>(180f, 1,
                new MachineObjRenderer.ModelDef(obj("machines/flare_stack.obj"), tex("machines/flare_stack.png"))).ignoreFacing());
        regGem(sink, ModBlockEntities.MACHINE_FRACTION_TOWER.get(),      () -> new MachineObjRenderer<>(0f, 1,
                new MachineObjRenderer.ModelDef(obj("machines/fraction_tower.obj"), tex("machines/fraction_tower.png"))).ignoreFacing());
        regGem(sink, ModBlockEntities.FRACTION_SPACER.get(),             () -> new MachineObjRenderer<>(0f, 1,
                new MachineObjRenderer.ModelDef(obj("machines/fraction_spacer.obj"), tex("machines/fraction_spacer.png"))).ignoreFacing());
        // The liquefactor and solidifier share TankGlassRenderer. Each passes its name twice and a
        // lambda that reads the block entity's tank.
        regGem(sink, ModBlockEntities.MACHINE_LIQUEFACTOR.get(),         () -> new TankGlassRenderer<>("liquefactor", "liquefactor", te -> te.tank));
        regGem(sink, ModBlockEntities.MACHINE_SOLIDIFIER.get(),          () -> new TankGlassRenderer<>("solidifier", "solidifier", te -> te.tank));
        regGem(sink, ModBlockEntities.MACHINE_REFINERY.get(),            RefineryRenderer::new);
        regGem(sink, ModBlockEntities.MACHINE_FRACKING_TOWER.get(),      () -> new MachineObjRenderer<>(180f, 1,
                new MachineObjRenderer.ModelDef(obj("machines/fracking_tower.obj"), tex("machines/fracking_tower.png"))).ignoreFacing());
        regGem(sink, ModBlockEntities.MACHINE_VACUUM_DISTILL.get(),      () -> new MachineObjRenderer<>(0f, 1,
                new MachineObjRenderer.ModelDef(obj("machines/vacuum_distill.obj"), tex("machines/vacuum_distill.png"))).ignoreFacing());
        regGem(sink, ModBlockEntities.MACHINE_CATALYTIC_REFORMER.get(),  CatalyticReformerRenderer::new);
        // The catalytic cracker keeps facing rotation with bodyFront 90; it does not call
        // ignoreFacing() like the towers around it.
        regGem(sink, ModBlockEntities.MACHINE_CATALYTIC_CRACKER.get(),   () -> new MachineObjRenderer<>(90f, 1,
                new MachineObjRenderer.ModelDef(obj("machines/cracking_tower.obj"), tex("machines/cracking_tower.png"))));
        regGem(sink, ModBlockEntities.MACHINE_HYDROTREATER.get(),        () -> new MachineObjRenderer<>(0f, 1,
                new MachineObjRenderer.ModelDef(obj("machines/hydrotreater.obj"), tex("machines/hydrotreater.png"))).ignoreFacing());
        regGem(sink, ModBlockEntities.MACHINE_COKER.get(),               () -> new MachineObjRenderer<>(0f, 1,
                new MachineObjRenderer.ModelDef(obj("machines/coker.obj"), tex("machines/coker.png"))).ignoreFacing());
        regGem(sink, ModBlockEntities.FURNACE_COMBINATION.get(),         CombinationFurnaceRenderer::new);
        regGem(sink, ModBlockEntities.MACHINE_PYROOVEN.get(),            PyroOvenRenderer::new);
        // The zirnox model sits at the root of models/, while its texture is under machines/. It
        // is drawn double-sided.
        regGem(sink, ModBlockEntities.MACHINE_ZIRNOX.get(),              () -> new MachineObjRenderer<>(90f, 1,
                new MachineObjRenderer.ModelDef(obj("zirnox.obj"), tex("machines/zirnox.png"))).doubleSided());
        regGem(sink, ModBlockEntities.ZIRNOX_DESTROYED.get(),            ZirnoxDestroyedRenderer::new);
        regGem(sink, ModBlockEntities.MACHINE_COMBUSTION_ENGINE.get(),   CombustionEngineRenderer::new);
        regGem(sink, ModBlockEntities.REFUELER.get(),                    RefuelerRenderer::new);
        regGem(sink, ModBlockEntities.MACHINE_COMPRESSOR.get(),          CompressorRenderer::new);
        regGem(sink, ModBlockEntities.MACHINE_COMPRESSOR_COMPACT.get(),  CompressorCompactRenderer::new);
        regGem(sink, ModBlockEntities.HEAT_BOILER.get(),                 HeatBoilerRenderer::new);
        regGem(sink, ModBlockEntities.MACHINE_INDUSTRIAL_BOILER.get(),   () -> new MachineObjRenderer<>(0f, 1,
                new MachineObjRenderer.ModelDef(obj("machines/industrial_boiler.obj"), tex("machines/industrial_boiler.png"))).ignoreFacing());
        regGem(sink, ModBlockEntities.HEATER_OILBURNER.get(),            () -> new MachineObjRenderer<>(0f, 1,
                new MachineObjRenderer.ModelDef(obj("machines/oilburner.obj"), tex("machines/oilburner.png"))).ignoreFacing());

        // --- Nuke bombs ---
        regGem(sink, ModBlockEntities.NUKE_MAN.get(),     () -> new BombObjRenderer<>(obj("bombs/fatman.obj"),   tex("bombs/fatman.png"),   1f));
        regGem(sink, ModBlockEntities.NUKE_N2.get(),      () -> new BombObjRenderer<>(obj("bombs/n2.obj"),       tex("bombs/n2.png"),       1f, NukeBombBlock.FACING,  0,  0, 0,  0, 180, 90, 270));
        regGem(sink, ModBlockEntities.NUKE_BOY.get(),     () -> new BombObjRenderer<>(obj("bombs/lilboy.obj"),   tex("bombs/lilboy.png"),   1f, NukeBombBlock.FACING, -2,  0, 0,  0, 180, 90, 270));
        // Gadget's last four ints are 270, 90, 0, 180. N2, Little Boy and Tsar use 0, 180, 90,
        // 270, and Little Boy alone starts with -2.
        regGem(sink, ModBlockEntities.NUKE_GADGET.get(),  () -> new BombObjRenderer<>(obj("bombs/gadget.obj"),   tex("bombs/gadget.png"),  1f, NukeBombBlock.FACING,  0,  0, 0,  270, 90, 0, 180));
        regGem(sink, ModBlockEntities.NUKE_TSAR.get(),    () -> new BombObjRenderer<>(obj("bombs/tsar.obj"),     tex("bombs/tsar.png"),     1f, NukeBombBlock.FACING,  0,  0, 0,  0, 180, 90, 270));

        // --- Tanks ---
        regGem(sink, ModBlockEntities.FLUID_TANK.get(),           FluidTankRenderer::new);
        // The UF6 and PUF6 tanks share tank.obj at the root of models/ and differ only in their
        // texture.
        reg(sink, ModBlockEntities.MACHINE_UF6_TANK.get(),  0, 1, new MachineObjRenderer.ModelDef(obj("tank.obj"), tex("machines/uf6tank.png")));
        reg(sink, ModBlockEntities.MACHINE_PUF6_TANK.get(), 0, 1, new MachineObjRenderer.ModelDef(obj("tank.obj"), tex("machines/puf6tank.png")));
        regGem(sink, ModBlockEntities.MACHINE_BIG_ASS_TANK.get(), BigAssTankRenderer::new);

        // --- BAT9000 + towers + drain + battery sockets + Foundry ---
        regGem(sink, ModBlockEntities.MACHINE_BAT9000.get(),         BAT9000Renderer::new);
        // Both cooling towers pass true as the ModelDef's third argument and ignore facing.
        regGem(sink, ModBlockEntities.MACHINE_TOWER_SMALL.get(),     () -> new MachineObjRenderer<>(0f, 1,
                new MachineObjRenderer.ModelDef(obj("machines/tower_small.obj"), tex("machines/tower_small.png"), true)).ignoreFacing());
        regGem(sink, ModBlockEntities.MACHINE_TOWER_LARGE.get(),     () -> new MachineObjRenderer<>(0f, 1,
                new MachineObjRenderer.ModelDef(obj("machines/tower_large.obj"), tex("machines/tower_large.png"), true)).ignoreFacing());
        // Resolves to the translate overload, because 0.5f cannot fill the ModelDef or Set slot.
        // That makes translateX 0.5 and translateZ -0.5, with bodyFront 180 and pistonFront 1.
        reg(sink, ModBlockEntities.MACHINE_DEUTERIUM_TOWER.get(), 180, 1, 0.5f, -0.5f,
                new MachineObjRenderer.ModelDef(obj("machines/machine_deuterium_tower.obj"), tex("machines/machine_deuterium_tower.png")));
        regGem(sink, ModBlockEntities.MACHINE_DRAIN.get(),           () -> new MachineObjRenderer<>(90f, 1,
                new MachineObjRenderer.ModelDef(obj("machines/drain.obj"), tex("machines/drain.png"))));
        regGem(sink, ModBlockEntities.BATTERY_SOCKET.get(),          BatterySocketRenderer::new);
        regGem(sink, ModBlockEntities.BATTERY_REDD.get(),            BatteryReddRenderer::new);
        regGem(sink, ModBlockEntities.MACHINE_CRUCIBLE.get(),        CrucibleRenderer::new);
        // The firebox uses FireboxRenderer's no-argument constructor. The oven passes its own
        // model, its texture, the part name "Inner" and true.
        regGem(sink, ModBlockEntities.HEATER_FIREBOX.get(),          () -> new FireboxRenderer<>());
        regGem(sink, ModBlockEntities.HEATER_OVEN.get(),             () -> new FireboxRenderer<>(
                "models/machines/heating_oven.obj", "textures/models/machines/heating_oven.png", "Inner", true));
        regGem(sink, ModBlockEntities.FURNACE_IRON.get(),            FurnaceIronRenderer::new);
        regGem(sink, ModBlockEntities.FURNACE_STEEL.get(),           FurnaceSteelRenderer::new);
        // Calls the same seven-argument constructor the translate overload uses, with an empty
        // frame set, frame height 0, and a shift of -0.5 on both x and z.
        regGem(sink, ModBlockEntities.MACHINE_WOOD_BURNER.get(),     () -> new MachineObjRenderer<>(180f, 1, -0.5f, -0.5f, Set.of(), 0,
                new MachineObjRenderer.ModelDef(obj("machines/wood_burner.obj"), tex("machines/wood_burner.png"))));
        reg(sink, ModBlockEntities.HEATER_ELECTRIC.get(),      90, 1, new MachineObjRenderer.ModelDef(obj("machines/electric_heater.obj"), tex("machines/electric_heater.png")));
        reg(sink, ModBlockEntities.HEATER_HEATEX.get(),        90, 1, new MachineObjRenderer.ModelDef(obj("machines/heatex.obj"), tex("machines/heater_heatex.png")));
        regGem(sink, ModBlockEntities.FOUNDRY_CHANNEL.get(),         FoundryChannelRenderer::new);
        // The mold passes null where the basin passes a model path. Both share
        // FoundryCastingRenderer.
        regGem(sink, ModBlockEntities.FOUNDRY_MOLD.get(),            () -> new FoundryCastingRenderer<>(null));
        regGem(sink, ModBlockEntities.FOUNDRY_BASIN.get(),           () -> new FoundryCastingRenderer<>("models/block/foundry_basin.obj"));
        // The outlet and slag tap share FoundryOutletRenderer and differ only in the model path.
        regGem(sink, ModBlockEntities.FOUNDRY_OUTLET.get(),          () -> new FoundryOutletRenderer<>("models/block/foundry_outlet.obj"));
        regGem(sink, ModBlockEntities.FOUNDRY_SLAGTAP.get(),         () -> new FoundryOutletRenderer<>("models/block/foundry_slagtap.obj"));
        regGem(sink, ModBlockEntities.SLAG.get(),                    SlagRenderer::new);
        regGem(sink, ModBlockEntities.DECO.get(),                    DecoObjRenderer::new);

        regGem(sink, ModBlockEntities.REEDS.get(),                    RenderReeds::new);
        regGem(sink, ModBlockEntities.ANVIL.get(),                    AnvilObjRenderer::new);

        regGem(sink, ModBlockEntities.MACHINE_ARC_WELDER.get(),            ArcWelderRenderer::new);
        regGem(sink, ModBlockEntities.MACHINE_ASSEMBLY_FACTORY.get(),      AssemblyFactoryRenderer::new);
        regGem(sink, ModBlockEntities.MACHINE_CHEMICAL_FACTORY.get(),      ChemicalFactoryRenderer::new);
        regGem(sink, ModBlockEntities.MACHINE_AUTOSAW.get(),               AutosawRenderer::new);
        regGem(sink, ModBlockEntities.MACHINE_SOLAR_BOILER.get(),          SolarBoilerRenderer::new);
        regGem(sink, ModBlockEntities.SOLAR_MIRROR.get(),                  SolarMirrorRenderer::new);
	    // The intake and fan registrations are delegated with the same sink. Nothing on this line
	    // adds them to Visuals or GEM_DECLARED directly.
	    IntakeFanRenderers.register(sink, ModBlockEntities.MACHINE_INTAKE.get(), ModBlockEntities.MACHINE_FAN.get());
        // Ids.of with the full path gives the same Identifier that
        // obj("machines/chimney_brick.obj") and tex(...) would. This entry chains both
        // ignoreFacing() and doubleSided().
        regGem(sink, ModBlockEntities.CHIMNEY_BRICK.get(),             () -> new MachineObjRenderer<>(0f, 1,
                new MachineObjRenderer.ModelDef(Ids.of("hbm", "models/machines/chimney_brick.obj"), Ids.of("hbm", "textures/models/machines/chimney_brick.png"))).ignoreFacing().doubleSided());
        regGem(sink, ModBlockEntities.CHIMNEY_INDUSTRIAL.get(),        () -> new MachineObjRenderer<>(180f, 1,
                new MachineObjRenderer.ModelDef(Ids.of("hbm", "models/machines/chimney_industrial.obj"), Ids.of("hbm", "textures/models/machines/chimney_industrial.png"))).ignoreFacing().doubleSided());
        regGem(sink, ModBlockEntities.MACHINE_ASHPIT.get(), AshpitRenderer::new);
        regGem(sink, ModBlockEntities.MACHINE_STRAND_CASTER.get(), StrandCasterRenderer::new);
        regGem(sink, ModBlockEntities.MACHINE_ARC_FURNACE.get(), ArcFurnaceRenderer::new);
        // The telex and autocal both use bodyFront 90 and a ModelDef with true as its third
        // argument, and they keep their facing rotation.
        regGem(sink, ModBlockEntities.RADIO_TELEX.get(),   () -> new MachineObjRenderer<>(
                90f, 1, new MachineObjRenderer.ModelDef(
                Ids.of("hbm", "models/machines/telex.obj"),
                Ids.of("hbm", "textures/models/machines/telex.png"),
                true)));
        regGem(sink, ModBlockEntities.RADIO_AUTOCAL.get(), () -> new MachineObjRenderer<>(
                90f, 1, new MachineObjRenderer.ModelDef(
                Ids.of("hbm", "models/machines/autocal.obj"),
                Ids.of("hbm", "textures/models/machines/autocal.png"),
                true)));
        // --- Turrets ---
        regGem(sink, ModBlockEntities.TURRET_CHEKHOV.get(), RenderTurretChekhov::new);
        regGem(sink, ModBlockEntities.TURRET_FRIENDLY.get(), RenderTurretFriendly::new);
        regGem(sink, ModBlockEntities.TURRET_SENTRY.get(), RenderTurretSentry::new);
        regGem(sink, ModBlockEntities.TURRET_SENTRY_DAMAGED.get(), RenderTurretSentryDamaged::new);
        regGem(sink, ModBlockEntities.TURRET_HOWARD.get(), RenderTurretHoward::new);
        regGem(sink, ModBlockEntities.TURRET_HOWARD_DAMAGED.get(), RenderTurretHowardDamaged::new);
        regGem(sink, ModBlockEntities.TURRET_TAUON.get(), RenderTurretTauon::new);
        regGem(sink, ModBlockEntities.TURRET_MAXWELL.get(), RenderTurretMaxwell::new);
        regGem(sink, ModBlockEntities.TURRET_JEREMY.get(), RenderTurretJeremy::new);
        regGem(sink, ModBlockEntities.TURRET_RICHARD.get(), RenderTurretRichard::new);
        regGem(sink, ModBlockEntities.TURRET_FRITZ.get(), RenderTurretFritz::new);
        regGem(sink, ModBlockEntities.TURRET_HIMARS.get(), RenderTurretHIMARS::new);
        regGem(sink, ModBlockEntities.TURRET_ARTY.get(), RenderTurretArty::new);

    }

    // ─────────────────────────── Builder helpers ──────────────────────────

    private static <T extends BlockEntity> void reg(Sink sink, BlockEntityType<T> type,
            float bodyFront, float pistonFront, MachineObjRenderer.ModelDef... models) {
        // Plain MachineObjRenderer without a frame split.
        reg(sink, type, bodyFront, pistonFront, Set.of(), 0, models);
    }

    /**
     * Always uses an empty frame set and frame height 0, so translation and a frame split cannot
     * be combined through the reg overloads. The wood burner calls the constructor directly for
     * that.
     */
    private static <T extends BlockEntity> void reg(Sink sink, BlockEntityType<T> type,
            float bodyFront, float pistonFront, float translateX, float translateZ,
            MachineObjRenderer.ModelDef... models) {
        regGem(sink, type, () -> new MachineObjRenderer<>(bodyFront, pistonFront, translateX, translateZ, Set.of(), 0, models));
    }

    /** Registers a gem renderer. The factory's renderer is built lazily, once, behind [#memoize];
     * that single instance is shared by the live {@code Sink.register} provider, [Visuals] and
     * the [#gemDeclared] list.
     */
    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity, S extends CompatRenderState> void regGem(
            Sink sink, BlockEntityType<T> type, Supplier<? extends GemBER<T, S>> factory) {
        // gem() runs once, on the freshly built renderer, before the instance is cached and
        // returned. Every later get() returns the same object, so gem() is never called again.
        Supplier<GemBER<T, S>> shared = memoize(() -> { var g = factory.get(); g.gem(); return g; });
        // The loader's context argument is ignored. Every provider call returns the single shared
        // renderer and builds it on first use.
        sink.register(type, ctx -> shared.get());
        // Visuals gets the same memoised supplier as the sink provider, so both reach the same
        // instance and whichever asks first triggers the build.
        Visuals.register(type, shared);
        // Records the type and shared supplier in call order. gemDeclared() exposes this list.
        GEM_DECLARED.add(new GemDeclared<>(type, shared));
    }

    /** One declared gem renderer: its block-entity type and the memoised renderer supplier
     *  shared with the live registration. */
    public record GemDeclared<T extends BlockEntity, S extends CompatRenderState>(BlockEntityType<T> type,
                                                                                  Supplier<GemBER<T, S>> renderer) {}

    /** Gem renderers declared so far via [#regGem], in registration order. */
    private static final java.util.List<GemDeclared<?, ?>> GEM_DECLARED = new java.util.ArrayList<>();

    /** Read-only view of the declared gem renderers, in registration order. */
    public static java.util.List<GemDeclared<?, ?>> gemDeclared() {
        // Returns a read-only view over the live list, so entries added by later regGem calls
        // appear in it, but callers cannot add or remove entries.
        return java.util.Collections.unmodifiableList(GEM_DECLARED);
    }

    /** Lazy, unsynchronised memo: the factory runs on the first {@code get()} that finds no value. */
    private static <V> Supplier<V> memoize(Supplier<V> factory) {
        // Keeps the value in a field of this anonymous Supplier, so each call to memoize gets its
        // own cache. A null result is never stored, so the factory runs again on the next get().
        return new Supplier<>() {
            private V value;
            // Reads the field once into held, so a single call returns either the stored value or
            // the one it just built.
            @Override public V get() { V held = value; if (held == null) { value = held = factory.get(); } return held; }
        };
    }

    /**
     * Passes the provider through unchanged. The loader calls it on its own schedule, and nothing
     * is cached or recorded in GEM_DECLARED.
     */
    private static <T extends BlockEntity, S extends CompatRenderState> void regCustom(
            Sink sink, BlockEntityType<T> type, CompatBERProvider<T, S> provider) {
        sink.register(type, provider);
    }

    /** {@link MachineObjRenderer} registration with an explicit frame-part split. */
    private static <T extends BlockEntity> void reg(Sink sink, BlockEntityType<T> type,
            float bodyFront, float pistonFront, Set<String> frameParts, int frameHeight,
            MachineObjRenderer.ModelDef... models) {
        // The shorthand overload reaches this one with Set.of() and 0. No call in registerAll
        // passes a non-empty frame set, and regGem makes the construction lazy.
        regGem(sink, type, () -> new MachineObjRenderer<>(bodyFront, pistonFront, frameParts, frameHeight, models));
    }

    /**
     * Builds an Identifier in the "hbm" namespace under models/. For example,
     * obj("machines/drain.obj") gives the path models/machines/drain.obj.
     */
    private static Identifier obj(String path) { return Ids.of("hbm", "models/" + path); }
    /**
     * Adds the textures/models/ prefix in the "hbm" namespace. For example,
     * tex("fusion/coupler.png") gives textures/models/fusion/coupler.png. Textures stored
     * elsewhere need Ids.of directly.
     */
    private static Identifier tex(String path) { return Ids.of("hbm", "textures/models/" + path); }
}
