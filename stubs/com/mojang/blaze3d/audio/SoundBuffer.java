// Stand-in for Minecraft's Mojang libraries: com.mojang.blaze3d.audio.SoundBuffer, which no registry serves. Only what the mod calls.
package com.mojang.blaze3d.audio;

public class SoundBuffer {}
