// Stand-in for Minecraft's Mojang libraries: com.mojang.brigadier.suggestion.SuggestionProvider, which no registry serves. Only what the mod calls.
package com.mojang.brigadier.suggestion;

public class SuggestionProvider<T> {}
