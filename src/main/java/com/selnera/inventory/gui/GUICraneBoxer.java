/*
 * Client screen for the crane boxer. It draws the background plus an 18x18 mode icon chosen by the
 * tile's mode, and prints the centred title and the inventory label. A click on the icon plays a
 * UI click sound and sends a "toggle" control event with the tile's position to the server. The
 * screen never changes the mode itself; it only reads the tile's mode again on the next draw.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerCraneBoxer;
import com.selnera.packet.ControlEventPayload;
import com.selnera.tileentity.network.TileEntityCraneBoxer;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;
import dev.golem.core.net.GolemNetwork;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public class GUICraneBoxer extends CompatContainerScreen<ContainerCraneBoxer> {
    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/storage/gui_crane_boxer.png");

    public GUICraneBoxer(ContainerCraneBoxer menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 185);
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0.0F, 0.0F, imageWidth, imageHeight, 256, 256);
        TileEntityCraneBoxer boxer = menu.getTile();
        // The mode picks the icon row with v = mode*18: mode 0 uses v 0 and mode 2 uses v 36. With
        // no tile, mode 0's icon is drawn.
        int mode = boxer == null ? 0 : (int) boxer.mode;
        GuiDraw.blit(graphics, TEXTURE, leftPos + 151, topPos + 34, 176.0F, mode * 18.0F, 18, 18, 256, 256);
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiDraw.text(graphics, font, title, imageWidth / 2 - font.width(title) / 2, 6, 0xFF404040, false);
        // With imageHeight 185, the inventory label lands at y 185-96+2 = 91.
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // No custom tooltips for crane boxers.
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        TileEntityCraneBoxer boxer = menu.getTile();
        if (boxer == null) {
            return false;
        }
        // event.x() and event.y() are screen coordinates, and legacyHover adds leftPos and topPos
        // itself.
        if (legacyHover(151, 34, 18, 18, event.x(), event.y())) {
            CompoundTag data = new CompoundTag();
            data.putBoolean("toggle", true);
            click(boxer.getBlockPos(), data);
            return true;
        }
        return false;
    }

    /**
     * x is inclusive at the left edge and exclusive at the right, while y is exclusive at the top
     * and inclusive at the bottom. For the mode icon with topPos 0, a click at y 34 misses and one
     * at y 52 hits.
     */
    private boolean legacyHover(int x, int y, int width, int height, double mouseX, double mouseY) {
        return mouseX >= leftPos + x && mouseX < leftPos + x + width && mouseY > topPos + y && mouseY <= topPos + y + height;
    }

    private void click(BlockPos pos, CompoundTag data) {
        // The sound plays locally right away, without waiting for any server response to the
        // packet.
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
        GolemNetwork.sendToServer(ControlEventPayload.CODEC, new ControlEventPayload(pos, data));
    }

    private void tooltip(GuiGraphicsExtractor graphics, List<Component> lines, int mouseX, int mouseY) {
        GuiDraw.tooltip(graphics, font, lines, Optional.empty(), mouseX, mouseY);
    }

    /**
     * Returns "ON" styled green when on is true, otherwise "OFF" styled red.
     */
    private static Component onOff(boolean on) {
        return on ? Component.literal("ON").withStyle(ChatFormatting.GREEN) : Component.literal("OFF").withStyle(ChatFormatting.RED);
    }

    /**
     * Treats the slot as a 16x16 square at the slot's x and y relative to the screen's origin.
     */
    private boolean overSlot(Slot slot, double mouseX, double mouseY) {
        return isHovering(slot.x, slot.y, 16, 16, mouseX, mouseY);
    }
}
