// Stand-in for Minecraft: net.minecraft.network.chat.ComponentContents, which no registry serves. Only what the mod calls.
package net.minecraft.network.chat;

import java.util.Optional;

/** What a component says by itself (before its siblings). */
public interface ComponentContents {
    default <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style style) { return Optional.empty(); }

    default <T> Optional<T> visit(FormattedText.ContentConsumer<T> consumer) { return Optional.empty(); }
}
