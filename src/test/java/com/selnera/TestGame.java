package com.selnera;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraftforge.registries.ForgeRegistries;
import net.neoforged.fml.ModLoader;

/** The game as the tests start it, inside the launch's class loader. */
public final class TestGame {
    private TestGame() {}

    /** The built-in registries and the empty data registries a data pack would fill (biomes, biome modifiers). */
    public static List<Registry<?>> registries() {
        List<Registry<?>> registries = new ArrayList<>(BuiltInRegistries.REGISTRY.stream().toList());
        registries.add(new MappedRegistry<>(Registries.BIOME));
        registries.add(new MappedRegistry<>(ForgeRegistries.Keys.BIOME_MODIFIERS));
        return registries;
    }

    /** Loads the mod as its loader does, then builds a server over those registries in a fresh folder. */
    public static MinecraftServer start(String folder) throws Exception {
        ModLoader.load();
        return new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(registries()).freeze(), Files.createTempDirectory(folder));
    }

    /** A server over those registries whose world folder is the data pack a test wrote, read as the server's resources. */
    public static MinecraftServer withPack(Path pack) {
        MinecraftServer server = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(registries()).freeze(), pack);
        server.setResourceManager(new MultiPackResourceManager(PackType.SERVER_DATA, List.of(new PathPackResources("test", pack))));
        return server;
    }
}
