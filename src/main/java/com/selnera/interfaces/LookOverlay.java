package com.selnera.interfaces;

import com.selnera.util.NumberFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jspecify.annotations.Nullable;

/**
 * What a provider adds to the looked-at-block HUD card: a title, headings and rows of text, each with a colour.
 *
 * <pre>{@code
 * @Override
 * public void buildLookOverlay(Level level, BlockPos pos, LookOverlay overlay) {
 *     overlay.row(Component.literal("stuff is " + this.storage));
 * }
 * }</pre>
 */
public final class LookOverlay {

    /** @param text the short text itself
     * @param rgb the text colour */
    public record Row(Component text, int rgb) {}

    /**
     * An extra title-like line
     * @param text the short text itself
     * @param rgb  the text colour
     * @param shadowRgb  the text shadow colour
     * @param offset the y offset of this line
     */
    public record Heading(Component text, int rgb, int shadowRgb, int offset) {}

    /** The default row colour, white. */
    public static final int ROW_RGB = 0xFFFFFF;

    private final List<Row> rows = new ArrayList<>();
    /**
     * Initial capacity of one, as most overlays carry at most a single heading.
     */
    private final List<Heading> headings = new ArrayList<>(1);
    // Unmodifiable views of the lists above.
    private final List<Row> rowView = Collections.unmodifiableList(rows);
    private final List<Heading> headingView = Collections.unmodifiableList(headings);
    private @Nullable BlockPos hit;
    private @Nullable Component title;
    private int titleRgb = TITLE_RGB;
    private int titleShadowRgb = TITLE_SHADOW_RGB;
    private int titleOffset = TITLE_OFFSET;
    private boolean soloTitle;
    /**
     * Rows start shadowed; plainRows() turns it off until the next reset.
     */
    private boolean shadowedRows = true;

    /**
     * Clears the overlay for the next target.
     * <strong>Any state you add to this class must be cleared in this method.</strong>
     */
    public void reset() {
        rows.clear();
        headings.clear();
        hit = null;
        title = null;
        titleRgb = TITLE_RGB;
        titleShadowRgb = TITLE_SHADOW_RGB;
        titleOffset = TITLE_OFFSET;
        soloTitle = false;
        shadowedRows = true;
    }

    /**
     * Where the look raycast struck the target.
     */
    public LookOverlay hit(BlockPos pos) {
        hit = pos;
        return this;
    }

    /** The position last set by a provider, or {@code null} if none was. */
    public @Nullable BlockPos hit() {
        return hit;
    }

    public static final int TITLE_RGB = 0xFFFF00; // default title colour, yellow
    public static final int TITLE_SHADOW_RGB = 0x404000; // default title shadow colour
    public static final int TITLE_OFFSET = -10; // default title offset

    /**
     * Uses the default colours; it does not reset the offset or the solo flag.
     */
    public LookOverlay title(Component title) {
        return title(title, TITLE_RGB, TITLE_SHADOW_RGB);
    }

    /** Sets the title with its own colour and shadow colour. */
    public LookOverlay title(Component title, int rgb, int shadowRgb) {
        this.title = title;
        titleRgb = rgb;
        titleShadowRgb = shadowRgb;
        return this;
    }

    /** Like {@link #title(Component, int, int)}, but the overlay counts as non-empty even with no rows or headings. */
    public LookOverlay soloTitle(Component title, int rgb, int shadowRgb) {
        // The flag is set before delegating, and only reset() clears it again.
        this.soloTitle = true;
        return title(title, rgb, shadowRgb);
    }

    /** As the one above, but also sets the title's offset. */
    public LookOverlay soloTitle(Component title, int rgb, int shadowRgb, int offset) {
        // The offset persists for later titles until reset().
        this.titleOffset = offset;
        return soloTitle(title, rgb, shadowRgb);
    }

