package com.selnera.client;

import com.selnera.blocks.network.FlowControlPump;
import com.selnera.client.render.BarrelRenderer;
import com.selnera.client.render.CubeDuctOverlayRenderer;
import com.selnera.client.render.FoundryTankRenderer;
import com.selnera.client.render.HbmBlockEntityRenderers;
import com.selnera.client.render.RenderFlowControlPump;
import com.selnera.inventory.ModFluidNetMenus;
import com.selnera.inventory.gui.GUIBarrel;
import com.selnera.inventory.gui.GUIPump;
import com.selnera.tileentity.ModFluidNetBlockEntities;

import dev.golem.core.Ids;

/**
 * Fluid network client side: barrel and pump screens, barrel, foundry tank, pump and pipe gauge renderers.
 */
public final class FluidNetClientRegistrations {
    private FluidNetClientRegistrations() {
    }

    /**
     * Only the barrel uses a menu screen; the flow-control pump opens GUIPump directly through its
     * OPEN_SCREEN hook.
     */
    public static void registerScreens(HbmClientRegistrations.ScreenSink sink) {
        sink.register(ModFluidNetMenus.BARREL.get(), (menu, inv, title) -> new GUIBarrel(menu, inv, title));

        // The flow-control pump opens its screen through this client-side hook.
        FlowControlPump.OPEN_SCREEN = te -> {
            net.minecraft.client.Minecraft.getInstance().setScreen(new GUIPump(te));
        };
    }

    public static void registerRenderers(HbmBlockEntityRenderers.Sink sink) {

        // --- Barrels: both barrel tiles share one renderer --------------------------
        HbmBlockEntityRenderers.regGem(sink, ModFluidNetBlockEntities.BARREL.get(), BarrelRenderer::new);
        // The decorative barrel reuses BarrelRenderer, so changes to it affect both barrel types.
        HbmBlockEntityRenderers.regGem(sink, ModFluidNetBlockEntities.BARREL_DECO.get(), BarrelRenderer::new);

        // --- Foundry tank -----------------------------------------------------------
        HbmBlockEntityRenderers.regGem(sink, ModFluidNetBlockEntities.FOUNDRY_TANK.get(), FoundryTankRenderer::new);

        // --- Pump: fluid diode OBJ model rotated 180 degrees -------------------------
        HbmBlockEntityRenderers.regGem(sink, ModFluidNetBlockEntities.PUMP.get(),
                () -> new com.selnera.client.render.MachineObjRenderer<>(180f, 1f,
                        new com.selnera.client.render.MachineObjRenderer.ModelDef(
                                Ids.of("hbm", "models/network/fluid_diode.obj"),
                                Ids.of("hbm", "textures/models/network/fluid_diode.png"))));

        // --- Flow-control pump --------------------------------------------------------
        HbmBlockEntityRenderers.regGem(sink, ModFluidNetBlockEntities.FLOW_CONTROL_PUMP.get(),
                RenderFlowControlPump::new);

        // --- Pipe gauge: the gauge face on the side the block faces -----------------
        HbmBlockEntityRenderers.regGem(sink, ModFluidNetBlockEntities.GAUGE.get(), () -> new CubeDuctOverlayRenderer<>(true));
    }
}
