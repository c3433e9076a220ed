/*
 * Lists a catalog's offers eight to a page and orders the clicked one by sending its list index to
 * the server. The offer list is taken once, from the item stack, in the constructor. Drawing and
 * click handling walk the same eight rows of the current page, so the index sent, page * 8 + i,
 * matches the row drawn; paging wraps around in both directions.
 */
package com.selnera.inventory.gui;

import com.selnera.handler.BobmazonOffer;
import com.selnera.handler.BobmazonOffers;
import com.selnera.packet.ItemBobmazonPayload;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;
import dev.golem.core.net.GolemNetwork;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/** The catalog: the offers its issue carries, a page of eight, each with its price in bottle caps; a click orders one. */
public class GUIScreenBobmazon extends CompatScreen {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/machine/gui_bobmazon.png");
    private static final int WIDTH = 192;
    private static final int HEIGHT = 198;
    private final List<BobmazonOffer> offers;
    /**
     * Zero-based page number, kept in range by the modular paging in mouseClickedCompat.
     */
    private int page;

    private int guiLeft;
    private int guiTop;

    public GUIScreenBobmazon(ItemStack catalog) {
        super(Component.translatable("container.bobmazon"));
        this.offers = BobmazonOffers.forStack(catalog);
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
        // The loop stops after eight rows or at the end of the list: with 17 offers, page 2 draws
        // only index 16.
        for (int i = 0; i < 8 && page * 8 + i < offers.size(); i++) {
            BobmazonOffer offer = offers.get(page * 8 + i);
            int y = guiTop + 20 + i * 20;
            GuiDraw.item(graphics, offer.offer(), guiLeft + 10, y);
            GuiDraw.text(graphics, font, offer.offer().getHoverName(), guiLeft + 30, y + 4, 0xFF404040, false);
            String cost = offer.cost() + " caps";
            // The price is right-aligned 10 pixels inside the panel's right edge.
            GuiDraw.text(graphics, font, cost, guiLeft + WIDTH - 10 - font.width(cost), y + 4, 0xFF404040, false);
        }
    }

    @Override
    protected boolean mouseClickedCompat(MouseInput event, boolean doubleClick) {
        for (int i = 0; i < 8 && page * 8 + i < offers.size(); i++) {
            // Row hit boxes are 20 pixels tall and start at y 18, two pixels above each drawn row,
            // so adjacent rows touch with no gap.
            if (over(event.x(), event.y(), 8, 18 + i * 20, WIDTH - 16, 20)) {
                GuiUtil.playClickSound();
                // Without a local player, container id 0 is sent.
                int containerId = Minecraft.getInstance().player == null ? 0 : Minecraft.getInstance().player.containerMenu.containerId;
                GolemNetwork.sendToServer(ItemBobmazonPayload.CODEC, new ItemBobmazonPayload(containerId, page * 8 + i));
                return true;
            }
        }
        // Ceiling division with a floor of one: 17 offers give (17 + 7) / 8 = 3 pages, and an
        // empty list gives 1, so the modulo never divides by zero.
        int pages = Math.max(1, (offers.size() + 7) / 8);
        // Adding pages - 1 before the modulo steps back without going negative: from page 0 of 3
        // it lands on (0 + 2) % 3 = 2.
        if (over(event.x(), event.y(), 8, 182, 18, 12)) page = (page + pages - 1) % pages;
        else if (over(event.x(), event.y(), WIDTH - 26, 182, 18, 12)) page = (page + 1) % pages;
        else return false;
        GuiUtil.playClickSound();
        return true;
    }

    /** Opens the catalog the player holds. */
    public static void open(ItemStack catalog) {
        Minecraft.getInstance().setScreen(new GUIScreenBobmazon(catalog));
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
