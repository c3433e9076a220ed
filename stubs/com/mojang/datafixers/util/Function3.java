// Stand-in for Minecraft's Mojang libraries: com.mojang.datafixers.util.Function3, which no registry serves. Only what the mod calls.
package com.mojang.datafixers.util;

@FunctionalInterface
public interface Function3<T1, T2, T3, R> {
    R apply(T1 t1, T2 t2, T3 t3);
}
