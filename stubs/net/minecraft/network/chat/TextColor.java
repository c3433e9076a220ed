// Stand-in for Minecraft: net.minecraft.network.chat.TextColor, which no registry serves. Only what the mod calls.
package net.minecraft.network.chat;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.ChatFormatting;

/** A text colour: an RGB value, perhaps named after a chat formatting. */
public final class TextColor {
    public static final Codec<TextColor> CODEC = Codec.STRING.comapFlatMap(TextColor::parseColor, TextColor::serialize);

    private final int value;
    private final String name;

    private TextColor(int value, String name) {
        this.value = value & 0xFFFFFF;
        this.name = name;
    }

    public static TextColor fromRgb(int rgb) { return new TextColor(rgb, null); }

    public static TextColor fromLegacyFormat(ChatFormatting formatting) {
        return formatting.isColor() ? new TextColor(formatting.getColor(), formatting.getName()) : null;
    }

    public static DataResult<TextColor> parseColor(String text) {
        if (text.startsWith("#")) {
            // A hex value wider than 24 bits is masked and accepted here, while Minecraft rejects
            // anything outside 0 to 0xFFFFFF.
            try { return DataResult.success(fromRgb(Integer.parseInt(text.substring(1), 16))); } catch (NumberFormatException e) { return DataResult.error(() -> "Invalid color value: " + text); }
        }
        ChatFormatting formatting = ChatFormatting.getByName(text);
        TextColor color = formatting == null ? null : fromLegacyFormat(formatting);
        return color == null ? DataResult.error(() -> "Invalid color name: " + text) : DataResult.success(color);
    }

    public int getValue() { return value; }

    public String serialize() { return name != null ? name : String.format("#%06X", value); }

    @Override
    public boolean equals(Object o) { return o instanceof TextColor c && c.value == value && java.util.Objects.equals(c.name, name); }

    @Override
    public int hashCode() { return value * 31 + (name == null ? 0 : name.hashCode()); }

    @Override
    public String toString() { return serialize(); }
}
