// Stand-in for Minecraft's Mojang libraries: com.mojang.serialization.DataResult, which no registry serves. Only what the mod calls.
package com.mojang.serialization;

public class DataResult<T> {
    public static class Error {}
}
