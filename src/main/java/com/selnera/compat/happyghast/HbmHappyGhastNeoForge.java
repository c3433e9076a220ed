package com.selnera.compat.happyghast;

import net.minecraft.world.InteractionResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLConstructModEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * NeoForge-side event subscriber for the Happy Ghast harness rigging
 * interaction, wired through {@link PlayerInteractEvent.RightClickBlock}.
 * Bus registration is done via {@code @EventBusSubscriber}.
 */
@EventBusSubscriber(modid = "hbm")
public final class HbmHappyGhastNeoForge {
    static {
        // Run init() as soon as this class is loaded.
        HbmHappyGhast.init();
    }

    /**
     * Not instantiable; the annotation registers the static methods as event listeners.
     */
    private HbmHappyGhastNeoForge() {}

    /**
     * Invokes init() again once the mod construct event fires.
     */
    @SubscribeEvent
    public static void construct(FMLConstructModEvent event) {
        // Runs after the static initializer has already called init(), so init() is reached at
        // least twice and must tolerate repeated calls.
        HbmHappyGhast.init();
    }

    @SubscribeEvent
    public static void useBlock(PlayerInteractEvent.RightClickBlock event) {
        InteractionResult result = HbmHappyGhast.tryRig(
                event.getEntity(),
                event.getLevel(),
                event.getHand(),
                event.getPos()
        );
        // A null result means rigging did not apply, so the event stays live for normal block use.
        if (result != null) {
            // Consume the event and report the rigging result.
            event.setCanceled(true);
            // The cancellation result is what the interaction reports back, so it must be set
            // together with the cancel.
            event.setCancellationResult(result);
        }
    }
}
