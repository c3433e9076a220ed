// Stand-in for Minecraft's Mojang libraries: com.mojang.datafixers.DSL, which no registry serves. Only what the mod calls.
package com.mojang.datafixers;

public class DSL {
    public static class TypeReference {}
}
