// Stand-in for Minecraft: net.minecraft.network.syncher.SynchedEntityData, which no registry serves. Only what the mod calls.
package net.minecraft.network.syncher;

public class SynchedEntityData {
    public static class Builder {}
}
