// Stand-in for Minecraft's Mojang libraries: com.mojang.brigadier.builder.LiteralArgumentBuilder, which no registry serves. Only what the mod calls.
package com.mojang.brigadier.builder;

public class LiteralArgumentBuilder<T> {}
