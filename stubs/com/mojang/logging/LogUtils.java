// Stand-in for Minecraft's Mojang libraries: com.mojang.logging.LogUtils, which no registry serves. Only what the mod calls.
package com.mojang.logging;

public class LogUtils {}
