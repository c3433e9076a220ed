// Stand-in for Minecraft's Mojang libraries: com.mojang.brigadier.arguments.FloatArgumentType, which no registry serves. Only what the mod calls.
package com.mojang.brigadier.arguments;

public class FloatArgumentType {}
