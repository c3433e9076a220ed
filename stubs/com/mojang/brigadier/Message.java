// Stand-in for Minecraft's Mojang libraries: com.mojang.brigadier.Message, which no registry serves. Only what the mod calls.
package com.mojang.brigadier;

/** A message a command shows. */
public interface Message {
    String getString();
}
