// Stand-in for Minecraft's Mojang libraries: com.mojang.datafixers.util.Pair, which no registry serves. Only what the mod calls.
package com.mojang.datafixers.util;

public class Pair<T, U> {}
