/*
 * Keeps a list of construction recipes that fit the menu's tier and draws them as a paged grid
 * beside the smithing slots. The constructor fills that list before any search box exists. Each
 * init rebuilds the box and carries the typed text over, and every edit re-runs filter, which
 * rebuilds the list and returns to the first page. One hit test, at, turns a mouse position into
 * an entry of that list. The tooltip and click handler use it, and the background draws the same
 * grid. A click on a cell sets the selection, and the craft button sends the selected recipe's id
 * to the server.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.container.ContainerAnvil;
import com.selnera.inventory.recipes.anvil.AnvilRecipes;
import com.selnera.packet.AnvilCraftPayload;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.KeyInput;
import dev.golem.core.gui.MouseInput;
import dev.golem.core.net.GolemNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

import org.jspecify.annotations.Nullable;

/**
 * The anvil: smithing (two inputs and the result, which the menu works out) on the left, and on
 * the right the construction recipes this anvil's tier allows, five by two a page, filtered by the
 * search box. A click on a recipe selects it; a left click on the craft button builds it once, a
 * right click as many times as the inventory pays for.
 */
public class GUIAnvil extends CompatContainerScreen<ContainerAnvil> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/processing/gui_anvil.png");
    /**
     * Columns and rows set the ten entries per page; the index arithmetic in at,
     * extractBackground, focusRecipe and the page count all derive from these two.
     */
    private static final int COLUMNS = 5;
    private static final int ROWS = 2;

    /**
     * Recipes in the order AnvilRecipes.getConstruction returns them, already filtered; page and
     * cell positions are offsets into this list.
     */
    private final List<AnvilRecipes.AnvilConstructionRecipe> shown = new ArrayList<>();
    /**
     * Compared by reference when drawn; filter never clears it, so the craft button still acts on
     * it while it is filtered out of view.
     */
    private AnvilRecipes.@Nullable AnvilConstructionRecipe selected;
    /**
     * Zero-based; every call to filter resets it to 0.
     */
    private int page;
    /**
     * Null until the first init, which is why focusRecipe and keyPressed check it.
     */
    private @Nullable EditBox search;

    public GUIAnvil(ContainerAnvil menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 222);
        // Fills the list with every recipe valid for menu.tier, so the grid has content before a
        // search box exists.
        filter("");
    }

    @Override
    protected void init() {
        super.init();
        // init can run more than once on the same screen; the old box's text is read before it is
        // replaced.
        String typed = search == null ? "" : search.getValue();
        search = new EditBox(font, leftPos + 10, topPos + 111, 84, 12, Component.empty());
        search.setBordered(false);
        search.setMaxLength(25);
        // Set before the responder is attached, so restoring the text does not call filter and the
        // current page survives a rebuild.
        search.setValue(typed);
        search.setResponder(this::filter);
        addRenderableWidget(search);
    }

    private void filter(String text) {
        // Lower-cased in the root locale on both sides, so "Plate" and "plate" match the same
        // names.
        String query = text.toLowerCase(Locale.ROOT);
        shown.clear();
        for (AnvilRecipes.AnvilConstructionRecipe recipe : AnvilRecipes.getConstruction()) {
            if (!recipe.isTierValid(menu.tier)) continue;
            // Matches on the display name of the first output only; an empty query keeps every
            // tier-valid recipe.
            if (query.isEmpty() || recipe.output.get(0).stack.getHoverName().getString().toLowerCase(Locale.ROOT).contains(query)) shown.add(recipe);
        }
        // Without this, a shorter list could be left on a page past its end and show nothing.
        page = 0;
    }

    /** Selects the recipe and turns to its page; the recipe viewer's transfer lands here. */
    public void focusRecipe(AnvilRecipes.AnvilConstructionRecipe recipe) {
        // Clearing the box fires its responder, which already filters; the explicit filter below
        // covers the case where no box has been built yet.
        if (search != null) search.setValue("");
        filter("");
        // Found by equals in the unfiltered, tier-valid list; a recipe this tier cannot build
        // gives -1 and leaves the selection unchanged.
        int index = shown.indexOf(recipe);
        if (index < 0) return;
        selected = recipe;
        // Ten entries per page, so index 23 lands on page 2.
        page = index / (COLUMNS * ROWS);
    }

    private AnvilRecipes.@Nullable AnvilConstructionRecipe at(double mouseX, double mouseY) {
        // floor rather than a cast, so a point just left of the grid gives -1 and is rejected: at
        // leftPos + 10, (10 - 16) / 18 = -0.33 floors to -1, where truncation would give column 0.
        int column = (int) Math.floor((mouseX - leftPos - 16) / 18);
        int row = (int) Math.floor((mouseY - topPos - 71) / 18);
        if (column < 0 || column >= COLUMNS || row < 0 || row >= ROWS) return null;
        // Example: page 1, row 1, column 2 gives 10 + 5 + 2 = 17.
        int i = page * COLUMNS * ROWS + row * COLUMNS + column;
        // Cells past the end of a partly filled last page return null.
        return i < shown.size() ? shown.get(i) : null;
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Centred on x 61, over the left-hand smithing side rather than the whole panel.
        GuiDraw.text(graphics, font, title, 61 - font.width(title) / 2, 8, 0xFF404040, false);
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
        // Same origin (16, 71) and 18-pixel pitch as at, so the drawn cells and the clickable
        // cells stay in line only if both change together.
        for (int i = 0; i < COLUMNS * ROWS; i++) {
            int index = page * COLUMNS * ROWS + i;
            if (index >= shown.size()) break;
            AnvilRecipes.AnvilConstructionRecipe recipe = shown.get(index);
            int x = leftPos + 16 + (i % COLUMNS) * 18;
            int y = topPos + 71 + (i / COLUMNS) * 18;
            // The half-transparent green square is filled before the item, so the item draws on
            // top of it.
            if (recipe == selected) GuiDraw.fill(graphics, x, y, x + 16, y + 16, 0x8000FF00);
            GuiDraw.item(graphics, recipe.output.get(0).stack, x, y);
        }
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        AnvilRecipes.AnvilConstructionRecipe hovered = at(mouseX, mouseY);
        if (hovered == null) return;
        List<Component> lines = new ArrayList<>();
        lines.add(hovered.output.get(0).stack.getHoverName().copy().withStyle(ChatFormatting.YELLOW));
        for (RecipesCommon.AStack input : hovered.input) {
            // One line per input, for example "- 4x " followed by the ingredient's name.
            lines.add(Component.literal("- " + input.stacksize + "x ").append(input.getDisplayStack().getHoverName()));
        }
        GuiUtil.tooltip(graphics, font, lines, mouseX, mouseY);
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        // Grid cells are tested first; a hit selects without sending anything to the server.
        AnvilRecipes.AnvilConstructionRecipe clicked = at(event.x(), event.y());
        if (clicked != null) {
            GuiUtil.playClickSound();
            selected = clicked;
            return true;
        }
        // Rounded up and never below 1, so the modulo below cannot divide by zero: 23 recipes give
        // (23 + 9) / 10 = 3 pages, and 0 recipes give 1.
        int pages = Math.max(1, (shown.size() + COLUMNS * ROWS - 1) / (COLUMNS * ROWS));
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 7, topPos + 71, 9, 36)) {
            GuiUtil.playClickSound();
            // Adding pages before subtracting keeps the result non-negative, so page 0 of 3 wraps
            // to 2.
            page = (page + pages - 1) % pages;
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 106, topPos + 71, 9, 36)) {
            GuiUtil.playClickSound();
            // Wraps from the last page back to 0.
            page = (page + 1) % pages;
            return true;
        }
        // The craft button reacts only once a recipe has been selected.
        if (selected != null && GuiUtil.hover(event.x(), event.y(), leftPos + 124, topPos + 89, 18, 18)) {
            GuiUtil.playClickSound();
            // Mode 1 crafts as many as the inventory pays for, 0 crafts once.
            GolemNetwork.sendToServer(AnvilCraftPayload.CODEC, new AnvilCraftPayload(selected.id, event.button() == 1 ? 1 : 0));
            return true;
        }
        return false;
    }

    @Override
    protected boolean keyPressed(KeyInput event) {
        // While the search box is focused it takes the keys, so typing an E doesn't close the anvil.
        return search != null && search.isFocused() && event.key() != 256 && event.keyPressed(search);
    }
}
