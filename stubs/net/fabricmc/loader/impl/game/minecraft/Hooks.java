// Stand-in for Fabric: net.fabricmc.loader.impl.game.minecraft.Hooks (the calls the game makes into the loader as it starts), which no registry serves.
package net.fabricmc.loader.impl.game.minecraft;

import java.io.File;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.impl.FabricLoaderImpl;

/** Starts the mods: their {@code main} entrypoints, then those of the side. */
public final class Hooks {
    private Hooks() {}

    public static void startClient(File runDir, Object gameInstance) {
        FabricLoaderImpl.INSTANCE.invokeEntrypoints("main", ModInitializer.class, ModInitializer::onInitialize);
        FabricLoaderImpl.INSTANCE.invokeEntrypoints("client", ClientModInitializer.class, ClientModInitializer::onInitializeClient);
    }

    /** Only {@code main} runs: the stand-ins have no dedicated-server entrypoint type. */
    public static void startServer(File runDir, Object gameInstance) {
        FabricLoaderImpl.INSTANCE.invokeEntrypoints("main", ModInitializer.class, ModInitializer::onInitialize);
    }
}
