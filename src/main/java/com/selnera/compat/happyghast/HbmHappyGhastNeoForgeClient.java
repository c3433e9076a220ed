package com.selnera.compat.happyghast;

import com.selnera.compat.happyghast.client.HappyGhastClient;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLConstructModEvent;

/**
 * NeoForge-side client bring-up for the Happy Ghast integration.
 * Subscribed on the client dist only.
 */
@EventBusSubscriber(modid = "hbm", value = Dist.CLIENT)
public final class HbmHappyGhastNeoForgeClient {
    static {
        // Run client init as soon as this class is loaded.
        HappyGhastClient.init();
    }

    /**
     * Not instantiable; only the static listener is used, and only on the client dist.
     */
    private HbmHappyGhastNeoForgeClient() {}

    @SubscribeEvent
    public static void construct(FMLConstructModEvent event) {
        // The static initializer has already run init() by now, so this is a second call and
        // init() must tolerate repeats.
        HappyGhastClient.init();
    }
}
