package com.selnera.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.main.MainRegistry;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** hbm.cfg as the mod's bootstrap loads it: written with the defaults, then read back after an edit. */
class ConfigurationTest {
    @Test
    void configFileIsWrittenWithDefaultsAndAnEditIsPickedUp() throws Exception {
        Path file = Files.createTempDirectory("hbm-config").resolve("hbm.cfg");
        MainRegistry.loadConfig(new Configuration(file));
        String written = Files.readString(file);
        assertTrue(written.contains("I:6.01_radTickRate=20"), written);
        assertTrue(written.contains("B:6.09_enablePollution=true"), written);

        Files.writeString(file, written.replace("I:6.01_radTickRate=20", "I:6.01_radTickRate=40")
                .replace("B:6.09_enablePollution=true", "B:6.09_enablePollution=maybe"));
        MainRegistry.loadConfig(new Configuration(file));
        assertEquals(40, RadiationConfig.radTickRate);
        // An unreadable value keeps the default and is written back as it.
        assertTrue(RadiationConfig.enablePollution);
        String rewritten = Files.readString(file);
        assertTrue(rewritten.contains("I:6.01_radTickRate=40") && rewritten.contains("B:6.09_enablePollution=true"), rewritten);
    }
}
