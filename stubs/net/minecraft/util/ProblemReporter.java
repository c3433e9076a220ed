// Stand-in for Minecraft: net.minecraft.util.ProblemReporter, which no registry serves. Only what the mod calls.
package net.minecraft.util;

public class ProblemReporter {}
