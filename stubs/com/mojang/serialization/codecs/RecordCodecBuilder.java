// Stand-in for Minecraft's Mojang libraries: com.mojang.serialization.codecs.RecordCodecBuilder, which no registry serves. Only what the mod calls.
package com.mojang.serialization.codecs;

public class RecordCodecBuilder {}
