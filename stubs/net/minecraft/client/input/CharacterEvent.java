// Stand-in for Minecraft: net.minecraft.client.input.CharacterEvent, which no registry serves. Only what the mod calls.
package net.minecraft.client.input;

public record CharacterEvent(int codepoint, int modifiers) {
    public String codepointAsString() {
        return Character.toString(this.codepoint);
    }
}
