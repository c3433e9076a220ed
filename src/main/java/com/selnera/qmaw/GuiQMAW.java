/*
 * Shows one manual page from QMAWLoader.qmaw as a scrollable, clickable client screen. The
 * constructor picks the page title and contents for the selected language, inlines {{tag}}
 * references through compose, then parse cuts the result into words, [[links]] and <br> breaks and
 * wraps them into rows of Elements. Drawing and click handling both lay out the rows through
 * visitVisible, so what is hit-tested is exactly what is drawn. scrollProgress, moved by the wheel
 * or the slider drag, sets which rows are shown. Navigation never changes the current screen's
 * page: each move builds a new GuiQMAW and copies the back and forward history onto it.
 */
package com.selnera.qmaw;

import com.selnera.sound.ModSounds;

import dev.golem.core.Ids;
import dev.golem.core.client.MouseInput;
import dev.golem.core.gui.CompatScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.KeyInput;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;

public final class GuiQMAW extends CompatScreen {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/gui_wiki.png");
    private static final Identifier THE_MAN = Ids.of("hbm", "textures/gui/gui_wiki_flix.png");

    private static final int WIDTH = 340;
    private static final int HEIGHT = 224;
    /**
     * Wrap width in pixels for a row; CONTENT_BOTTOM is the offset below top past which no row is
     * drawn.
     */
    private static final int CONTENT_WIDTH = 311;
    private static final int CONTENT_BOTTOM = 219;

    private final String qmawId;
    private final ItemStack icon;
    /**
     * Each inner list is one wrapped row. It is filled once by parse in the constructor and read
     * by layout, scrolling and describeLines.
     */
    private final List<List<Element>> lines = new ArrayList<>();
    /**
     * Both histories hold page ids with the most recent entry last, so back and forward read and
     * drop the final element.
     */
    private final List<String> backHistory = new ArrayList<>();
    private final List<String> forwardHistory = new ArrayList<>();

    private String pageTitle;
    private int left;
    private int top;
    /**
     * Count of leading rows hidden by scrolling, kept between 0 and lines.size() - 1.
     */
    private int scrollProgress;
    /**
     * Set by a click on the slider track, cleared on release or when updateDragging finds the
     * button no longer held.
     */
    private boolean dragging;

    public GuiQMAW(QuickManualAndWiki page) {
        super(Component.empty());

        this.qmawId = page.name;
        this.icon = page.icon;
        this.pageTitle = localized(page.title);
        parse(page, Minecraft.getInstance().font);
    }

    /**
     * Falls back from the selected language to en_us, then to a fixed placeholder.
     */
    private String localized(Map<String, String> values) {
        String language = Minecraft.getInstance().getLanguageManager().getSelected();

        String value = values.get(language);
        if(value == null) value = values.get("en_us");
        return value == null ? "Missing Localization!" : value;
    }

    /**
     * Replaces each {{tag}} with that page's contents in the current language, falling back to
     * en_us and then to the bare tag text when the page or translation is absent. Since an inlined
     * page may itself contain {{...}}, the loop keeps going, and the brake of 100 ends it even if
     * a page includes itself.
     */
    private String compose(String contents) {
        String language = Minecraft.getInstance().getLanguageManager().getSelected();

        int recursionBrake = 100;
        while(contents.contains("{{") && recursionBrake > 0) {
            String tag = null;
            String substitute = null;

            int begin = contents.indexOf("{{");
            int end = contents.indexOf("}}");
            // Stops when no "}}" exists (end is -1) or the first "}}" comes before the first "{{",
            // leaving the rest of the text as it is.
            if(end < begin) break;

            tag = contents.substring(begin + 2, end);
            QuickManualAndWiki page = QMAWLoader.qmaw.get(tag);
            substitute = tag;
            if(page != null) {
                substitute = page.contents.getOrDefault(language, page.contents.getOrDefault("en_us", tag));
            }

            // Only the first copy of the tag is swapped per iteration, so repeated tags each cost
            // one iteration and growth stays linear.
            contents = contents.substring(0, begin) + substitute + contents.substring(end + 2);
            recursionBrake--;
        }
        return contents;
    }

