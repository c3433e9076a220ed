// Stand-in for Minecraft's Mojang libraries: com.mojang.blaze3d.platform.InputConstants, which no registry serves. Only what the mod calls.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static class Key {}
    public static class Type {}
}
