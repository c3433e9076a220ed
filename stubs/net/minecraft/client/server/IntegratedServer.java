// Stand-in for Minecraft: net.minecraft.client.server.IntegratedServer, which no registry serves. Only what the mod calls.
package net.minecraft.client.server;

import java.nio.file.Path;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;

public class IntegratedServer extends MinecraftServer {
    public IntegratedServer(RegistryAccess.Frozen registries, Path serverDirectory) {
        super(registries, serverDirectory);
    }
}