    /**
     * Consumes one token per pass after trimming leading whitespace, testing in order for <br>, a
     * closed [[link]] and a plain word. At most 1000 passes run, so text left after that is not
     * added.
     */
    private void parse(QuickManualAndWiki page, Font manualFont) {
        String language = Minecraft.getInstance().getLanguageManager().getSelected();

        String toParse = page.contents.get(language);
        if(toParse == null) toParse = page.contents.get("en_us");
        if(toParse == null) toParse = "Missing Localization!";

        toParse = compose(toParse);
        String previous = toParse;
        int maxIterations = 1000;
        int currentLineWidth = 0;

        while(!toParse.isEmpty() && maxIterations > 0) {
            // Gives the first token a row to go into; content that is empty after composing leaves
            // lines empty.
            if(lines.isEmpty()) {
                lines.add(new ArrayList<>());
            }

            List<Element> currentLine = lines.get(lines.size() - 1);
            toParse = toParse.trim();
            maxIterations--;

            // A break always opens a new row, so consecutive <br> tags leave empty rows that
            // visitVisible draws as blank space.
            if(toParse.startsWith("<br>")) {
                toParse = toParse.substring(4);
                currentLine = new ArrayList<>();
                lines.add(currentLine);
                currentLineWidth = 0;
                continue;
            }

            if(toParse.startsWith("[[")) {
                // Without a closing "]]" this branch is skipped and the plain-word path below sees
                // delimit 0 and consumes nothing.
                int end = toParse.indexOf("]]", 2);
                if(end != -1) {
                    String link = toParse.substring(2, end);
                    toParse = toParse.substring(end + 2);

                    // The two halves may come in either order: the first half that names a known
                    // page is the target. For [[Steel Ingot|ingot_steel]] with only ingot_steel
                    // known, target is ingot_steel and text is "Steel Ingot". If neither half is
                    // known, the first half is the target.
                    int pipe = link.indexOf('|');
                    // Keeps one space after the link so the next word is not glued to it; the
                    // space itself is trimmed off the input on the next pass.
                    String suffix = toParse.startsWith(" ") ? " " : "";
                    String target = link;
                    String text = link;

                    if(pipe != -1) {
                        String first = link.substring(0, pipe);
                        String second = link.substring(pipe + 1);
                        if(QMAWLoader.qmaw.containsKey(first)) {
                            target = first;
                            text = second;
                        } else if(QMAWLoader.qmaw.containsKey(second)) {
                            target = second;
                            text = first;
                        } else {
                            target = first;
                            text = second;
                        }
                    }

                    Element element = Element.link(target, text + suffix);
                    int width = element.width(manualFont);
                    // The element starts a new row when it would push the row past 311 pixels; a
                    // row already 300 wide plus a 15-pixel element gives 315, so the element moves
                    // down.
                    if(width + currentLineWidth > CONTENT_WIDTH) {
                        currentLine = new ArrayList<>();
                        lines.add(currentLine);
                        currentLineWidth = 0;
                    }

                    currentLine.add(element);
                    currentLineWidth += width;
                    previous = toParse;
                    continue;
                }
            }

            // A word ends at the earliest space, "[[" or "<br>". For "foo[[bar]]" delimit is 3, so
            // "foo" is emitted without a space and the link follows directly.
            int delimit = toParse.length();
            int spaceIndex = toParse.indexOf(' ');
            if(spaceIndex != -1) delimit = Math.min(delimit, spaceIndex);

            int linkIndex = toParse.indexOf("[[");
            if(linkIndex != -1) delimit = Math.min(delimit, linkIndex);

            int brIndex = toParse.indexOf("<br>");
            if(brIndex != -1) delimit = Math.min(delimit, brIndex);

            if(delimit > 0) {
                // The space is kept only when the word ended on a space, so its width counts
                // toward wrapping.
                String text = toParse.substring(0, delimit) + (spaceIndex == delimit ? " " : "");
                Element element = Element.text(text);
                toParse = toParse.substring(delimit);

                int width = element.width(manualFont);
                if(width + currentLineWidth > CONTENT_WIDTH) {
                    currentLine = new ArrayList<>();
                    lines.add(currentLine);
                    currentLineWidth = 0;
                }

                currentLine.add(element);
                currentLineWidth += width;
                previous = toParse;
                continue;
            }

            // Reached only when nothing could be consumed, as with an unclosed "[[" at the start.
            // The first such pass records the trimmed text, the next sees it unchanged and stops,
            // so nothing from that bracket on is shown.
            if(toParse.equals(previous)) break;
            previous = toParse;
        }
    }

    @Override
    protected void init() {
        // Centres the fixed-size panel; this runs in init because the screen width and height are
        // set by then.
        left = (width - WIDTH) / 2;
        top = (height - HEIGHT) / 2;
    }

    @Override
    protected void extractBackgroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Runs every frame so the slider follows the mouse while the button stays down.
        updateDragging(mouseY);

