/*
 * Edits the radio channel of the pager stack and sends it to the server as an item control
 * message, then closes. init builds the channel box from the stack's stored value, the background
 * draws the base texture and then the chosen background on top, and the save button is the only
 * click target.
 */
package com.selnera.inventory.gui;

import com.selnera.items.tool.ItemRTTYPager;
import com.selnera.packet.ItemControlPayload;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.KeyInput;
import dev.golem.core.gui.MouseInput;
import dev.golem.core.net.GolemNetwork;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/** The RTTY pager (and the RTTY designator, which shares its screen): the channel it listens on; the save button sends it to the held item. */
public class GUIScreenPager extends CompatScreen {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/machine/gui_rtty_pager.png");
    private static final int WIDTH = 176;
    private static final int HEIGHT = 52;
    private final ItemStack stack;
    /**
     * Texture drawn over the base panel; the one-argument constructor sets it to the base texture
     * itself.
     */
    private final Identifier background;
    private EditBox channel;

    private int guiLeft;
    private int guiTop;

    public GUIScreenPager(ItemStack stack) {
        super(Component.translatable("container.rttyPager"));
        this.stack = stack;
        this.background = TEXTURE;
    }

    @Override
    protected void init() {
        guiLeft = (width - WIDTH) / 2;
        guiTop = (height - HEIGHT) / 2;
        // The box is rebuilt on every init, a resize included, and refilled from the channel
        // stored on the stack.
        channel = new EditBox(font, guiLeft + 10, guiTop + 22, 120, 14, Component.empty());
        channel.setMaxLength(15);
        channel.setValue(ItemRTTYPager.getChannel(stack));
        addRenderableWidget(channel);
        focusedEditBoxForInput = channel;
    }

    @Override
    protected void extractBackgroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, guiLeft, guiTop, 0, 0, WIDTH, HEIGHT, 256, 256);
        GuiDraw.blit(graphics, background, guiLeft, guiTop, 0, 0, WIDTH, HEIGHT, 256, 256);
    }

    @Override
    protected void extractForegroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.text(graphics, font, title, guiLeft + WIDTH / 2 - font.width(title) / 2, guiTop + 6, 0xFF404040, false);
    }

    @Override
    protected boolean mouseClickedCompat(MouseInput event, boolean doubleClick) {
        // A click outside the 26 by 18 save button at (140, 18) is left to other handlers.
        if (!over(event.x(), event.y(), 140, 18, 26, 18)) return false;
        CompoundTag data = new CompoundTag();
        // The box's text is sent exactly as typed, even when empty.
        data.putString("channel", channel.getValue());
        sendItem(data);
        onClose();
        return true;
    }

    @Override
    protected boolean keyPressedCompat(KeyInput event) {
        // Escape (256) is not consumed, so it keeps its default handling; other keys go to the
        // channel box.
        return event.key() != 256 && event.keyPressed(channel);
    }

    /** The same screen under another title and texture. */
    public GUIScreenPager(ItemStack stack, Component title, Identifier background) {
        // init, drawing and saving are unchanged, so the channel is still read from and sent for
        // the given stack.
        super(title);
        this.stack = stack;
        this.background = background;
    }

    /** Sends the held item a control message. */
    private static void sendItem(CompoundTag data) {
        // The sound plays on the client before the packet is posted.
        GuiUtil.playClickSound();
        GolemNetwork.sendToServer(ItemControlPayload.CODEC, new ItemControlPayload(data));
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
