// Stand-in for Minecraft's Mojang libraries: com.mojang.serialization.MapEncoder, which no registry serves. Only what the mod calls.
package com.mojang.serialization;

public class MapEncoder<T> {}
