// Stand-in for Minecraft: net.minecraft.network.chat.ClickEvent, which no registry serves. Only what the mod calls.
package net.minecraft.network.chat;

import java.net.URI;

/** What clicking a piece of text does. */
public sealed interface ClickEvent permits ClickEvent.OpenUrl, ClickEvent.RunCommand, ClickEvent.SuggestCommand, ClickEvent.CopyToClipboard, ClickEvent.ChangePage {
    Action action();

    /**
     * Minecraft's ClickEvent has more actions than these five, among them opening a file, and
     * records for them; this stub leaves them out.
     */
    enum Action { OPEN_URL, RUN_COMMAND, SUGGEST_COMMAND, COPY_TO_CLIPBOARD, CHANGE_PAGE }

    record OpenUrl(URI uri) implements ClickEvent {
        @Override public Action action() { return Action.OPEN_URL; }
    }

    record RunCommand(String command) implements ClickEvent {
        @Override public Action action() { return Action.RUN_COMMAND; }
    }

    record SuggestCommand(String command) implements ClickEvent {
        @Override public Action action() { return Action.SUGGEST_COMMAND; }
    }

    record CopyToClipboard(String value) implements ClickEvent {
        @Override public Action action() { return Action.COPY_TO_CLIPBOARD; }
    }

    record ChangePage(int page) implements ClickEvent {
        @Override public Action action() { return Action.CHANGE_PAGE; }
    }
}
