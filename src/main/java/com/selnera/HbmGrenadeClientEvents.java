/*
 * Registers client-side renderers for the mod's entities and block entities by handling the
 * renderer registration event. The single static handler pairs each registered type, read through
 * .get() while the event runs, with a factory: a constructor reference or, for the thrown grenade,
 * a lambda that supplies extra arguments. Nothing is drawn or built here; the game keeps the
 * factories and calls them later with a context when it creates its renderers. The class holds no
 * state and is never instantiated, so adding a renderer means adding one more call inside the
 * handler.
 */
package com.selnera;

import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.entity.TntRenderer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * HbmGrenadeClientEvents - Client-side renderer registration for the mod's entities and block entities.
 */
@EventBusSubscriber(modid = "hbm", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class HbmGrenadeClientEvents {
    /**
     * The private constructor blocks instantiation; the subscriber annotation registers the class
     * itself, so only its static methods receive events.
     */
    private HbmGrenadeClientEvents() {
    }

    /**
     * The class annotation limits loading to the physical client and attaches to the mod bus,
     * where RegisterRenderers is posted, so a dedicated server never touches the renderer classes
     * named below. The method must stay public static with this single event parameter, or the bus
     * will not find it.
     */
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // An entity registration pairs an EntityType with a provider that takes
        // EntityRendererProvider.Context, so HbmV2MissileRenderer needs a constructor accepting
        // that context. Its entity type parameter must also fit what MISSILE_V2 holds, or this
        // line will not compile.
        event.registerEntityRenderer(HbmEntities.MISSILE_V2.get(), HbmV2MissileRenderer::new);
        // Reuses the game's own primed TNT renderer. Since TntRenderer draws PrimedTnt, the entity
        // type behind PRIMED_EXPLOSIVE has to be PrimedTnt or a subclass of it for the generic
        // bounds to hold.
        event.registerEntityRenderer(HbmEntities.PRIMED_EXPLOSIVE.get(), TntRenderer::new);
        // A lambda is needed because ThrownItemRenderer takes two extra arguments. 0.75F scales
        // the drawn item to three quarters of its default size, so a size of 1.0 becomes 0.75.
        // true draws it full bright, ignoring the light level where it is. ThrownItemRenderer
        // requires its entity to implement ItemSupplier, which puts that bound on the grenade's
        // entity class.
        event.registerEntityRenderer(HbmEntities.GRENADE_UNIVERSAL.get(),
                context -> new ThrownItemRenderer<>(context, 0.75F, true));
        // Block entity registrations work the same way. The BlockEntityType decides which block
        // entities a renderer draws. The constructor reference is stored as a
        // BlockEntityRendererProvider, so each renderer class needs a constructor taking
        // BlockEntityRendererProvider.Context, and no renderer exists until the game invokes it.
        event.registerBlockEntityRenderer(HbmBlockEntities.CENTRIFUGE.get(), HbmCentrifugeRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.GAS_CENTRIFUGE.get(), HbmGasCentrifugeRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.PRESS.get(), HbmPressRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.RTG.get(), HbmRtgRenderer::new);
        // The pairing is set only by the type argument, not by matching names. ELECTRIC_FURNACE
        // block entities are drawn by HbmMicrowaveRenderer, so renaming either side must keep this
        // line in step.
        event.registerBlockEntityRenderer(HbmBlockEntities.ELECTRIC_FURNACE.get(), HbmMicrowaveRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.BATTERY_SOCKET.get(), HbmBatterySocketRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.FUNNEL.get(), HbmFunnelRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.RADAR.get(), HbmRadarRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.VENDING.get(), HbmVendingMachineRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.REFINERY.get(), HbmRefineryRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.OIL_DERRICK.get(), HbmOilDerrickRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.ASSEMBLY_MACHINE.get(), HbmAssemblyMachineRenderer::new);
        // FLUID_TANK and the later MACHINE_FLUID_TANK are separate types with separate renderer
        // classes. Changing one renderer does not affect block entities of the other type.
        event.registerBlockEntityRenderer(HbmBlockEntities.FLUID_TANK.get(), HbmFluidTankRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.BOILER.get(), HbmBoilerRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.INDUSTRIAL_BOILER.get(), HbmIndustrialBoilerRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.COMPRESSOR.get(), HbmCompressorRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.COMPACT_COMPRESSOR.get(), HbmCompactCompressorRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.POWERED_CONDENSER.get(), HbmPoweredCondenserRenderer::new);
        // A provider is only a factory: HbmIndustrialTurbineRenderer::new runs whenever the game
        // rebuilds its block entity renderers, for instance on a resource reload, so work done in
        // that constructor repeats on each reload.
        event.registerBlockEntityRenderer(HbmBlockEntities.INDUSTRIAL_TURBINE.get(),
                HbmIndustrialTurbineRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.GAS_TURBINE.get(), HbmGasTurbineRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.TURBOFAN.get(), HbmTurbofanRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.INDUSTRIAL_GENERATOR.get(),
                HbmIndustrialGeneratorRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.DIESEL_GENERATOR.get(), HbmDieselGeneratorRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.STEAM_ENGINE.get(), HbmSteamEngineRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.COMBUSTION_ENGINE.get(), HbmCombustionEngineRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.WOOD_BURNER.get(), HbmWoodBurnerRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.FLOW_CONTROL_PUMP.get(), HbmFlowControlPumpRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.STRAND_CASTER.get(), HbmStrandCasterRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.PILE_LOADER.get(), HbmPileLoaderRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.PILE_VENT.get(), HbmPileVentRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.PILE_CONTROL.get(), HbmPileControlRenderer::new);
        // ZIRNOX and DESTROYED_ZIRNOX are distinct block entity types, so each needs its own line.
        // A block entity whose type has no registration here gets no block entity renderer at all.
        event.registerBlockEntityRenderer(HbmBlockEntities.ZIRNOX.get(), HbmZirnoxRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.DESTROYED_ZIRNOX.get(), HbmDestroyedZirnoxRenderer::new);
        // Each DFC part type has its own renderer class. One shared renderer could serve several
        // types instead only if its generic parameter accepts every block entity class involved.
        event.registerBlockEntityRenderer(HbmBlockEntities.DFC_EMITTER.get(), HbmDfcEmitterRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.DFC_RECEIVER.get(), HbmDfcReceiverRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.DFC_INJECTOR.get(), HbmDfcInjectorRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.DFC_STABILIZER.get(), HbmDfcStabilizerRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.DFC_CORE.get(), HbmDfcCoreRenderer::new);
        // The RBMK types from here on each map to a dedicated renderer. Variants such as the
        // moderated and ReaSim control types are separate types and are not covered by the plain
        // RBMK_CONTROL line, so any new variant type needs its own registration.
        event.registerBlockEntityRenderer(HbmBlockEntities.RBMK_CONTROL.get(), HbmRbmkControlRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.RBMK_AUTO_CONTROL.get(), HbmRbmkAutoControlRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.RBMK_CRANE_CONSOLE.get(), HbmRbmkCraneConsoleRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.RBMK_CONSOLE.get(), HbmRbmkConsoleRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.RBMK_KEY_PAD.get(), HbmRbmkKeyPadRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.RBMK_GAUGE.get(), HbmRbmkGaugeRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.RBMK_NUMITRON.get(), HbmRbmkNumitronRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.RBMK_GRAPH.get(), HbmRbmkGraphRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.RBMK_LEVER.get(), HbmRbmkLeverRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.RBMK_INDICATOR.get(), HbmRbmkIndicatorRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.RBMK_TERMINAL.get(), HbmRbmkTerminalRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.RBMK_DISPLAY.get(), HbmRbmkDisplayRenderer::new);
        // The four fuel channel types below each get their own renderer. Each renderer's generic
        // bound must match the block entity class its type creates, which is checked at compile
        // time.
        event.registerBlockEntityRenderer(HbmBlockEntities.RBMK_FUEL_CHANNEL.get(), HbmRbmkFuelChannelRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.RBMK_MODERATED_FUEL_CHANNEL.get(), HbmRbmkModeratedFuelChannelRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.RBMK_REASIM_FUEL_CHANNEL.get(), HbmRbmkReaSimFuelChannelRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.RBMK_REASIM_MODERATED_FUEL_CHANNEL.get(), HbmRbmkReaSimModeratedFuelChannelRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.RBMK_AUTOLOADER.get(), HbmRbmkAutoloaderRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.RBMK_BLANK.get(), HbmRbmkBlankColumnRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.RBMK_ABSORBER.get(), HbmRbmkAbsorberRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.RBMK_BOILER.get(), HbmRbmkBoilerRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.RBMK_COOLER.get(), HbmRbmkCoolerRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.RBMK_HEATER.get(), HbmRbmkHeaterRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.RBMK_MODERATOR.get(), HbmRbmkModeratorRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.RBMK_MODERATED_CONTROL.get(), HbmRbmkModeratedControlRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.RBMK_REASIM_CONTROL.get(), HbmRbmkReaSimControlRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.RBMK_REASIM_AUTO_CONTROL.get(), HbmRbmkReaSimAutoControlRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.RBMK_OUTGASSER.get(), HbmRbmkOutgasserRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.RBMK_REFLECTOR.get(), HbmRbmkReflectorRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.RBMK_STORAGE.get(), HbmRbmkStorageRenderer::new);
        // The order of these calls has no effect on which renderer a type gets, since each call is
        // keyed by its own type. Grouping by machine family only makes the list easier to read.
        event.registerBlockEntityRenderer(HbmBlockEntities.OIL_WELL.get(), HbmOilWellRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.PUMPJACK.get(), HbmPumpjackRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.FRACKING_TOWER.get(), HbmFrackingTowerRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.GAS_FLARE.get(), HbmGasFlareRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.BRICK_CHIMNEY.get(), HbmBrickChimneyRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.INDUSTRIAL_CHIMNEY.get(), HbmIndustrialChimneyRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.VACUUM_DISTILL.get(), HbmVacuumDistillRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.FRACTION_TOWER.get(), HbmFractionTowerRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.FRACTION_SPACER.get(), HbmFractionSpacerRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.CATALYTIC_CRACKER.get(), HbmCatalyticCrackerRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.CATALYTIC_REFORMER.get(), HbmCatalyticReformerRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.HYDROTREATER.get(), HbmHydrotreaterRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.COKER.get(), HbmCokerRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.AUTOSAW.get(), HbmAutosawRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.THRESHER.get(), HbmThresherRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.EXCAVATOR.get(), HbmExcavatorRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.ORE_SLOPPER.get(), HbmOreSlopperRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.ANNIHILATOR.get(), HbmAnnihilatorRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.ROCK_MILL.get(), HbmRockMillRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.MINING_LASER.get(), HbmMiningLaserRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.ASSEMBLY_FACTORY.get(), HbmAssemblyFactoryRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.PRECISION_ASSEMBLER.get(), HbmPrecisionAssemblerRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.ARC_WELDER.get(), HbmArcWelderRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.SOLDERING_STATION.get(), HbmSolderingStationRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.CHEMICAL_PLANT.get(), HbmChemicalPlantRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.CHEMICAL_FACTORY.get(), HbmChemicalFactoryRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.PUREX.get(), HbmPurexRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.MIXER.get(), HbmMixerRenderer::new);
        // Each .get() is evaluated when this event fires, not when the class loads, so the handler
        // reads every type object at that moment and keeps no reference to it afterwards.
        event.registerBlockEntityRenderer(HbmBlockEntities.SUPERCOMPUTER.get(), HbmSupercomputerRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.MACHINE_FLUID_TANK.get(), HbmMachineFluidTankRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.BAT9000.get(), HbmBat9000Renderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.BIG_ASS_TANK.get(), HbmBigAssTankRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.ORBUS.get(), HbmOrbusRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.LPW2.get(), HbmLpw2Renderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.ELECTRIC_PRESS.get(), HbmElectricPressRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.CONVEYOR_PRESS.get(), HbmConveyorPressRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.AMMO_PRESS.get(), HbmAmmoPressRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.RESEARCH_REACTOR.get(), HbmResearchReactorRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.LARGE_TURBINE.get(), HbmLargeTurbineRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.CHUNGUS.get(), HbmChungusRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.SMALL_TOWER.get(), HbmSmallTowerRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.LARGE_TOWER.get(), HbmLargeTowerRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.DEUTERIUM_TOWER.get(), HbmDeuteriumTowerRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.LIQUEFACTOR.get(), HbmLiquefactorRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.SOLIDIFIER.get(), HbmSolidifierRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.INTAKE.get(), HbmIntakeRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.ELECTROLYSER.get(), HbmElectrolyserRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.STORAGE_DRUM.get(), HbmStorageDrumRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.STEAM_PUMP.get(), HbmSteamPumpRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.ELECTRIC_PUMP.get(), HbmElectricPumpRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.ASHPIT.get(), HbmAshpitRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.LEGACY_IRON_FURNACE.get(), HbmLegacyIronFurnaceRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.LEGACY_STEEL_FURNACE.get(), HbmLegacySteelFurnaceRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.STIRLING.get(), HbmStirlingRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.STEEL_STIRLING.get(), HbmSteelStirlingRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.CREATIVE_STIRLING.get(), HbmCreativeStirlingRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.SAWMILL.get(), HbmSawmillRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.CRUCIBLE_MACHINE.get(), HbmCrucibleMachineRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.SOLAR_BOILER.get(), HbmSolarBoilerRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.ELECTRIC_HEATER.get(), HbmElectricHeaterRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.HEATING_OVEN.get(), HbmHeatingOvenRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.FIREBOX.get(), HbmFireboxRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.OILBURNER.get(), HbmOilburnerRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.HEAT_EXCHANGER.get(), HbmHeatExchangerRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.COMBINATION_OVEN.get(), HbmCombinationOvenRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.PYRO_OVEN.get(), HbmPyroOvenRenderer::new);
        // This is the last registration. A new block entity renderer goes in as another call
        // inside this method, with a type and a constructor reference shaped like those above.
        event.registerBlockEntityRenderer(HbmBlockEntities.ROTARY_FURNACE.get(), HbmRotaryFurnaceRenderer::new);
    }
}
