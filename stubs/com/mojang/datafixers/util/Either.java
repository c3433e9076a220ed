// Stand-in for Minecraft's Mojang libraries: com.mojang.datafixers.util.Either, which no registry serves. Only what the mod calls.
package com.mojang.datafixers.util;

public class Either<T, U> {}
