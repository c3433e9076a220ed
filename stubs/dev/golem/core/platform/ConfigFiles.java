// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.platform.ConfigFiles, which no registry serves. Only what the mod calls.
package dev.golem.core.platform;

import java.nio.file.Path;

/** Where configuration files live. */
public final class ConfigFiles {

    private ConfigFiles() {}

    /** The {@code config} folder of the game directory, which every loader runs the game in. */
    public static Path configDir() {
        return Path.of("config");
    }
}
