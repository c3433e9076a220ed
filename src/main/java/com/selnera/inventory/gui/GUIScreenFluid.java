/*
 * Lists fluid types in a paged grid, narrowed by a search box, and sends the clicked fluid to the
 * server as an item control message. filter rebuilds the shown list and resets to the first page;
 * the draw and click loops both walk the same 80-cell slice starting at page * 80, so their cell
 * geometry must stay in step.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.packet.ItemControlPayload;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.KeyInput;
import dev.golem.core.gui.MouseInput;
import dev.golem.core.net.GolemNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** The multi fluid identifier: every fluid, ten by eight a page, filtered by name; a left click makes one the primary fluid, a right click the secondary. */
public class GUIScreenFluid extends CompatScreen {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/machine/gui_fluid.png");
    private static final int WIDTH = 200;
    private static final int HEIGHT = 200;
    /**
     * Fluids matching the current search text, in the order of Fluids.getInNiceOrder; page indexes
     * into it in steps of 80.
     */
    private final List<FluidType> shown = new ArrayList<>();
    private int page;
    private EditBox search;

    private int guiLeft;
    private int guiTop;

    public GUIScreenFluid() {
        super(Component.translatable("item.fluid_identifier_multi"));
        // Fills the list before init runs, while no search box exists yet, so the first frame
        // shows every fluid.
        filter("");
    }

    @Override
    protected void init() {
        guiLeft = (width - WIDTH) / 2;
        guiTop = (height - HEIGHT) / 2;
        // init runs again on a resize; the text already typed is carried into the new box.
        String typed = search == null ? "" : search.getValue();
        search = new EditBox(font, guiLeft + 10, guiTop + 180, 120, 14, Component.empty());
        search.setMaxLength(32);
        search.setValue(typed);
        // The responder is attached after setValue, so restoring the text does not refilter and
        // the current page survives a resize.
        search.setResponder(this::filter);
        addRenderableWidget(search);
        focusedEditBoxForInput = search;
    }

    @Override
    protected void extractBackgroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, guiLeft, guiTop, 0, 0, WIDTH, HEIGHT, 256, 256);
    }

    @Override
    protected void extractForegroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (int i = 0; i < 80 && page * 80 + i < shown.size(); i++) {
            FluidType type = shown.get(page * 80 + i);
            // Cell i sits in column i % 10 and row i / 10; for example i = 23 lands at column 3,
            // row 2, which is 64 and 54 px from the panel corner.
            int x = guiLeft + 10 + (i % 10) * 18;
            int y = guiTop + 18 + (i / 10) * 18;
            // The high byte forces full opacity onto the fluid's colour.
            GuiDraw.fill(graphics, x, y, x + 16, y + 16, 0xFF000000 | type.getColor());
            if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) GuiUtil.tooltip(graphics, font, List.of(type.getDisplayName()), mouseX, mouseY);
        }
    }

    @Override
    protected boolean mouseClickedCompat(MouseInput event, boolean doubleClick) {
        for (int i = 0; i < 80 && page * 80 + i < shown.size(); i++) {
            if (over(event.x(), event.y(), 10 + (i % 10) * 18, 18 + (i / 10) * 18, 16, 16)) {
                CompoundTag data = new CompoundTag();
                // Only button 1 (right) picks the secondary slot; any other button writes primary.
                Fluids.write(data, event.button() == 1 ? "secondary" : "primary", shown.get(page * 80 + i));
                GuiUtil.playClickSound();
                GolemNetwork.sendToServer(ItemControlPayload.CODEC, new ItemControlPayload(data));
                return true;
            }
        }
        // Ceiling of size / 80 with at least one page: 0 fluids give 1 page, 161 give 3.
        int pages = Math.max(1, (shown.size() + 79) / 80);
        // Adding pages - 1 before the modulo steps back without going negative, so page 0 of 3
        // wraps to page 2; the next arrow wraps the other way.
        if (over(event.x(), event.y(), 140, 178, 18, 16)) page = (page + pages - 1) % pages;
        else if (over(event.x(), event.y(), 170, 178, 18, 16)) page = (page + 1) % pages;
        else return false;
        GuiUtil.playClickSound();
        return true;
    }

    @Override
    protected boolean keyPressedCompat(KeyInput event) {
        // Keys go to the search box except Escape (GLFW code 256), which is left unhandled for the
        // default handling.
        return event.key() != 256 && event.keyPressed(search);
    }

    private void filter(String text) {
        String query = text.toLowerCase(Locale.ROOT);
        shown.clear();
        for (FluidType type : Fluids.getInNiceOrder()) {
            if (query.isEmpty() || type.getDisplayNameString().toLowerCase(Locale.ROOT).contains(query)) shown.add(type);
        }
        page = 0;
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
