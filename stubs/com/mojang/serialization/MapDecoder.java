// Stand-in for Minecraft's Mojang libraries: com.mojang.serialization.MapDecoder, which no registry serves. Only what the mod calls.
package com.mojang.serialization;

public class MapDecoder<T> {}
