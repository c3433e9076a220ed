package com.selnera.hazard;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.api.data.RadiationDataMaps;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.junit.jupiter.api.Test;

/** The radiation data maps, declared at the mod's start, read from a data pack when the server starts. */
class RadiationDataMapsTest {
    @Test
    void transformationsOfADataPackAreLoadedAtServerStart() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader; the maps are first read after the server started. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-radiation-maps");
            server.setResourceManager(new HazardSystemTest.DataPack(Identifier.parse("hbm:data_maps/entity_type/radiation_transformation.json"), """
                    {"values": {"minecraft:zombie": {"threshold": 100.0, "result": "minecraft:husk"}}}
                    """));
            NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));

            assertTrue(RadiationDataMaps.TRANSFORMATIONS.byId().containsKey("minecraft:zombie"),
                    "the radiation transformation rows were not loaded at server start");
        }
    }
}
