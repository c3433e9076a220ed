// Stand-in for Minecraft: net.minecraft.network.chat.HoverEvent, which no registry serves. Only what the mod calls.
package net.minecraft.network.chat;

/** What hovering a piece of text shows. */
public sealed interface HoverEvent permits HoverEvent.ShowText {
    record ShowText(Component value) implements HoverEvent {}
}
