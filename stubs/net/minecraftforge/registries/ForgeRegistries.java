// Stand-in for Forge: net.minecraftforge.registries.ForgeRegistries, which no registry serves. Only what the mod calls.
package net.minecraftforge.registries;

public class ForgeRegistries {
    public static class Keys {}
}
