/*
 * Shows a paged grid of the entries the container exposes and sends the player's grid clicks to
 * the server. Each draw, tooltip and click rebuilds a list from the container's entry map. A cell
 * maps to a list index through at() and the scroll offset, so drawing and clicking agree as long
 * as the map's order stays the same between them. Clicks send the map key of the entry, not its
 * position. The scroll offset is kept only in this screen.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerPneumoStorageAccess;
import com.selnera.packet.PneumoAccessInputPayload;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;
import dev.golem.core.net.GolemNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * The storage access terminal: what the network's storage holds, nine by six a screen, scrolled
 * with the wheel. A left click on an entry takes a stack of it, a right click takes one; a click
 * with a carried stack stores it.
 */
public class GUIPneumoStorageAccess extends CompatContainerScreen<ContainerPneumoStorageAccess> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/storage/gui_pneumatic_access.png");
    private static final int COLUMNS = 9;
    /**
     * Nine columns by six rows gives 54 cells per page.
     */
    private static final int ROWS = 6;

    /**
     * The number of rows scrolled past, not entries; the first visible entry is at scroll * 9.
     */
    private int scroll;

    public GUIPneumoStorageAccess(ContainerPneumoStorageAccess menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 222);
    }

    /**
     * A fresh list on each call, in the map's iteration order. List positions are what at()
     * indexes into.
     */
    private List<Map.Entry<Integer, ContainerPneumoStorageAccess.Entry>> entries() {
        return new ArrayList<>(menu.entries().entrySet());
    }

    /** The index of the entry under the mouse among all entries, or -1 outside the grid. */
    private int at(double mouseX, double mouseY) {
        // Floor rather than a cast, so a point just left of the grid gives -1 and is rejected. For
        // example, -5 / 18 = -0.28 floors to -1, where a cast would give column 0. At 40 pixels
        // in, 40 / 18 = 2.2 gives column 2.
        int column = (int) Math.floor((mouseX - leftPos - 8) / 18);
        int row = (int) Math.floor((mouseY - topPos - 18) / 18);
        if (column < 0 || column >= COLUMNS || row < 0 || row >= ROWS) return -1;
        // The result can pass the end of the list; callers check it. With scroll 2, row 1 and
        // column 3: (2 + 1) * 9 + 3 = 30.
        return (scroll + row) * COLUMNS + column;
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiDraw.text(graphics, font, title, imageWidth / 2 - font.width(title) / 2, 6, 0xFF404040, false);
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
        List<Map.Entry<Integer, ContainerPneumoStorageAccess.Entry>> entries = entries();
        // Stops after 54 cells or at the last entry, whichever comes first.
        for (int i = 0; i < COLUMNS * ROWS && scroll * COLUMNS + i < entries.size(); i++) {
            ContainerPneumoStorageAccess.Entry entry = entries.get(scroll * COLUMNS + i).getValue();
            int x = leftPos + 8 + (i % COLUMNS) * 18;
            int y = topPos + 18 + (i / COLUMNS) * 18;
            GuiDraw.item(graphics, entry.display(), x, y);
            // Amounts of 1000 or more are shown in whole thousands by integer division: 1999 shows
            // as 1k, and 999 stays 999.
            String amount = entry.amount() >= 1000 ? entry.amount() / 1000 + "k" : String.valueOf(entry.amount());
            // The amount is right-aligned so that it ends one pixel inside the 18-pixel cell.
            GuiDraw.text(graphics, font, amount, x + 17 - font.width(amount), y + 9, 0xFFFFFFFF, true);
        }
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        int index = at(mouseX, mouseY);
        List<Map.Entry<Integer, ContainerPneumoStorageAccess.Entry>> entries = entries();
        // An empty cell on the last page gives an index past the end, and then no tooltip is
        // shown.
        if (index < 0 || index >= entries.size()) return;
        ContainerPneumoStorageAccess.Entry entry = entries.get(index).getValue();
        GuiUtil.tooltip(graphics, font, List.of(entry.display().getHoverName(), Component.literal(entry.amount() + "x")), mouseX, mouseY);
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        int index = at(event.x(), event.y());
        // A click outside the grid is left to the default handling.
        if (index < 0) return false;
        List<Map.Entry<Integer, ContainerPneumoStorageAccess.Entry>> entries = entries();
        ContainerPneumoStorageAccess.ClickOp op;
        int entryId = -1;
        // A carried stack takes precedence: a click on any cell, even an empty one, stores it, and
        // entryId stays -1.
        if (!menu.getCarried().isEmpty()) {
            op = ContainerPneumoStorageAccess.ClickOp.INSERT;
        } else if (index < entries.size()) {
            // Button 1 takes one item; every other button takes a stack.
            op = event.button() == 1 ? ContainerPneumoStorageAccess.ClickOp.TAKE_ONE : ContainerPneumoStorageAccess.ClickOp.TAKE_STACK;
            // The map key is sent, so the receiver does not depend on this list's order.
            entryId = entries.get(index).getKey();
        } else {
            return false;
        }
        // The operation travels as its ordinal, so the order of ClickOp's constants is part of the
        // message.
        GolemNetwork.sendToServer(PneumoAccessInputPayload.CODEC, new PneumoAccessInputPayload(menu.containerId, op.ordinal(), entryId));
        return true;
    }

    @Override
    protected boolean mouseScrolledCompat(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Rows are rounded up, so 55 entries give 7 rows and the largest offset is 7 - 6 = 1. With
        // 30 entries, 4 rows clamp the offset to 0.
        int rows = (menu.entries().size() + COLUMNS - 1) / COLUMNS;
        // Moves one row per wheel event whatever its size; a positive scrollY moves up.
        scroll = Math.max(0, Math.min(Math.max(0, rows - ROWS), scroll - (int) Math.signum(scrollY)));
        return true;
    }
}
