// Stand-in for Minecraft: net.minecraft.util.worldupdate.RegionStorageUpgrader, which no registry serves. Only what the mod calls.
package net.minecraft.util.worldupdate;

public class RegionStorageUpgrader {
    public static class Builder {}
}