        GuiDraw.fill(graphics, 0, 0, width, height, 0xE0000000);
        // The 340-pixel panel is built from three slices: 170 pixels from u=0, then 30 and 140
        // pixels both taken from u=52 to stretch the middle.
        GuiDraw.blit(graphics, TEXTURE, left, top, 0, 0, 170, HEIGHT, 256, 256);
        GuiDraw.blit(graphics, TEXTURE, left + 170, top, 52, 0, 30, HEIGHT, 256, 256);
        GuiDraw.blit(graphics, TEXTURE, left + 200, top, 52, 0, 140, HEIGHT, 256, 256);

        // Back and forward arrows are drawn only when there is history. Their click areas still
        // respond, but back and forward return early on empty history.
        if(!backHistory.isEmpty()) {
            GuiDraw.blit(graphics, TEXTURE, left + 3, top + 3, 204, 0, 18, 18, 256, 256);
        }
        if(!forwardHistory.isEmpty()) {
            GuiDraw.blit(graphics, TEXTURE, left + 21, top + 3, 222, 0, 18, 18, 256, 256);
        }

        GuiDraw.blit(graphics, TEXTURE, left + WIDTH - 15, top + getSliderPosition(), 192, 0, 12, 16, 256, 256);
    }

    @Override
    protected void extractForegroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Either the picture or the text rows are drawn, never both.
        if(showTheMan()) {
            GuiDraw.blit(graphics, THE_MAN, left + 60, top + HEIGHT - 84, 0, 0, 80, 80, 256, 256);
            GuiDraw.blit(graphics, THE_MAN, left + 140, top + HEIGHT - 60, 0, 80, 77, 39, 256, 256);
        } else {
            visitVisible((element, elementX, elementY) -> element.draw(
                    graphics,
                    font,
                    elementX,
                    elementY,
                    over(elementX, elementY, element.width(font), element.height(font), mouseX, mouseY),
                    qmawId
            ));
        }

        // x=43 starts the title after the two 18-pixel buttons at x=3 and x=21. With an icon, the
        // title moves 18 right and is centred on the 16-pixel icon: for a 9-pixel font, y becomes
        // 4 + 3 + 1 = 8.
        int x = 43;
        int y = 4;
        if(icon != null && !icon.isEmpty()) {
            GuiDraw.item(graphics, icon, left + x, top + y);
            x += 18;
            y += (16 - font.lineHeight) / 2;
        }
        y += 1;
        GuiDraw.text(graphics, font, pageTitle, left + x, top + y, 0xFFFFFFFF, false);
    }

    public String pageId() {
        return qmawId;
    }

    /**
     * Gives each element as "text|link|color", with the link left empty for plain text and the
     * color written in hex as drawn without hover.
     */
    public List<List<String>> describeLines() {
        List<List<String>> out = new ArrayList<>();
        for(List<Element> line : lines) {
            List<String> row = new ArrayList<>();
            for(Element element : line) {
                row.add(element.text + "|" + (element.link == null ? "" : element.link) + "|" + Integer.toHexString(element.drawColor(false, qmawId)));
            }
            out.add(row);
        }
        return out;
    }

    /**
     * Maps mouseY between top+33 and top+208 onto a row index, rounding. With 11 rows and the
     * mouse at the midpoint, progress is 0.5 and scrollProgress becomes round(10 * 0.5) = 5. It
     * polls the button state, so dragging also ends when no release event reaches this screen.
     */
    private void updateDragging(int mouseY) {
        if(!dragging) return;
        if(!MouseInput.isDown(0)) {
            dragging = false;
            return;
        }

        int min = top + 25 + 8;
        int max = top + 25 + HEIGHT - 33 - 8;
        double progress = Mth.clamp((double) (mouseY - min) / (double) (max - min), 0.0D, 1.0D);
        // The outer clamp keeps the index at 0 when lines is empty, where size - 1 would be -1.
        scrollProgress = Mth.clamp((int) Math.round((lines.size() - 1) * progress), 0, Math.max(0, lines.size() - 1));
    }

    // The picture replaces the text once the last line is scrolled to.
    private boolean showTheMan() {
        return lines.size() > 1 && scrollProgress == lines.size() - 1;
    }

    /**
     * Knob y runs from 25 to 205 below top. With 11 rows and scrollProgress 5, it is 25 + 5/10 *
     * 180 = 115.
     */
    private int getSliderPosition() {
        if(lines.size() <= 1) return 25;
        return 25 + (int) ((double) scrollProgress / (double) (lines.size() - 1) * 180.0D);
    }

    /**
     * Moves one row per event whatever the magnitude; positive amounts scroll toward the top.
     */
    private void scroll(double amount) {
        if(amount > 0) scrollProgress--;
        if(amount < 0) scrollProgress++;
        scrollProgress = Mth.clamp(scrollProgress, 0, Math.max(0, lines.size() - 1));
    }

    /**
     * Horizontally the left edge counts and the right does not; vertically the top edge does not
     * count and the bottom does.
     */
    private boolean over(int x, int y, int elementWidth, int elementHeight, double mouseX, double mouseY) {
        return x <= mouseX && x + elementWidth > mouseX && y < mouseY && y + elementHeight >= mouseY;
    }

    /**
     * Skips the first scrollProgress rows, then lays rows out from (left+7, top+30). Each row is
     * as tall as its tallest element plus a 2-pixel gap, and elements are centred vertically
     * within it. Stops at the first row that would cross top+219.
     */
    private void visitVisible(Visitor visitor) {
        int x = left + 7;
        int y = top + 30;
        int lineNumber = 0;

        for(List<Element> line : lines) {
            lineNumber++;
            if(lineNumber <= scrollProgress) continue;

            int maxHeight = 0;
            for(Element element : line) {
                maxHeight = Math.max(maxHeight, element.height(font));
            }
            if(y + maxHeight > top + CONTENT_BOTTOM) break;

            // An empty row has height 0, so it would take only the 2-pixel gap; adding a line
            // height makes a <br><br> read as a blank line.
            if(line.isEmpty()) {
                y += font.lineHeight;
            }

            int inset = 0;
            for(Element element : line) {
                int elementX = x + inset;
                int elementY = y + (maxHeight - element.height(font)) / 2;
                visitor.visit(element, elementX, elementY);
                inset += element.width(font);
            }
            y += maxHeight + 2;
        }
    }

    @Override
    protected boolean mouseClickedCompat(dev.golem.core.gui.MouseInput event, boolean doubleClick) {
        if(event.button() != 0) return false;

        if(over(left + 3, top + 3, 18, 18, event.x(), event.y())) {
            back();
            return true;
        }
        if(over(left + 21, top + 3, 18, 18, event.x(), event.y())) {
            forward();
            return true;
        }
        // The slider track is the 12-pixel column at the right edge and only responds when there
        // is more than one row to scroll.
        if(event.x() >= left + WIDTH - 15 && event.x() < left + WIDTH - 3 && event.y() > top + 25 && event.y() <= top + CONTENT_BOTTOM - 3 && lines.size() > 1) {
            dragging = true;
            updateDragging((int) event.y());
            return true;
        }

        // While the picture is shown, links cannot be clicked; clicking the picture itself plays a
        // sound instead.
        if(showTheMan()) {
            if(over(left + 60, top + HEIGHT - 84, 80, 80, event.x(), event.y())) {
                Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(ModSounds.ALARM_SINGER.get(), 1.0F));
                return true;
            }
            return false;
        }

        // A one-element array lets the lambda record a hit. The first check also ensures only one
        // link opens per click.
        boolean[] clicked = {false};
        visitVisible((element, x, y) -> {
            if(!clicked[0] && element.link != null && over(x, y, element.width(font), element.height(font), event.x(), event.y())) {
                clicked[0] = true;
                openLink(element.link);
            }
        });
        return clicked[0];
    }

    @Override
    protected boolean mouseReleasedCompat(dev.golem.core.gui.MouseInput event) {
        if(event.button() == 0 && dragging) {
            dragging = false;
            return true;
        }
        return false;
    }

    @Override
    protected boolean mouseScrolledCompat(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Any non-zero vertical scroll counts as handled.
        scroll(scrollY);
        return scrollY != 0.0D;
    }

    /**
     * Links to the current page or to an unknown id do nothing. The new screen gets this screen's
     * back history plus the current page, and its forward history starts empty.
     */
    private void openLink(String target) {
        if(qmawId.equals(target)) return;
        QuickManualAndWiki page = QMAWLoader.qmaw.get(target);
        if(page == null) return;

        clickSound();
        GuiQMAW screen = new GuiQMAW(page);
        screen.backHistory.addAll(this.backHistory);
        screen.backHistory.add(this.qmawId);
        Minecraft.getInstance().setScreen(screen);
    }

    /**
     * The last back entry becomes the new page. The remaining back entries carry over, and the
     * current page is pushed onto forward history. If that id no longer resolves, nothing changes.
     */
    private void back() {
        if(backHistory.isEmpty()) return;
        String previous = backHistory.get(backHistory.size() - 1);
        QuickManualAndWiki page = QMAWLoader.qmaw.get(previous);
        if(page == null) return;

        clickSound();
        GuiQMAW screen = new GuiQMAW(page);
        screen.backHistory.addAll(backHistory.subList(0, backHistory.size() - 1));
        screen.forwardHistory.addAll(forwardHistory);
        screen.forwardHistory.add(qmawId);
        Minecraft.getInstance().setScreen(screen);
    }

    /**
     * Mirrors back: the last forward entry is opened, and the current page is pushed onto the new
     * screen's back history.
     */
    private void forward() {
        if(forwardHistory.isEmpty()) return;
        String next = forwardHistory.get(forwardHistory.size() - 1);
        QuickManualAndWiki page = QMAWLoader.qmaw.get(next);
        if(page == null) return;

        clickSound();
        GuiQMAW screen = new GuiQMAW(page);
        screen.backHistory.addAll(this.backHistory);
        screen.backHistory.add(qmawId);
        screen.forwardHistory.addAll(forwardHistory.subList(0, forwardHistory.size() - 1));
        Minecraft.getInstance().setScreen(screen);
    }

    private static void clickSound() {
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    @Override
    protected boolean keyPressedCompat(KeyInput event) {
        // back() only builds a new screen and leaves this one's history intact, so the return
        // value reports whether there was history to follow.
        if(event.key() == GLFW.GLFW_KEY_LEFT) {
            back();
            return !backHistory.isEmpty();
        }
        if(event.key() == GLFW.GLFW_KEY_RIGHT) {
            forward();
            return !forwardHistory.isEmpty();
        }

        Minecraft mc = Minecraft.getInstance();
        // Escape or the inventory key closes the manual.
        if(event.key() == GLFW.GLFW_KEY_ESCAPE || event.matches(mc.options.keyInventory)) {
            mc.setScreen(null);
            return true;
        }
        return false;
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while the manual is open.
        return false;
    }

    /**
     * One drawable run of text in a row, optionally with a link target and an icon drawn before
     * it; link is null for plain text.
     */
    private static final class Element {
        private final String text;
        private final String link;
        private final ItemStack icon;
        private final int color;
        private final int hoverColor;
        private static final int OCCUPIED_COLOR = 0xFFA0A0A0;

        private Element(String text, String link, ItemStack icon, int color, int hoverColor) {
            this.text = text;
            this.link = link;
            this.icon = icon;
            this.color = color;
            this.hoverColor = hoverColor;
        }

        private static Element text(String text) {
            return new Element(text, null, null, 0xFFFFFFFF, 0xFFFFFFFF);
        }

        /**
         * A known target shows that page's icon, blue text and yellow on hover. An unknown target
         * gets no icon and stays red whether hovered or not.
         */
        private static Element link(String link, String text) {
            QuickManualAndWiki page = QMAWLoader.qmaw.get(link);
            boolean missing = page == null;
            return new Element(text, link, missing ? null : page.icon, missing ? 0xFFFF7F7F : 0xFF0094FF, missing ? 0xFFFF7F7F : 0xFFFFD800);
        }

        /**
         * A link to the page being shown is drawn grey regardless of hover; plain text never
         * matches because its link is null.
         */
        private int drawColor(boolean mouseOver, String currentPage) {
            if(currentPage.equals(link)) return OCCUPIED_COLOR;
            return mouseOver ? hoverColor : color;
        }

        /**
         * An icon adds 18 pixels: 16 for the item plus a 2-pixel gap.
         */
        private int width(Font font) {
            return font.width(text) + (icon == null || icon.isEmpty() ? 0 : 18);
        }

        private int height(Font font) {
            return Math.max(font.lineHeight, icon == null || icon.isEmpty() ? 0 : 16);
        }

        /**
         * The icon is drawn one pixel higher, and the text is moved past it and centred against
         * its 16-pixel height.
         */
        private void draw(GuiGraphicsExtractor graphics, Font font, int x, int y, boolean mouseOver, String currentPage) {
            if(icon != null && !icon.isEmpty()) {
                GuiDraw.item(graphics, icon, x, y - 1);
                x += 18;
                y += (16 - font.lineHeight) / 2;
            }
            GuiDraw.text(graphics, font, text, x, y, drawColor(mouseOver, currentPage), false);
        }
    }

    /**
     * Lets drawing and click handling share visitVisible's layout, receiving each visible element
     * with its screen position.
     */
    private interface Visitor {
        void visit(Element element, int x, int y);
    }
}
