// Stand-in for Minecraft: net.minecraft.core.Holder, which no registry serves. Only what the mod calls.
package net.minecraft.core;

public class Holder<T> {
    public static class Reference<T> {}
}
