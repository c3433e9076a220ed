// Stand-in for Minecraft's Mojang libraries: com.mojang.math.Quadrant, which no registry serves. Only what the mod calls.
package com.mojang.math;

public class Quadrant {}
