// Stand-in for NeoForge: net.neoforged.neoforge.capabilities.Capabilities, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.capabilities;

public class Capabilities {
    public static class Energy {}
    public static class Fluid {}
    public static class Item {}
}
