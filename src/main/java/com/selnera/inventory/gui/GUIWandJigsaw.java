/*
 * Edits the settings of the jigsaw wand block at a position. On init it reads that block's entity
 * from the client level and fills five boxes and the roll flag from it, or uses defaults when
 * there is none. The roll lamp toggles only the local flag, and nothing reaches the block until
 * the save button is clicked. Saving packs all values into one control message for pos and closes
 * the screen. The two priorities are parsed from their boxes at save time, and unreadable text is
 * sent as 0.
 */
package com.selnera.inventory.gui;

import com.selnera.blocks.generic.BlockWandJigsaw;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.KeyInput;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** The jigsaw wand block: its pool, name and target, the selection and placement priorities, and whether it may be rolled; the save button sends them. */
public class GUIWandJigsaw extends CompatScreen {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/machine/gui_wand_jigsaw.png");
    private static final int WIDTH = 220;
    private static final int HEIGHT = 124;
    private final BlockPos pos;
    /**
     * True by default, so a screen opened without a block entity starts rollable.
     */
    private boolean roll = true;
    private EditBox pool;
    private EditBox name;
    private EditBox target;
    private EditBox selection;
    private EditBox placement;

    private int guiLeft;
    private int guiTop;

    public GUIWandJigsaw(BlockPos pos) {
        super(Component.empty());
        this.pos = pos;
    }

    @Override
    protected void init() {
        guiLeft = (width - WIDTH) / 2;
        guiTop = (height - HEIGHT) / 2;
        // Null when there is no client level or the block at pos is not a jigsaw wand; each box
        // then falls back to its default.
        BlockWandJigsaw.TileEntityWandJigsaw tile = Minecraft.getInstance().level != null
                && Minecraft.getInstance().level.getBlockEntity(pos) instanceof BlockWandJigsaw.TileEntityWandJigsaw jigsaw ? jigsaw : null;
        // Read before the boxes are built so the lamp shows the block's stored state.
        if (tile != null) roll = tile.rollable;
        // Boxes sit 18 pixels apart from y 12, and each label is drawn 3 pixels lower to line up
        // with its box.
        pool = new EditBox(font, guiLeft + 70, guiTop + 12, 140, 14, Component.empty());
        pool.setMaxLength(64);
        pool.setValue(tile == null ? "default" : tile.pool);
        addRenderableWidget(pool);
        name = new EditBox(font, guiLeft + 70, guiTop + 30, 140, 14, Component.empty());
        name.setMaxLength(64);
        name.setValue(tile == null ? "default" : tile.name);
        addRenderableWidget(name);
        target = new EditBox(font, guiLeft + 70, guiTop + 48, 140, 14, Component.empty());
        target.setMaxLength(64);
        target.setValue(tile == null ? "default" : tile.target);
        addRenderableWidget(target);
        selection = new EditBox(font, guiLeft + 70, guiTop + 66, 60, 14, Component.empty());
        // Nine characters keep any typed digit string within int range, since 999999999 still
        // parses.
        selection.setMaxLength(9);
        selection.setValue(tile == null ? "0" : String.valueOf(tile.selectionPriority));
        addRenderableWidget(selection);
        placement = new EditBox(font, guiLeft + 70, guiTop + 84, 60, 14, Component.empty());
        placement.setMaxLength(9);
        placement.setValue(tile == null ? "0" : String.valueOf(tile.placementPriority));
        addRenderableWidget(placement);
    }

    @Override
    protected void extractBackgroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, guiLeft, guiTop, 0, 0, WIDTH, HEIGHT, 256, 256);
    }

    @Override
    protected void extractForegroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.text(graphics, font, "Pool", guiLeft + 8, guiTop + 15, 0xFF404040, false);
        GuiDraw.text(graphics, font, "Name", guiLeft + 8, guiTop + 33, 0xFF404040, false);
        GuiDraw.text(graphics, font, "Target", guiLeft + 8, guiTop + 51, 0xFF404040, false);
        GuiDraw.text(graphics, font, "Selection", guiLeft + 8, guiTop + 69, 0xFF404040, false);
        GuiDraw.text(graphics, font, "Placement", guiLeft + 8, guiTop + 87, 0xFF404040, false);
        // The lamp text and colour follow the local flag, not the block's stored value.
        GuiDraw.text(graphics, font, roll ? "Rollable" : "Fixed", guiLeft + 8, guiTop + 105, roll ? 0xFF00A000 : 0xFFA00000, false);
    }

    @Override
    protected boolean mouseClickedCompat(MouseInput event, boolean doubleClick) {
        // The lamp box at 8, 102 (60 by 14) covers the label drawn at y 105.
        if (over(event.x(), event.y(), 8, 102, 60, 14)) {
            roll = !roll;
            GuiUtil.playClickSound();
            return true;
        }
        // Clicks outside the save button at 190, 100 (22 by 18) are left unhandled.
        if (!over(event.x(), event.y(), 190, 100, 22, 18)) return false;
        CompoundTag data = new CompoundTag();
        // Text values are sent as typed, without trimming.
        data.putString("pool", pool.getValue());
        data.putString("name", name.getValue());
        data.putString("target", target.getValue());
        data.putInt("selection", number(selection.getValue()));
        data.putInt("placement", number(placement.getValue()));
        data.putBoolean("roll", roll);
        // Plays the click and sends the data with pos; the screen then closes without waiting for
        // a reply.
        GuiUtil.control(pos, data);
        onClose();
        return true;
    }

    @Override
    protected boolean keyPressedCompat(KeyInput event) {
        if (event.key() == 256) return false;
        // Keys reach only the first focused box in this order; code 256 is left unhandled above.
        if (pool.isFocused()) return event.keyPressed(pool);
        if (name.isFocused()) return event.keyPressed(name);
        if (target.isFocused()) return event.keyPressed(target);
        if (selection.isFocused()) return event.keyPressed(selection);
        if (placement.isFocused()) return event.keyPressed(placement);
        return false;
    }

    /**
     * Parses a priority after trimming spaces: " 12 " gives 12, while empty or non-numeric text
     * such as "abc" gives 0 instead of throwing.
     */
    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether the mouse is over the box x, y, width, height of the panel. */
    private boolean over(double mouseX, double mouseY, int x, int y, int w, int h) {
        return GuiUtil.hover(mouseX, mouseY, guiLeft + x, guiTop + y, w, h);
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running while the screen is open.
        return false;
    }
}
