/*
 * Launches the game in the client distribution, and Probe.main runs in the launch's class loader.
 * Probe loads the mods with ModLoader.load, reads the renderer map from ClientRegistrations, and
 * asserts that no hbm entity type is missing from it.
 */
package com.selnera.client.render;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.golem.core.client.ClientRegistrations;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** The renderers the client start registers, read as the game reads them after a NeoForge launch. */
class EntityRendererCoverageTest {
    @Test
    void everyRegisteredEntityTypeHasARenderer() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            var renderers = ClientRegistrations.entityRenderers();
            // Takes every registered entity type that has no renderer, turns each into its id
            // string, and keeps only those in the hbm namespace. Comparing with an empty list
            // makes a failure print the missing ids.
            List<String> missing = BuiltInRegistries.ENTITY_TYPE.stream().filter(type -> !renderers.containsKey(type))
                    .map(type -> EntityType.getKey(type).toString()).filter(id -> id.startsWith("hbm:")).toList();
            assertEquals(List.of(), missing);
        }
    }
}
