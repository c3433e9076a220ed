/*
 * Lists the mob ids stored in an item stack's custom data and lets the player remove or add them
 * by sending control messages to the server. The screen never edits the stack itself. Instead,
 * mobs() re-reads the stack's "mobs" list on every draw and every click, so the shown list changes
 * only once the server's change reaches this stack. Clicks are checked against the rows first and
 * then against the add button. Keys go to the id box while it has focus.
 */
package com.selnera.inventory.gui;

import com.selnera.packet.ItemControlPayload;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.KeyInput;
import dev.golem.core.gui.MouseInput;
import dev.golem.core.net.GolemNetwork;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/** The turret mob filter: the mobs it names (up to eight; a click on one removes it), and the box and button adding a mob by its id. */
public class GUITurretMobFilter extends CompatScreen {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/weapon/gui_turret_filter.png");
    private static final int WIDTH = 176;
    private static final int HEIGHT = 186;
    private final ItemStack stack;
    private EditBox mob;

    /**
     * Top-left corner of the centred panel, set in init; every hit box and text position below is
     * an offset from it.
     */
    private int guiLeft;
    private int guiTop;

    public GUITurretMobFilter(ItemStack stack) {
        super(Component.empty());
        this.stack = stack;
    }

    @Override
    protected void init() {
        // Centres the panel: with a screen 480 wide, (480 - 176) / 2 puts its left edge at 152.
        guiLeft = (width - WIDTH) / 2;
        guiTop = (height - HEIGHT) / 2;
        mob = new EditBox(font, guiLeft + 10, guiTop + 160, 120, 14, Component.empty());
        mob.setMaxLength(64);
        // Each init starts the id box empty.
        mob.setValue("");
        addRenderableWidget(mob);
    }

    @Override
    protected void extractBackgroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, guiLeft, guiTop, 0, 0, WIDTH, HEIGHT, 256, 256);
    }

    @Override
    protected void extractForegroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        List<String> mobs = mobs();
        // One row per stored id, 16 pixels apart from y 20, so the row count follows the stored
        // list.
        for (int i = 0; i < mobs.size(); i++) GuiDraw.text(graphics, font, mobs.get(i), guiLeft + 10, guiTop + 20 + i * 16, 0xFF00FF00, false);
    }

    @Override
    protected boolean mouseClickedCompat(MouseInput event, boolean doubleClick) {
        List<String> mobs = mobs();
        for (int i = 0; i < mobs.size(); i++) {
            // Each row's hit box starts 2 pixels above and left of its text: the third mob (i = 2)
            // is drawn at y 52 and is clicked anywhere in y 50 to 63 of the panel.
            if (over(event.x(), event.y(), 8, 18 + i * 16, 160, 14)) {
                CompoundTag data = new CompoundTag();
                // The index sent is the row's place in the list as read for this click.
                data.putInt("remove", i);
                sendItem(data);
                return true;
            }
        }
        // The add button at 136, 156 (32 by 18) acts only on a non-blank id while fewer than eight
        // are stored; otherwise the click is left unhandled.
        if (!over(event.x(), event.y(), 136, 156, 32, 18) || mob.getValue().isBlank() || mobs.size() >= 8) return false;
        CompoundTag data = new CompoundTag();
        // Surrounding spaces are trimmed before sending.
        data.putString("add", mob.getValue().trim());
        sendItem(data);
        // The box is cleared at once, without waiting for the server to accept the id.
        mob.setValue("");
        return true;
    }

    @Override
    protected boolean keyPressedCompat(KeyInput event) {
        // Key code 256 is returned unhandled before the box sees it.
        if (event.key() == 256) return false;
        // Other keys go to the id box only while it is focused.
        if (mob.isFocused()) return event.keyPressed(mob);
        return false;
    }

    /** The mob ids the filter holds. */
    private List<String> mobs() {
        List<String> mobs = new ArrayList<>();
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // An item without custom data yields an empty list, so nothing is drawn and no row can be
        // clicked.
        if (data == null) return mobs;
        // Entries that are not strings are skipped.
        for (Tag tag : data.copyTag().getListOrEmpty("mobs")) tag.asString().ifPresent(mobs::add);
        return mobs;
    }

    /** Sends the held item a control message. */
    private static void sendItem(CompoundTag data) {
        GuiUtil.playClickSound();
        // The payload carries only the data, with no slot or position.
        GolemNetwork.sendToServer(ItemControlPayload.CODEC, new ItemControlPayload(data));
    }

    /** Whether the mouse is over the box x, y, width, height of the panel. */
    private boolean over(double mouseX, double mouseY, int x, int y, int w, int h) {
        return GuiUtil.hover(mouseX, mouseY, guiLeft + x, guiTop + y, w, h);
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running while the filter is open.
        return false;
    }
}
