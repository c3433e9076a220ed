// Stand-in for Minecraft's Mojang libraries: com.mojang.blaze3d.audio.Channel, which no registry serves. Only what the mod calls.
package com.mojang.blaze3d.audio;

public class Channel {}
