/*
 * Shows a guide book's pages one at a time from translation keys built from the book's type. Both
 * the draw step and the next arrow probe keys through page, so the last page is wherever the
 * translations stop rather than a stored count.
 */
package com.selnera.inventory.gui;

import com.selnera.items.tool.ItemGuideBook;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import org.jspecify.annotations.Nullable;

/** A guide book: its pages, turned with the arrows at the bottom; each page is the translation of the book's page key. */
public class GUIScreenGuide extends CompatScreen {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/book/gui_guide.png");
    private static final int WIDTH = 192;
    private static final int HEIGHT = 192;
    /**
     * Key stem of the form book.guide_<type>.page, to which page numbers starting at 0 are
     * appended; items that are not an ItemGuideBook get the test stem.
     */
    private final String prefix;
    private int page;

    private int guiLeft;
    private int guiTop;

    public GUIScreenGuide(ItemStack stack) {
        super(Component.translatable("item.book_guide"));
        this.prefix = "book.guide_" + (stack.getItem() instanceof ItemGuideBook book ? book.type.name().toLowerCase(Locale.ROOT) : "test") + ".page";
    }

    @Override
    protected void init() {
        guiLeft = (width - WIDTH) / 2;
        guiTop = (height - HEIGHT) / 2;
    }

    @Override
    protected void extractBackgroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, guiLeft, guiTop, 0, 0, WIDTH, HEIGHT, 256, 256);
    }

    @Override
    protected void extractForegroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        String text = page(page);
        // A missing first page draws as one empty line instead of failing.
        if (text == null) text = "";
        int y = guiTop + 20;
        // A dollar sign in the translation starts a new line, each 10 px below the last.
        for (String line : text.split("\\$")) {
            GuiDraw.text(graphics, font, line, guiLeft + 12, y, 0xFF404040, false);
            y += 10;
        }
        // Keys count from 0 but the footer shows page + 1.
        String number = (page + 1) + "";
        // Centred by taking half the text width off the panel's midpoint.
        GuiDraw.text(graphics, font, number, guiLeft + WIDTH / 2 - font.width(number) / 2, guiTop + HEIGHT - 16, 0xFF404040, false);
    }

    @Override
    protected boolean mouseClickedCompat(MouseInput event, boolean doubleClick) {
        // Previous stops at page 0; next only moves when the following key has a translation, so
        // page never passes the last translated page.
        if (over(event.x(), event.y(), 8, HEIGHT - 20, 18, 14) && page > 0) page--;
        else if (over(event.x(), event.y(), WIDTH - 26, HEIGHT - 20, 18, 14) && page(page + 1) != null) page++;
        else return false;
        GuiUtil.playClickSound();
        return true;
    }

    /** The text of page n, or null past the last page (whose key has no translation). */
    private @Nullable String page(int n) {
        String key = prefix + n;
        String text = Component.translatable(key).getString();
        return text.equals(key) ? null : text;
    }

    /** Whether the mouse is over the box x, y, width, height of the panel. */
    private boolean over(double mouseX, double mouseY, int x, int y, int w, int h) {
        return GuiUtil.hover(mouseX, mouseY, guiLeft + x, guiTop + y, w, h);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
