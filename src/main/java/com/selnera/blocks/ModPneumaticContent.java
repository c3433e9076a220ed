package com.selnera.blocks;

import com.selnera.inventory.ModPneumaticMenus;
import com.selnera.packet.PneumoAccessInputPayload;
import com.selnera.packet.PneumoAccessSyncPayload;
import com.selnera.registration.Reg;
import com.selnera.tileentity.ModPneumaticBlockEntities;
import com.selnera.uninos.networkproviders.PneumaticNetwork;

import dev.golem.core.net.GolemNetwork;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;

/**
 * Facade for the pneumatic content: its sounds plus the registration
 * classes it initializes. {@link #init} is the single entry point.
 */
public final class ModPneumaticContent {

    /**
     * Only the static members matter; the class is never instantiated.
     */
    private ModPneumaticContent() {}

    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, "hbm");

    /**
     * This REG serves only the sound register; blocks and items belong to the other classes.
     */
    private static final Reg REG = Reg.of(SOUNDS);

    // --- Sounds --------------------------------------------------------------

    public static final RegistryObject<SoundEvent> TUBE_FWOOMP = REG.sound("weapon.reload.tube_fwoomp");

    /** Initializes the pneumatic registrations and payloads. */
    public static void init() {
        // Each init() call is empty and only forces its class to load, which runs the static field
        // initializers that queue the registrations.
        ModPneumaticBlocks.init();
        ModPneumaticBlockEntities.init();
        ModPneumaticMenus.init();
        PneumaticNetwork.init();
        // Payloads for the pneumatic storage access screen.
        GolemNetwork.declarePlayToClient(PneumoAccessSyncPayload.CODEC);
        // Sync payloads go server to client and only need declaring; input payloads go client to
        // server and are handled by handleServer.
        GolemNetwork.registerPlayToServer(PneumoAccessInputPayload.CODEC,
                PneumoAccessInputPayload::handleServer);
    }
}
