// Stand-in for Minecraft's Mojang libraries: com.mojang.serialization.KeyCompressor, which no registry serves. Only what the mod calls.
package com.mojang.serialization;

public class KeyCompressor<T> {}
