// Stand-in for Minecraft's Mojang libraries: com.mojang.brigadier.suggestion.SuggestionsBuilder, which no registry serves. Only what the mod calls.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.Message;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

/** Collects completions for the text after a start position. */
public class SuggestionsBuilder {
    private final String input;
    private final int start;
    private final String remaining;
    private final List<String> result = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) {
        this.input = input;
        this.start = start;
        this.remaining = input.substring(start);
    }

    public String getInput() { return input; }

    public int getStart() { return start; }

    public String getRemaining() { return remaining; }

    public String getRemainingLowerCase() { return remaining.toLowerCase(Locale.ROOT); }

    public SuggestionsBuilder suggest(String text) {
        if (!text.equals(remaining)) result.add(text);
        return this;
    }

    /**
     * Drops the tooltip, unlike Brigadier, which keeps it on the suggestion.
     */
    public SuggestionsBuilder suggest(String text, Message tooltip) { return suggest(text); }

    public SuggestionsBuilder suggest(int value) { return suggest(Integer.toString(value)); }

    public SuggestionsBuilder suggest(int value, Message tooltip) { return suggest(value); }

    /**
     * Keeps insertion order and duplicates, unlike Brigadier, which removes duplicates and sorts
     * the suggestions.
     */
    public Suggestions build() { return new Suggestions(start, List.copyOf(result)); }

    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(build()); }

    public SuggestionsBuilder createOffset(int start) { return new SuggestionsBuilder(input, start); }

    public SuggestionsBuilder restart() { return createOffset(start); }
}
