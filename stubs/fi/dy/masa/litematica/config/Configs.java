// Stand-in for fi.dy (another mod): fi.dy.masa.litematica.config.Configs, which no registry serves. Only what the mod calls.
package fi.dy.masa.litematica.config;

public class Configs {
    public static class Generic {}
}
