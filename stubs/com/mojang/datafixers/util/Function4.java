// Stand-in for Minecraft's Mojang libraries: com.mojang.datafixers.util.Function4, which no registry serves. Only what the mod calls.
package com.mojang.datafixers.util;

@FunctionalInterface
public interface Function4<T1, T2, T3, T4, R> {
    R apply(T1 t1, T2 t2, T3 t3, T4 t4);
}
