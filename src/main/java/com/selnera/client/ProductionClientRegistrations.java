/*
 * Maps the production machines' menu types to their screens and their block-entity types to their
 * renderers, through two static methods that each write into a sink supplied by the caller.
 * registerScreens passes each menu type with a lambda that builds the screen from the menu, the
 * player inventory and the title. registerRenderers passes each block-entity type with a renderer
 * constructor reference to HbmBlockEntityRenderers.regGem. Both methods read their types with
 * .get() at the moment they run, so the holders in ModProductionMenus and
 * ModProductionBlockEntities must already resolve by then. The class keeps no state, so the two
 * methods can run in either order.
 */
package com.selnera.client;

import com.selnera.client.render.HbmBlockEntityRenderers;
import com.selnera.client.render.RenderAnnihilator;
import com.selnera.client.render.RenderConveyorPress;
import com.selnera.client.render.RenderExcavator;
import com.selnera.client.render.RenderFunnel;
import com.selnera.client.render.RenderMicrowave;
import com.selnera.client.render.RenderOreSlopper;
import com.selnera.client.render.RenderRotaryFurnace;
import com.selnera.client.render.RenderThresher;
import com.selnera.inventory.ModProductionMenus;
import com.selnera.inventory.gui.GUIAutocrafter;
import com.selnera.inventory.gui.GUIFunnel;
import com.selnera.inventory.gui.GUIMachineAnnihilator;
import com.selnera.inventory.gui.GUIMachineDiFurnaceRTG;
import com.selnera.inventory.gui.GUIMachineExcavator;
import com.selnera.inventory.gui.GUIMachineRotaryFurnace;
import com.selnera.inventory.gui.GUIMicrowave;
import com.selnera.inventory.gui.GUIOreSlopper;
import com.selnera.inventory.gui.GUIRtgFurnace;
import com.selnera.tileentity.ModProductionBlockEntities;

/**
 * Production (rotary furnace / microwave / autocrafter / funnel / excavator / ore slopper /
 * annihilator / RTG furnace / RTG alloy furnace) menu → screen factories plus the rotary furnace,
 * thresher, microwave, conveyor press, funnel, excavator, ore slopper and annihilator block-entity
 * renderers.
 */
public final class ProductionClientRegistrations {
    /**
     * Blocks instantiation, since only the two static methods are used.
     */
    private ProductionClientRegistrations() {}

    /**
     * Makes nine register calls, one per production menu; each factory only forwards its three
     * arguments to the matching screen constructor.
     */
    public static void registerScreens(HbmClientRegistrations.ScreenSink registry) {
        // The lambda runs later, when a menu of this type is opened on the client, not during this
        // call.
        registry.register(ModProductionMenus.ROTARY_FURNACE.get(),
                (menu, inv, title) -> new GUIMachineRotaryFurnace(menu, inv, title));
        registry.register(ModProductionMenus.MICROWAVE.get(),
                (menu, inv, title) -> new GUIMicrowave(menu, inv, title));
        registry.register(ModProductionMenus.AUTOCRAFTER.get(),
                (menu, inv, title) -> new GUIAutocrafter(menu, inv, title));
        registry.register(ModProductionMenus.FUNNEL.get(),
                (menu, inv, title) -> new GUIFunnel(menu, inv, title));
        registry.register(ModProductionMenus.EXCAVATOR.get(),
                (menu, inv, title) -> new GUIMachineExcavator(menu, inv, title));
        registry.register(ModProductionMenus.ORE_SLOPPER.get(),
                (menu, inv, title) -> new GUIOreSlopper(menu, inv, title));
        registry.register(ModProductionMenus.ANNIHILATOR.get(),
                (menu, inv, title) -> new GUIMachineAnnihilator(menu, inv, title));
        // The two RTG menus are registered here even though neither has a renderer below.
        registry.register(ModProductionMenus.RTG_FURNACE.get(),
                (menu, inv, title) -> new GUIRtgFurnace(menu, inv, title));
        registry.register(ModProductionMenus.DIFURNACE_RTG.get(),
                (menu, inv, title) -> new GUIMachineDiFurnaceRTG(menu, inv, title));
    }

    /**
     * The renderer set differs from the screen set: thresher and conveyor press render without a
     * screen, and the autocrafter has a screen with no renderer. So do the two RTG furnaces.
     */
    public static void registerRenderers(HbmBlockEntityRenderers.Sink sink) {
        // Makes eight regGem calls; each passes the sink first, then the resolved block-entity
        // type, then a constructor reference that regGem receives without it being called here.
        HbmBlockEntityRenderers.regGem(sink, ModProductionBlockEntities.ROTARY_FURNACE.get(), RenderRotaryFurnace::new);
        HbmBlockEntityRenderers.regGem(sink, ModProductionBlockEntities.THRESHER.get(), RenderThresher::new);
        HbmBlockEntityRenderers.regGem(sink, ModProductionBlockEntities.MICROWAVE.get(), RenderMicrowave::new);
        // Like the thresher above, this type is registered only for rendering, with no screen
        // entry in registerScreens.
        HbmBlockEntityRenderers.regGem(sink, ModProductionBlockEntities.CONVEYOR_PRESS.get(), RenderConveyorPress::new);
        HbmBlockEntityRenderers.regGem(sink, ModProductionBlockEntities.FUNNEL.get(), RenderFunnel::new);
        HbmBlockEntityRenderers.regGem(sink, ModProductionBlockEntities.EXCAVATOR.get(),     RenderExcavator::new);
        HbmBlockEntityRenderers.regGem(sink, ModProductionBlockEntities.ORE_SLOPPER.get(), RenderOreSlopper::new);
        HbmBlockEntityRenderers.regGem(sink, ModProductionBlockEntities.ANNIHILATOR.get(), RenderAnnihilator::new);
    }
}
