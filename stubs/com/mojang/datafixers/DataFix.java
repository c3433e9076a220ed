// Stand-in for Minecraft's Mojang libraries: com.mojang.datafixers.DataFix, which no registry serves. Only what the mod calls.
package com.mojang.datafixers;

public class DataFix {}
