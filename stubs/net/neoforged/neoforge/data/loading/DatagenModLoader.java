// Stand-in for NeoForge: net.neoforged.neoforge.data.loading.DatagenModLoader, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.data.loading;

/** Runs the data generators instead of the game when the launcher asks for it. */
public final class DatagenModLoader {
    private static boolean runningDataGen;

    private DatagenModLoader() {}

    public static boolean isRunningDataGen() {
        return runningDataGen;
    }

    /** Called by the launcher before the mods are constructed for a data run. */
    public static void begin() {
        runningDataGen = true;
    }
}
