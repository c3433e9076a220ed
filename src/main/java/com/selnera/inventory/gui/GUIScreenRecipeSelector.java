/*
 * Builds the recipe list once in the constructor, then keeps a filtered copy that drawing, hit
 * testing, scrolling and clicks all index in rows of eight. scroll counts rows, not recipes, so
 * the first visible recipe is scroll * 8. A click sends a ControlEventPayload to the machine's
 * block position, and onClose then hands control back to the screen that opened the selector.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.recipes.loader.GenericRecipe;
import com.selnera.inventory.recipes.loader.GenericRecipes;
import com.selnera.packet.ControlEventPayload;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.KeyInput;
import dev.golem.core.gui.MouseInput;
import dev.golem.core.net.GolemNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * Picks a recipe of a machine's recipe set: the recipes the machine may run (unpooled ones, and
 * those of the blueprint pool it holds) as icons, eight by five, scrolled with the wheel and
 * filtered by the search box. A left click selects a recipe, a right click clears the selection;
 * either is sent to the machine as its "selection" for recipe module "index", and the machine's
 * screen comes back.
 */
public class GUIScreenRecipeSelector extends CompatScreen {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/processing/gui_recipe_selector.png");
    private static final int WIDTH = 176;
    private static final int HEIGHT = 132;
    private static final int COLUMNS = 8;
    private static final int ROWS = 5;

    /**
     * Recipes this machine may run with the pool given at construction; fixed for the life of the
     * screen.
     */
    private final List<GenericRecipe> available = new ArrayList<>();
    /**
     * The subset of available matching the search text, in the same order.
     */
    private final List<GenericRecipe> shown = new ArrayList<>();
    private final BlockPos pos;
    /**
     * Name of the recipe already chosen, used only to highlight its icon.
     */
    private final String selection;
    private final int index;
    private final @Nullable Screen previous;
    private int guiLeft;
    private int guiTop;
    private int scroll;
    private @Nullable EditBox search;

    public GUIScreenRecipeSelector(GenericRecipes recipes, BlockPos pos, String selection, int index, @Nullable String pool, @Nullable Screen previous) {
        super(Component.translatable("gui.recipe.setRecipe"));
        this.pos = pos;
        this.selection = selection;
        this.index = index;
        this.previous = previous;
        for (GenericRecipe recipe : recipes.recipeOrderedList) {
            if (!recipe.isPooled() || recipe.isPartOfPool(pool)) available.add(recipe);
        }
        shown.addAll(available);
    }

    public static void openSelector(GenericRecipes recipes, BlockPos pos, String selection, int index, @Nullable String pool, @Nullable Screen previous) {
        Minecraft.getInstance().setScreen(new GUIScreenRecipeSelector(recipes, pos, selection, index, pool, previous));
    }

    @Override
    protected void init() {
        guiLeft = (width - WIDTH) / 2;
        guiTop = (height - HEIGHT) / 2;
        // On a resize init builds a fresh box; the typed text is copied across, and the responder
        // is set after setValue so shown and scroll stay as they were.
        String typed = search == null ? "" : search.getValue();
        search = new EditBox(font, guiLeft + 28, guiTop + 111, 102, 12, Component.empty());
        search.setBordered(false);
        search.setMaxLength(32);
        search.setValue(typed);
        // filter reads the box itself rather than the text handed to the responder.
        search.setResponder(text -> filter());
        addRenderableWidget(search);
        focusedEditBoxForInput = search;
    }

    private void filter() {
        String text = search == null ? "" : search.getValue().toLowerCase(Locale.ROOT);
        shown.clear();
        for (GenericRecipe recipe : available) {
            if (text.isEmpty() || recipe.getLocalizedName().getString().toLowerCase(Locale.ROOT).contains(text)) shown.add(recipe);
        }
        scroll = 0;
    }

    /** The recipe under the mouse, or null. */
    private @Nullable GenericRecipe at(double mouseX, double mouseY) {
        // Math.floor rather than an int cast, so a point just left of or above the grid gives -1
        // and is rejected; a cast would turn -0.5 into 0 and hit the first column.
        int column = (int) Math.floor((mouseX - guiLeft - 8) / 18);
        int row = (int) Math.floor((mouseY - guiTop - 18) / 18);
        if (column < 0 || column >= COLUMNS || row < 0 || row >= ROWS) return null;
        // Each cell spans 18 px including the 2 px gap, so the gap counts toward the icon before
        // it; for example scroll 2, row 1, column 3 gives recipe (2 + 1) * 8 + 3 = 27.
        int i = (scroll + row) * COLUMNS + column;
        return i < shown.size() ? shown.get(i) : null;
    }

    @Override
    protected void extractBackgroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, guiLeft, guiTop, 0, 0, WIDTH, HEIGHT, 256, 256);
        for (int i = 0; i < COLUMNS * ROWS && (scroll * COLUMNS + i) < shown.size(); i++) {
            GenericRecipe recipe = shown.get(scroll * COLUMNS + i);
            int x = guiLeft + 8 + (i % COLUMNS) * 18;
            int y = guiTop + 18 + (i / COLUMNS) * 18;
            // Translucent green behind the recipe the machine already has selected.
            if (recipe.name.equals(selection)) GuiDraw.fill(graphics, x, y, x + 16, y + 16, 0x8000FF00);
            GuiDraw.item(graphics, recipe.getIcon(), x, y);
        }
    }

    @Override
    protected void extractForegroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.text(graphics, font, title, guiLeft + WIDTH / 2 - font.width(title) / 2, guiTop + 6, 0xFF404040, false);
        GenericRecipe hovered = at(mouseX, mouseY);
        if (hovered != null) GuiUtil.tooltip(graphics, font, hovered.print(), mouseX, mouseY);
    }

    @Override
    protected boolean mouseClickedCompat(MouseInput event, boolean doubleClick) {
        GenericRecipe clicked = at(event.x(), event.y());
        // A left click off a recipe does nothing; a right click anywhere clears the selection.
        if (clicked == null && event.button() != 1) return false;
        CompoundTag data = new CompoundTag();
        // A cleared selection is sent as the text null, not as a missing key.
        data.putString("selection", event.button() == 1 || clicked == null ? "null" : clicked.name);
        data.putInt("index", index);
        GuiUtil.playClickSound();
        GolemNetwork.sendToServer(ControlEventPayload.CODEC, new ControlEventPayload(pos, data));
        // Leaving after each send returns to the machine's screen, or to none when previous is
        // null.
        onClose();
        return true;
    }

    @Override
    protected boolean mouseScrolledCompat(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Row count rounded up; scroll runs from 0 to rows - 5, so 50 recipes (7 rows) stop at 2,
        // and 40 or fewer stay at 0.
        int rows = (shown.size() + COLUMNS - 1) / COLUMNS;
        // Wheel up gives a positive scrollY and moves one row back; only the sign is used, so each
        // event moves at most one row.
        scroll = Math.max(0, Math.min(Math.max(0, rows - ROWS), scroll - (int) Math.signum(scrollY)));
        return true;
    }

    @Override
    protected boolean keyPressedCompat(KeyInput event) {
        // Typing goes to the search box, but Escape still closes.
        return search != null && event.key() != 256 && event.keyPressed(search);
    }

    /** Back to the machine's screen. */
    @Override
    public void onClose() {
        // setScreen with null closes the GUI entirely.
        Minecraft.getInstance().setScreen(previous);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
