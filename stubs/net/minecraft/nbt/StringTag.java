// Stand-in for Minecraft: net.minecraft.nbt.StringTag, which no registry serves. Only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Optional;

/** A tag holding a string. */
public record StringTag(String value) implements PrimitiveTag {
    public static final TagType<StringTag> TYPE = new TagType<>(TAG_STRING, "STRING");
    private static final StringTag EMPTY = new StringTag("");

    public StringTag {
        if (value == null) throw new NullPointerException("Null string not allowed");
    }

    public static StringTag valueOf(String value) { return value.isEmpty() ? EMPTY : new StringTag(value); }

    @Override public byte getId() { return TAG_STRING; }
    @Override public TagType<StringTag> getType() { return TYPE; }
    @Override public StringTag copy() { return this; }
    @Override public void write(DataOutput output) throws IOException { output.writeUTF(value); }
    @Override public int sizeInBytes() { return 36 + 2 * value.length(); }
    @Override public Optional<String> asString() { return Optional.of(value); }
    @Override public String toString() { return quoteAndEscape(value); }

    /**
     * Minecraft switches to single quotes when the first quote in the text is a double quote; this
     * stub always uses double quotes and escapes every one.
     */
    public static String quoteAndEscape(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '\\' || c == '"') out.append('\\');
            out.append(c);
        }
        return out.append('"').toString();
    }
}
