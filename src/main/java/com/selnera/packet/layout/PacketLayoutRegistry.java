/*
 * Calls the register method of all sixteen packet families in a fixed order from one entry point.
 * The two sync families shown each add one clientbound registration, which pairs their codec with
 * a handler on the MAIN handler thread.
 */
package com.selnera.packet.layout;

public final class PacketLayoutRegistry {
    private PacketLayoutRegistry() {
    }

    public static void registerAll() {
        PacketFamilyBulkCopy.register();
        PacketFamilyBulkDownload.register();
        PacketFamilyBulkPaste.register();
        PacketFamilyBulkSession.register();
        PacketFamilyClientEvents.register();
        PacketFamilyControls.register();
        PacketFamilyDatapackQmaw.register();
        PacketFamilyDatapackRecipes.register();
        PacketFamilyEffects.register();
        PacketFamilyPrejoinBlueprintPools.register();
        PacketFamilyPrejoinFluidProperties.register();
        PacketFamilyPrejoinOreGeneration.register();
        PacketFamilyServerActions.register();
        PacketFamilySyncBodies.register();
        PacketFamilySyncRegistry.register();
        PacketFamilySyncValues.register();
    }
}
