// Stand-in for Minecraft: net.minecraft.network.chat.Style, which no registry serves. Only what the mod calls.
package net.minecraft.network.chat;

import java.util.Objects;
import net.minecraft.ChatFormatting;

/** How text looks: colour, formats and events; null fields inherit from the parent. */
public final class Style {
    public static final Style EMPTY = new Style(null, null, null, null, null, null, null, null, null, null);

    /**
     * This stub's style has no font field, so fonts are not kept, compared, merged or serialized,
     * unlike the game's Style, which carries one.
     */
    private final TextColor color;
    private final Integer shadowColor;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final Boolean strikethrough;
    private final Boolean obfuscated;
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;
    private final String insertion;

    private Style(TextColor color, Integer shadowColor, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated,
            ClickEvent clickEvent, HoverEvent hoverEvent, String insertion) {
        this.color = color;
        this.shadowColor = shadowColor;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
        this.insertion = insertion;
    }

    public TextColor getColor() { return color; }

    public Integer getShadowColor() { return shadowColor; }

    public boolean isBold() { return bold == Boolean.TRUE; }

    public boolean isItalic() { return italic == Boolean.TRUE; }

    public boolean isUnderlined() { return underlined == Boolean.TRUE; }

    public boolean isStrikethrough() { return strikethrough == Boolean.TRUE; }

    public boolean isObfuscated() { return obfuscated == Boolean.TRUE; }

    public boolean isEmpty() { return this.equals(EMPTY); }

    public ClickEvent getClickEvent() { return clickEvent; }

    public HoverEvent getHoverEvent() { return hoverEvent; }

    public String getInsertion() { return insertion; }

    Boolean bold() { return bold; }

    Boolean italic() { return italic; }

    Boolean underlined() { return underlined; }

    Boolean strikethrough() { return strikethrough; }

    Boolean obfuscated() { return obfuscated; }

    public Style withColor(TextColor color) { return new Style(color, shadowColor, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion); }

    public Style withColor(ChatFormatting formatting) { return withColor(formatting == null ? null : TextColor.fromLegacyFormat(formatting)); }

    public Style withColor(int rgb) { return withColor(TextColor.fromRgb(rgb)); }

    public Style withShadowColor(int argb) { return new Style(color, argb, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion); }

    public Style withoutShadow() { return withShadowColor(0); }

    public Style withBold(Boolean value) { return new Style(color, shadowColor, value, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion); }

    public Style withItalic(Boolean value) { return new Style(color, shadowColor, bold, value, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion); }

    public Style withUnderlined(Boolean value) { return new Style(color, shadowColor, bold, italic, value, strikethrough, obfuscated, clickEvent, hoverEvent, insertion); }

    public Style withStrikethrough(Boolean value) { return new Style(color, shadowColor, bold, italic, underlined, value, obfuscated, clickEvent, hoverEvent, insertion); }

    public Style withObfuscated(Boolean value) { return new Style(color, shadowColor, bold, italic, underlined, strikethrough, value, clickEvent, hoverEvent, insertion); }

    public Style withClickEvent(ClickEvent event) { return new Style(color, shadowColor, bold, italic, underlined, strikethrough, obfuscated, event, hoverEvent, insertion); }

    public Style withHoverEvent(HoverEvent event) { return new Style(color, shadowColor, bold, italic, underlined, strikethrough, obfuscated, clickEvent, event, insertion); }

    public Style withInsertion(String value) { return new Style(color, shadowColor, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, value); }

    /** This style with a chat formatting applied: a colour replaces the colour, a format turns on, RESET clears all. */
    public Style applyFormat(ChatFormatting formatting) {
        return switch (formatting) {
            case OBFUSCATED -> withObfuscated(true);
            case BOLD -> withBold(true);
            case STRIKETHROUGH -> withStrikethrough(true);
            case UNDERLINE -> withUnderlined(true);
            case ITALIC -> withItalic(true);
            case RESET -> EMPTY;
            default -> withColor(formatting);
        };
    }

    public Style applyLegacyFormat(ChatFormatting formatting) {
        return formatting.isColor() ? new Style(TextColor.fromLegacyFormat(formatting), null, false, false, false, false, false, clickEvent, hoverEvent, insertion) : applyFormat(formatting);
    }

    public Style applyFormats(ChatFormatting... formattings) {
        Style style = this;
        for (ChatFormatting f : formattings) style = style.applyFormat(f);
        return style;
    }

    /** This style with the unset fields taken from the parent. */
    public Style applyTo(Style parent) {
        if (this == EMPTY) return parent;
        if (parent == EMPTY) return this;
        return new Style(color != null ? color : parent.color, shadowColor != null ? shadowColor : parent.shadowColor,
                bold != null ? bold : parent.bold, italic != null ? italic : parent.italic, underlined != null ? underlined : parent.underlined,
                strikethrough != null ? strikethrough : parent.strikethrough, obfuscated != null ? obfuscated : parent.obfuscated,
                clickEvent != null ? clickEvent : parent.clickEvent, hoverEvent != null ? hoverEvent : parent.hoverEvent,
                insertion != null ? insertion : parent.insertion);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof Style s && Objects.equals(color, s.color) && Objects.equals(shadowColor, s.shadowColor) && Objects.equals(bold, s.bold)
                && Objects.equals(italic, s.italic) && Objects.equals(underlined, s.underlined) && Objects.equals(strikethrough, s.strikethrough)
                && Objects.equals(obfuscated, s.obfuscated) && Objects.equals(clickEvent, s.clickEvent) && Objects.equals(hoverEvent, s.hoverEvent)
                && Objects.equals(insertion, s.insertion);
    }

    @Override
    public int hashCode() { return Objects.hash(color, shadowColor, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion); }

    @Override
    public String toString() {
        return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined + ", strikethrough=" + strikethrough
                + ", obfuscated=" + obfuscated + ", clickEvent=" + clickEvent + ", hoverEvent=" + hoverEvent + ", insertion=" + insertion + "}";
    }
}
