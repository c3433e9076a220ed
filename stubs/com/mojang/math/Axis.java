// Stand-in for Minecraft's Mojang libraries: com.mojang.math.Axis, which no registry serves. Only what the mod calls.
package com.mojang.math;

public class Axis {}
