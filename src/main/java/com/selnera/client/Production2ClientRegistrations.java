package com.selnera.client;

import com.selnera.client.render.HbmBlockEntityRenderers;
import com.selnera.client.render.RenderAnnihilator;
import com.selnera.client.render.RenderExcavator;
import com.selnera.client.render.RenderOreSlopper;
import com.selnera.inventory.ModProductionMenus;
import com.selnera.inventory.container.ContainerMachineAnnihilator;
import com.selnera.inventory.container.ContainerMachineDiFurnaceRTG;
import com.selnera.inventory.container.ContainerMachineExcavator;
import com.selnera.inventory.container.ContainerOreSlopper;
import com.selnera.inventory.container.ContainerRtgFurnace;
import com.selnera.inventory.gui.GUIMachineAnnihilator;
import com.selnera.inventory.gui.GUIMachineDiFurnaceRTG;
import com.selnera.inventory.gui.GUIMachineExcavator;
import com.selnera.inventory.gui.GUIOreSlopper;
import com.selnera.inventory.gui.GUIRtgFurnace;
import com.selnera.tileentity.ModProductionBlockEntities;

/**
 * Production2 (excavator / ore slopper / annihilator / RTG furnace / RTG alloy furnace) menu → screen
 * factories plus the excavator, ore slopper and annihilator block-entity renderers.
 */
public final class Production2ClientRegistrations {
    private Production2ClientRegistrations() {}

    /**
     * Each factory casts the menu to the container class its screen expects, so every menu type
     * here must keep being created with exactly that container class or opening the screen throws
     * a ClassCastException.
     */
    public static void registerScreens(HbmClientRegistrations.ScreenSink registry) {
        // The registry objects are read with get() at call time, so this must run only after the
        // menu types have been registered.
        registry.register(ModProductionMenus.EXCAVATOR.get(),
                (menu, inv, title) -> new GUIMachineExcavator(menu, inv, title));
        registry.register(ModProductionMenus.ORE_SLOPPER.get(),
                (menu, inv, title) -> new GUIOreSlopper(menu, inv, title));
        registry.register(ModProductionMenus.ANNIHILATOR.get(),
                (menu, inv, title) -> new GUIMachineAnnihilator(menu, inv, title));
        registry.register(ModProductionMenus.RTG_FURNACE.get(),
                (menu, inv, title) -> new GUIRtgFurnace(menu, inv, title));
        registry.register(ModProductionMenus.DIFURNACE_RTG.get(),
                (menu, inv, title) -> new GUIMachineDiFurnaceRTG(menu, inv, title));
    }

    /**
     * Only three of the five machines get a block-entity renderer; the two RTG furnaces have a
     * screen and no renderer here.
     */
    public static void registerRenderers(HbmBlockEntityRenderers.Sink sink) {
        // The renderer constructor reference is handed over rather than an instance, so the sink
        // decides when each renderer is built.
        HbmBlockEntityRenderers.regGem(sink, ModProductionBlockEntities.EXCAVATOR.get(),     RenderExcavator::new);
        HbmBlockEntityRenderers.regGem(sink, ModProductionBlockEntities.ORE_SLOPPER.get(), RenderOreSlopper::new);
        HbmBlockEntityRenderers.regGem(sink, ModProductionBlockEntities.ANNIHILATOR.get(), RenderAnnihilator::new);
    }
}
