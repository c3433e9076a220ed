/*
 * Loads hbm.cfg through MainRegistry.loadConfig, as the bootstrap does, and checks the file both
 * ways. On the way out, a missing file is written with the defaults. On the way in, an edited
 * value is picked up, while an unreadable one keeps its default and is written back. A second test
 * saves text values ending in { or < and checks that a fresh Configuration reads them back intact,
 * along with a value saved after them.
 */
package com.selnera.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.main.MainRegistry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/** hbm.cfg as the mod's bootstrap loads it: written with the defaults, then read back after an edit. */
class ConfigurationTest {
    @Test
    void configFileIsWrittenWithDefaultsAndAnEditIsPickedUp() throws Exception {
        // A new temporary directory means the file does not exist at the first load, so the
        // defaults are what gets written.
        Path file = Files.createTempDirectory("hbm-config").resolve("hbm.cfg");
        MainRegistry.loadConfig(new Configuration(file));
        String written = Files.readString(file);
        // Entries take the form type letter, colon, name, equals sign and value: I: for integers
        // and B: for booleans.
        assertTrue(written.contains("I:6.01_radTickRate=20"), written);
        assertTrue(written.contains("B:6.09_enablePollution=true"), written);

        Files.writeString(file, written.replace("I:6.01_radTickRate=20", "I:6.01_radTickRate=40")
                .replace("B:6.09_enablePollution=true", "B:6.09_enablePollution=maybe"));
        MainRegistry.loadConfig(new Configuration(file));
        // loadConfig writes the values it reads into static fields such as
        // RadiationConfig.radTickRate.
        assertEquals(40, RadiationConfig.radTickRate);
        // An unreadable value keeps the default and is written back as it.
        assertTrue(RadiationConfig.enablePollution);
        String rewritten = Files.readString(file);
        assertTrue(rewritten.contains("I:6.01_radTickRate=40") && rewritten.contains("B:6.09_enablePollution=true"), rewritten);
    }

    @Test
    void textValuesEndingInABraceOrAnOpeningAngleSurviveAReload() throws Exception {
        Path file = Files.createTempDirectory("hbm-config").resolve("hbm.cfg");
        Configuration config = new Configuration(file);
        // Each get adds the entry with its default, and save writes all three to the file.
        config.get("general", "a_brace", "x {");
        config.get("general", "b_angle", "y <");
        config.get("general", "c_after", 7);
        config.save();

        Configuration reloaded = new Configuration(file);
        // The reload reads only the file, so everything found must have come from disk.
        reloaded.load();
        String written = Files.readString(file);
        // If the brace were taken as structure, it would show here as an extra category. The
        // written text is passed as the failure message so a failure shows the file.
        assertEquals(List.of("general"), reloaded.categoryNames(), written);
        assertEquals("x {", reloaded.peek("general", "a_brace").getString(), written);
        assertEquals("y <", reloaded.peek("general", "b_angle").getString(), written);
        // c_after comes after the two odd values, so reading it as 7 shows the parse kept its
        // place.
        assertEquals(7, reloaded.peek("general", "c_after").getInt(), written);
    }
}
