/*
 * Tells the client which screen to open for each menu type, pairing every HbmMenus entry used here
 * with its own screen class. NeoForge finds this class through its annotation and calls
 * registerScreens once during client setup, after the menu types are registered. Each call
 * resolves a deferred menu holder and stores a factory. When the server opens that menu, the
 * client calls the factory with the menu, the player's inventory and the title.
 */
package com.selnera;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * Dist.CLIENT keeps this subscriber off dedicated servers, which lack the screen classes. MOD is
 * required because RegisterMenuScreensEvent is posted on the mod bus, not the game bus.
 */
@EventBusSubscriber(modid = "hbm", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class HbmMenuClientEvents {
    /**
     * Only the static handler is used, so the class is never instantiated.
     */
    private HbmMenuClientEvents() {
    }

    /**
     * The handler must be public and static for the annotation-based subscriber to register it,
     * and its parameter type alone selects which event it receives.
     */
    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // get() reads the already registered menu type, so HbmMenus must have its deferred
        // register attached to the mod bus; otherwise the holder is unbound and get() fails. The
        // menu parameter's type comes from the menu type, so a screen expecting a different menu
        // class will not compile here.
        event.register(HbmMenus.NUKE_GADGET.get(),
            (menu, inventory, title) -> new HbmNukeGadgetScreen(menu, inventory, title));
        event.register(HbmMenus.NUKE_BOY.get(),
            (menu, inventory, title) -> new HbmNukeBoyScreen(menu, inventory, title));
        event.register(HbmMenus.NUKE_MAN.get(),
            (menu, inventory, title) -> new HbmNukeManScreen(menu, inventory, title));
        event.register(HbmMenus.NUKE_MIKE.get(),
            (menu, inventory, title) -> new HbmNukeMikeScreen(menu, inventory, title));
        event.register(HbmMenus.NUKE_TSAR.get(),
            (menu, inventory, title) -> new HbmNukeTsarScreen(menu, inventory, title));
        event.register(HbmMenus.NUKE_FLEIJA.get(),
            (menu, inventory, title) -> new HbmNukeFleijaScreen(menu, inventory, title));
        event.register(HbmMenus.NUKE_CUSTOM.get(),
            (menu, inventory, title) -> new HbmNukeCustomScreen(menu, inventory, title));
        event.register(HbmMenus.NUKE_PROTOTYPE.get(),
            (menu, inventory, title) -> new HbmNukePrototypeScreen(menu, inventory, title));
        event.register(HbmMenus.NUKE_SOLINIUM.get(),
            (menu, inventory, title) -> new HbmNukeSoliniumScreen(menu, inventory, title));
        event.register(HbmMenus.CRYSTALLIZER.get(),
            (menu, inventory, title) -> new HbmCrystallizerScreen(menu, inventory, title));
        event.register(HbmMenus.BREEDING_REACTOR.get(),
            (menu, inventory, title) -> new HbmBreedingReactorScreen(menu, inventory, title));

        // Each call is keyed only by its menu type, so the order of these registrations does not
        // affect which screen opens.
        event.register(HbmMenus.LEGACY_BRICK_FURNACE.get(),
            (menu, inventory, title) -> new HbmLegacyBrickFurnaceScreen(menu, inventory, title));
        event.register(HbmMenus.CYCLOTRON.get(),
            (menu, inventory, title) -> new HbmCyclotronScreen(menu, inventory, title));
        event.register(HbmMenus.EXPOSURE_CHAMBER.get(),
            (menu, inventory, title) -> new HbmExposureChamberScreen(menu, inventory, title));
        event.register(HbmMenus.RADGEN.get(),
            (menu, inventory, title) -> new HbmRadGenScreen(menu, inventory, title));
        // LEGACY_ELECTRIC_FURNACE and ELECTRIC_FURNACE below are separate menu types with separate
        // screens, so editing one screen leaves the other unchanged.
        event.register(HbmMenus.LEGACY_ELECTRIC_FURNACE.get(),
            (menu, inventory, title) -> new HbmLegacyElectricFurnaceScreen(menu, inventory, title));
        event.register(HbmMenus.ARC_FURNACE.get(),
            (menu, inventory, title) -> new HbmArcFurnaceScreen(menu, inventory, title));
        event.register(HbmMenus.SILEX.get(),
            (menu, inventory, title) -> new HbmSilexScreen(menu, inventory, title));
        event.register(HbmMenus.FEL.get(),
            (menu, inventory, title) -> new HbmFelScreen(menu, inventory, title));
        event.register(HbmMenus.BLAST_FURNACE.get(),
            (menu, inventory, title) -> new HbmBlastFurnaceScreen(menu, inventory, title));
        event.register(HbmMenus.DIFURNACE.get(),
            (menu, inventory, title) -> new HbmDiFurnaceScreen(menu, inventory, title));
        event.register(HbmMenus.BATTERY_SOCKET.get(),
            (menu, inventory, title) -> new HbmBatterySocketScreen(menu, inventory, title));

        // Each factory passes its three arguments through unchanged, so every screen constructor
        // must take the menu, the player inventory and the title in that order.
        event.register(HbmMenus.ANVIL.get(),
            (menu, inventory, title) -> new HbmAnvilScreen(menu, inventory, title));
        event.register(HbmMenus.CENTRIFUGE.get(),
            (menu, inventory, title) -> new HbmCentrifugeScreen(menu, inventory, title));
        event.register(HbmMenus.ELECTRIC_FURNACE.get(),
            (menu, inventory, title) -> new HbmElectricFurnaceScreen(menu, inventory, title));
        event.register(HbmMenus.GAS_CENTRIFUGE.get(),
            (menu, inventory, title) -> new HbmGasCentrifugeScreen(menu, inventory, title));
        event.register(HbmMenus.PRESS.get(),
            (menu, inventory, title) -> new HbmPressScreen(menu, inventory, title));
        event.register(HbmMenus.SHREDDER.get(),
            (menu, inventory, title) -> new HbmShredderScreen(menu, inventory, title));
        event.register(HbmMenus.AUTOCRAFTER.get(),
            (menu, inventory, title) -> new HbmAutocrafterScreen(menu, inventory, title));
        event.register(HbmMenus.SATELLITE_LINKER.get(),
            (menu, inventory, title) -> new HbmSatelliteLinkerScreen(menu, inventory, title));
        event.register(HbmMenus.RADAR.get(),
            (menu, inventory, title) -> new HbmRadarScreen(menu, inventory, title));
        event.register(HbmMenus.CHEMICAL_PLANT.get(),
            (menu, inventory, title) -> new HbmChemicalPlantScreen(menu, inventory, title));
        event.register(HbmMenus.RTG_FURNACE.get(),
            (menu, inventory, title) -> new HbmRtgFurnaceScreen(menu, inventory, title));
        event.register(HbmMenus.RTG.get(),
            (menu, inventory, title) -> new HbmRtgScreen(menu, inventory, title));
        event.register(HbmMenus.STEEL_FURNACE.get(),
            (menu, inventory, title) -> new HbmSteelFurnaceScreen(menu, inventory, title));
        event.register(HbmMenus.IRON_FURNACE.get(),
            (menu, inventory, title) -> new HbmIronFurnaceScreen(menu, inventory, title));
        event.register(HbmMenus.MICROWAVE.get(),
            (menu, inventory, title) -> new HbmMicrowaveScreen(menu, inventory, title));
        event.register(HbmMenus.ASSEMBLY_MACHINE.get(),
            (menu, inventory, title) -> new HbmAssemblyMachineScreen(menu, inventory, title));
        event.register(HbmMenus.SOLID_HEATER.get(),
            (menu, inventory, title) -> new HbmSolidHeaterScreen(menu, inventory, title));
        // PROCESS_MACHINE and FACTORY_MACHINE map to HbmProcessScreen and HbmFactoryScreen, whose
        // names differ from the constants, so searching by the constant name alone will not find
        // the screen.
        event.register(HbmMenus.PROCESS_MACHINE.get(),
            (menu, inventory, title) -> new HbmProcessScreen(menu, inventory, title));
        event.register(HbmMenus.FACTORY_MACHINE.get(),
            (menu, inventory, title) -> new HbmFactoryScreen(menu, inventory, title));
        event.register(HbmMenus.WASTE_DRUM.get(),
            (menu, inventory, title) -> new HbmWasteDrumScreen(menu, inventory, title));
        // The RBMK core and each of its part blocks have their own menu type and screen, and a new
        // menu type without a line here has no screen to open on the client.
        event.register(HbmMenus.RBMK.get(),
            (menu, inventory, title) -> new HbmRbmkScreen(menu, inventory, title));
        event.register(HbmMenus.RBMK_AUTOLOADER.get(),
            (menu, inventory, title) -> new HbmRbmkAutoloaderScreen(menu, inventory, title));
        event.register(HbmMenus.RBMK_STORAGE.get(),
            (menu, inventory, title) -> new HbmRbmkStorageScreen(menu, inventory, title));
        event.register(HbmMenus.RBMK_OUTGASSER.get(),
            (menu, inventory, title) -> new HbmRbmkOutgasserScreen(menu, inventory, title));
        event.register(HbmMenus.RBMK_HEATER.get(),
            (menu, inventory, title) -> new HbmRbmkHeaterScreen(menu, inventory, title));
    }
}
