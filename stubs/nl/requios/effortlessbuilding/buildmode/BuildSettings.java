// Stand-in for nl.requios (another mod): nl.requios.effortlessbuilding.buildmode.BuildSettings, which no registry serves. Only what the mod calls.
package nl.requios.effortlessbuilding.buildmode;

public class BuildSettings {
    public static class ReplaceMode {}
}