    /** Adds a heading line.
     * @param rgb the text colour
     * @param shadowRgb the text shadow colour
     * @param offset the y offset of the line */
    public LookOverlay heading(Component text, int rgb, int shadowRgb, int offset) {
        headings.add(new Heading(text, rgb, shadowRgb, offset));
        return this;
    }

    /** A white line. */
    public LookOverlay row(Component text) {
        return row(text, ROW_RGB);
    }

    /** A line tinted {@code rgb}. */
    public LookOverlay row(Component text, int rgb) {
        rows.add(new Row(text, rgb));
        return this;
    }

    /** Draws the rows with no text shadow. */
    public LookOverlay plainRows() {
        this.shadowedRows = false;
        return this;
    }

    /** A charge reading: its amount, then the percentage of {@code max} it holds, coloured from red to green. */
    public LookOverlay charge(long stored, long max) {
        // The ratio drives both the percentage and the colour. A max of 0 gives a non-finite
        // ratio, so callers need a positive max.
        double level = (double) stored / max;
        // Kept in hundredths of a percent, floored: 1234 of 10000 gives 1234, shown as 12.34.
        int discretePercent = (int) Math.floor(level * 10000);
        // Colour fades from red to green: at half charge red and green are both 127, giving
        // 0x7F7F00.
        int redDepth = (int) (255 - (255 * level));
        int greenDepth = (int) (255 * level);
        row(Component.translatable("overlay.hbm.charge",
                NumberFormatter.formatCompact(stored),
                NumberFormatter.formatCompact(max)));
        // The percentage row carries the blended colour; the amount row above stays white.
        return row(Component.translatable("unit.percent", (discretePercent / 100.0)), (redDepth << 16) | (greenDepth << 8));
    }

    /** A line marked with a green {@code ->} as flowing into the thing, the inverse of {@link #outflow(Component)}. */
    public static MutableComponent inflow(Component rest) {
        return marked("-> ", ChatFormatting.GREEN, rest);
    }

    /** A line marked as flowing out of the thing; the red {@code <-}, the mirror of {@link #inflow(Component)}. */
    public static MutableComponent outflow(Component rest) {
        return marked("<- ", ChatFormatting.RED, rest);
    }

    /** {@link #inflow(Component)} or {@link #outflow(Component)} as {@code in} says. */
    public static MutableComponent flow(boolean in, Component rest) {
        return in ? inflow(rest) : outflow(rest);
    }

    /**
     * The mark is coloured on its own and the rest keeps its own style, as both are appended to an
     * empty parent.
     */
    public static MutableComponent marked(String mark, ChatFormatting color, Component rest) {
        return Component.empty().append(Component.literal(mark).withStyle(color)).append(rest);
    }


    /**
     * Null when no provider set a title.
     */
    public @Nullable Component title() {
        return title;
    }

    /** The title colour. */
    public int titleRgb() {
        return titleRgb;
    }

    /** The title shadow colour. */
    public int titleShadowRgb() {
        return titleShadowRgb;
    }

    /** The title's y offset. */
    public int titleOffset() {
        return titleOffset;
    }

    /** The heading lines; unmodifiable. */
    public List<Heading> headings() {
        return headingView;
    }

    /** Unmodifiable: read these with {@link #rowCount()}/{@link #rowText(int)}/{@link #rowRgb(int)}. */
    public List<Row> rows() {
        return rowView;
    }

    /**
     * Reads the backing list directly.
     */
    public int rowCount() {
        return rows.size();
    }

    public Component rowText(int index) {
        return rows.get(index).text();
    }

    public int rowRgb(int index) {
        return rows.get(index).rgb();
    }

    /** True when the rows carry a shadow under their text. */
    public boolean shadowedRows() {
        return shadowedRows;
    }

    /**
     * The title alone does not make the overlay non-empty unless it was set through soloTitle.
     */
    public boolean isEmpty() {
        return !soloTitle && rows.isEmpty() && headings.isEmpty();
    }
}
