/*
 * Edits a structure wand block entity's name and box size and sends them, together with an action
 * flag, in one control message. init copies the tile's current values into four edit boxes. A
 * click on the button box packs their text into a CompoundTag, sends it for the tile's block
 * position and closes the screen. The action string, "load" here or whatever a subclass passes,
 * picks both the texture file and the boolean key set in the tag. Key presses go only to the edit
 * box that has focus.
 */
package com.selnera.inventory.gui;

import com.selnera.blocks.generic.BlockWandStructure;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.KeyInput;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** The structure wand in load mode: the structure's name and the size of its box; the load button sends them and places the structure of that name. Save mode ({@link GUIStructureSave}) differs only in its texture and the action it sends. */
public class GUIStructureLoad extends CompatScreen {

    private static final int WIDTH = 220;
    private static final int HEIGHT = 88;
    private final BlockWandStructure.TileEntityWandStructure tile;
    /**
     * Built from the action in the constructor; for example, "load" gives
     * textures/gui/machine/gui_structure_load.png.
     */
    private final Identifier texture;
    /**
     * Used as the tag key that is set to true when sending.
     */
    private final String action;
    private EditBox name;
    private EditBox sizeX;
    private EditBox sizeY;
    private EditBox sizeZ;

    private int guiLeft;
    private int guiTop;

    public GUIStructureLoad(BlockWandStructure.TileEntityWandStructure tile) {
        this(tile, "load");
    }

    /**
     * Protected so a subclass can supply a different action; the public constructor passes "load".
     */
    protected GUIStructureLoad(BlockWandStructure.TileEntityWandStructure tile, String action) {
        super(Component.empty());
        this.tile = tile;
        this.action = action;
        this.texture = Ids.of("hbm", "textures/gui/machine/gui_structure_" + action + ".png");
    }

    @Override
    protected void init() {
        guiLeft = (width - WIDTH) / 2;
        guiTop = (height - HEIGHT) / 2;
        // All four boxes are rebuilt on every init and refilled from the tile's fields, not from
        // text typed earlier.
        name = new EditBox(font, guiLeft + 60, guiTop + 12, 150, 14, Component.empty());
        name.setMaxLength(64);
        name.setValue(tile.name);
        addRenderableWidget(name);
        sizeX = new EditBox(font, guiLeft + 60, guiTop + 30, 40, 14, Component.empty());
        // A limit of four characters still lets text such as "-999" or "abc" through; number turns
        // those into 1 when sending.
        sizeX.setMaxLength(4);
        sizeX.setValue(String.valueOf(tile.sizeX));
        addRenderableWidget(sizeX);
        sizeY = new EditBox(font, guiLeft + 110, guiTop + 30, 40, 14, Component.empty());
        sizeY.setMaxLength(4);
        sizeY.setValue(String.valueOf(tile.sizeY));
        addRenderableWidget(sizeY);
        sizeZ = new EditBox(font, guiLeft + 160, guiTop + 30, 40, 14, Component.empty());
        sizeZ.setMaxLength(4);
        sizeZ.setValue(String.valueOf(tile.sizeZ));
        addRenderableWidget(sizeZ);
    }

    @Override
    protected void extractBackgroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, texture, guiLeft, guiTop, 0, 0, WIDTH, HEIGHT, 256, 256);
    }

    @Override
    protected void extractForegroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.text(graphics, font, "Name", guiLeft + 8, guiTop + 15, 0xFF404040, false);
        GuiDraw.text(graphics, font, "Size", guiLeft + 8, guiTop + 33, 0xFF404040, false);
    }

    @Override
    protected boolean mouseClickedCompat(MouseInput event, boolean doubleClick) {
        // Only the 60x18 box at panel (150, 62) sends; any other click is returned as unhandled.
        if (!over(event.x(), event.y(), 150, 62, 60, 18)) return false;
        CompoundTag data = new CompoundTag();
        data.putString("name", name.getValue());
        // Each size goes through number, so blank, non-numeric or below-one text is sent as 1.
        data.putInt("sizeX", number(sizeX.getValue()));
        data.putInt("sizeY", number(sizeY.getValue()));
        data.putInt("sizeZ", number(sizeZ.getValue()));
        // Only the key named by action is written; this class sets load to true and writes no
        // other action key.
        data.putBoolean(action, true);
        // The screen closes straight after sending and does not wait for any reply.
        GuiUtil.control(tile.getBlockPos(), data);
        onClose();
        return true;
    }

    @Override
    protected boolean keyPressedCompat(KeyInput event) {
        // Key code 256 is returned as unhandled before any edit box sees it, even while a box has
        // focus.
        if (event.key() == 256) return false;
        // Only the focused box gets the key; if no box has focus, the key is unhandled.
        if (name.isFocused()) return event.keyPressed(name);
        if (sizeX.isFocused()) return event.keyPressed(sizeX);
        if (sizeY.isFocused()) return event.keyPressed(sizeY);
        if (sizeZ.isFocused()) return event.keyPressed(sizeZ);
        return false;
    }

    private static int number(String text) {
        try {
            // Trims spaces and clamps to at least 1: " 12 " gives 12, "0" and "-5" give 1, and
            // "abc" or "" throws and so also gives 1.
            return Math.max(1, Integer.parseInt(text.trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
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
