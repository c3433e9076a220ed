// Stand-in for AE2: appeng.api.config.Settings, which no registry serves. Only what the mod calls.
package appeng.api.config;

/** The machine settings. */
public final class Settings {
    private Settings() {}

    /** Which crafting CPUs a request may use (as saved under this name). */
    public static final Setting<String> CPU_SELECTION_MODE = new Setting<>("cpu_selection_mode");
}
