/*
 * Draws the crane inserter's container screen and lets the player switch its overflow destruction
 * by clicking one 18x18 square at offset (151, 34). The background pass blits the panel and then
 * overlays a highlight there whenever the tile's destroyer flag is set. The tooltip and the click
 * handler hit-test the same square with the same edge rules. A click plays the UI button sound and
 * sends the tile's block position with a "destroyer" tag to the server. The screen never writes
 * the flag itself, so the highlight and tooltip show whatever the tile currently holds.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerCraneInserter;
import com.selnera.packet.ControlEventPayload;
import com.selnera.tileentity.network.TileEntityCraneInserter;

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

public class GUICraneInserter extends CompatContainerScreen<ContainerCraneInserter> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/storage/gui_crane_inserter.png");

    public GUICraneInserter(ContainerCraneInserter menu, Inventory playerInventory, Component title) {
        // The panel is 176 by 185 pixels, read from the top-left of a 256 by 256 texture sheet.
        super(menu, playerInventory, title, 176, 185);
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0.0F, 0.0F, imageWidth, imageHeight, 256, 256);
        TileEntityCraneInserter inserter = menu.getTile();
        if (inserter != null && inserter.destroyer) {
            // The highlight comes from u = 176, v = 0, just right of the 176-pixel-wide panel on
            // the same sheet.
            GuiDraw.blit(graphics, TEXTURE, leftPos + 151, topPos + 34, 176.0F, 0.0F, 18, 18, 256, 256);
        }
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // The title is centred and then moved 18 pixels left, so a title 40 pixels wide lands at x
        // = 88 - 20 - 18 = 50.
        GuiDraw.text(graphics, font, title, imageWidth / 2 - font.width(title) / 2 - 18, 5, 0xFF404040, false);
        // With a height of 185 this puts the inventory label at y = 185 - 96 + 2 = 91.
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityCraneInserter inserter = menu.getTile();
        if (inserter == null) return;

        if (legacyHover(151, 34, 18, 18, mouseX, mouseY)) {
            tooltip(graphics, List.of(Component.literal("Destroy overflow: ").append(onOff(inserter.destroyer))), mouseX, mouseY);
        }
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        TileEntityCraneInserter inserter = menu.getTile();
        // Without a tile the click is not consumed.
        if (inserter == null) return false;

        if (legacyHover(151, 34, 18, 18, event.x(), event.y())) {
            CompoundTag data = new CompoundTag();
            // The value sent is always true, whatever the current state.
            data.putBoolean("destroyer", true);
            click(inserter.getBlockPos(), data);
            return true;
        }
        return false;
    }

    private boolean legacyHover(int x, int y, int width, int height, double mouseX, double mouseY) {
        // The left and bottom edges count as inside, but the right and top edges do not. With both
        // origins at 0, x from 151 to 168 and y from 35 to 52 hit.
        return mouseX >= leftPos + x && mouseX < leftPos + x + width && mouseY > topPos + y && mouseY <= topPos + y + height;
    }

    private void click(BlockPos pos, CompoundTag data) {
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
        GolemNetwork.sendToServer(ControlEventPayload.CODEC, new ControlEventPayload(pos, data));
    }

    private void tooltip(GuiGraphicsExtractor graphics, List<Component> lines, int mouseX, int mouseY) {
        GuiDraw.tooltip(graphics, font, lines, Optional.empty(), mouseX, mouseY);
    }

    private static Component onOff(boolean on) {
        return on ? Component.literal("ON").withStyle(ChatFormatting.GREEN) : Component.literal("OFF").withStyle(ChatFormatting.RED);
    }

    private boolean overSlot(Slot slot, double mouseX, double mouseY) {
        // Tests the standard 16x16 item area at the slot's own offsets.
        return isHovering(slot.x, slot.y, 16, 16, mouseX, mouseY);
    }
}
