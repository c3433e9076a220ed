/*
 * Client screen for a radio torch logic receiver: a channel box plus sixteen rows, each pairing a
 * mapping text box with a condition icon. The descending and polling buttons flip local flags and
 * send them at once. Clicks and scrolls on a condition icon only change the local conditions
 * array. The save button sends the channel, all mappings and all conditions together in one tag.
 * Every message targets the logic block's position and is dropped when the menu has none.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.RadioLogicMenu;
import com.selnera.packet.ControlEventPayload;
import com.selnera.tileentity.network.TileEntityRadioTorchLogic;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;
import dev.golem.core.net.GolemNetwork;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public final class RadioLogicScreen extends CompatContainerScreen<RadioLogicMenu> {
    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/machine/gui_rtty_logic_receiver.png");
    /**
     * mapping[i] and conditions[i] describe the same row: index i sits in column i / 8 and row i %
     * 8.
     */
    private final EditBox[] mapping = new EditBox[16];
    /**
     * Each condition stays in 0 to 9 through the wrapping arithmetic below, and changes reach the
     * server only through save().
     */
    private final int[] conditions = new int[16];
    private EditBox frequency;
    private boolean polling;
    private boolean descending;

    public RadioLogicScreen(RadioLogicMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 256, 204);
    }

    @Override
    protected void init() {
        super.init();
        TileEntityRadioTorchLogic logic = menu.logic();
        polling = logic != null && logic.polling;
        descending = logic != null && logic.descending;
        // This private field() takes (x, y, width, value, max), so value comes before the length
        // limit.
        frequency = field(29, 21, 82, logic == null ? "" : logic.channel, 15);
        for (int i = 0; i < mapping.length; i++) {
            // Rows 0 to 7 sit in the column at x 29 and rows 8 to 15 at x 159; for example, i=10
            // gives x 159 and y 57 + 18*2 = 93.
            mapping[i] = field(29 + 130 * (i / 8), 57 + 18 * (i % 8), 46, logic == null ? "" : logic.mapping[i], 15);
            // Values are copied from the block as they are, with no range check.
            conditions[i] = logic == null ? 0 : logic.conditions[i];
        }
    }

    /**
     * Unlike the panel base class, no inset is applied: the box sits exactly at x, y past leftPos
     * and topPos.
     */
    private EditBox field(int x, int y, int width, String value, int max) {
        EditBox box = new EditBox(font, leftPos + x, topPos + y, width, 14, Component.empty());
        box.setBordered(false);
        box.setTextColor(0xFF00FF00);
        box.setTextColorUneditable(0xFF00FF00);
        box.setMaxLength(max);
        box.setValue(value == null ? "" : value);
        addRenderableWidget(box);
        return box;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int x, int y, float tick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, 256, 204, 256, 256);
        // The descending sprite comes from v=204 and the polling sprite from v=222, both in the
        // column at u=0.
        if (descending) GuiDraw.blit(graphics, TEXTURE, leftPos + 137, topPos + 17, 0, 204, 18, 18, 256, 256);
        if (polling) GuiDraw.blit(graphics, TEXTURE, leftPos + 173, topPos + 17, 0, 222, 18, 18, 256, 256);
        for (int i = 0; i < mapping.length; i++) {
            // Condition c selects u = 18 + 18c, so 0 gives 18 and 9 gives 180. An empty mapping
            // switches the icon to the v=222 row instead of v=204.
            int u = 18 + conditions[i] * 18;
            int v = mapping[i].getValue().isEmpty() ? 222 : 204;
            // Each icon sits 22 pixels left of and 4 pixels above its text box (7 vs 29, 53 vs
            // 57).
            GuiDraw.blit(graphics, TEXTURE, leftPos + 7 + 130 * (i / 8), topPos + 53 + 18 * (i % 8), u, v, 18, 18, 256, 256);
        }
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int x, int y) {
        GuiDraw.text(graphics, font, title, (256 - font.width(title)) / 2, 6, 0xFF404040, false);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        if (over(mouseX, mouseY, 137, 17, 18, 18)) {
            tooltip(graphics, descending ? "Descending Order" : "Ascending Order", mouseX, mouseY);
        } else if (over(mouseX, mouseY, 173, 17, 18, 18)) {
            tooltip(graphics, polling ? "Polling" : "State Change", mouseX, mouseY);
        } else if (over(mouseX, mouseY, 209, 17, 18, 18)) {
            tooltip(graphics, "Save Settings", mouseX, mouseY);
        } else {
            // Condition icons are searched only when no button is hovered. The first match shows
            // the translation key for its value, for example "desc.gui.rttyLogic.cond3".
            for (int i = 0; i < conditions.length; i++) {
                if (conditionOver(mouseX, mouseY, i)) {
                    GuiDraw.tooltip(graphics, font, List.of(Component.translatable("desc.gui.rttyLogic.cond" + conditions[i])), Optional.empty(), mouseX, mouseY);
                    return;
                }
            }
        }
    }

    private void tooltip(GuiGraphicsExtractor graphics, String text, int x, int y) {
        GuiDraw.tooltip(graphics, font, List.of(Component.literal(text)), Optional.empty(), x, y);
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        if (over(event, 137, 17, 18, 18)) {
            RadioScreenUtil.click();
            // The flag is flipped first, so toggle() sends the new value.
            descending = !descending;
            toggle("descending", descending);
            return true;
        }
        if (over(event, 173, 17, 18, 18)) {
            RadioScreenUtil.click();
            polling = !polling;
            toggle("polling", polling);
            return true;
        }
        if (over(event, 209, 17, 18, 18)) {
            RadioScreenUtil.click();
            save();
            return true;
        }
        for (int i = 0; i < conditions.length; i++) {
            if (conditionOver(event.x(), event.y(), i)) {
                RadioScreenUtil.click();
                // A click advances the condition and wraps 9 back to 0; nothing is sent until
                // save.
                conditions[i] = (conditions[i] + 1) % 10;
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean mouseScrolledCompat(double mouseX, double mouseY, double scrollX, double scrollY) {
        for (int i = 0; i < conditions.length; i++) {
            if (conditionOver(mouseX, mouseY, i)) {
                if (scrollY > 0) conditions[i] = (conditions[i] + 1) % 10;
                // Adding 9 instead of subtracting 1 keeps the result non-negative, so 0 scrolls
                // down to 9. A zero scroll over an icon changes nothing and reports the event as
                // unhandled.
                if (scrollY < 0) conditions[i] = (conditions[i] + 9) % 10;
                return scrollY != 0;
            }
        }
        return false;
    }

    private boolean conditionOver(double x, double y, int index) {
        // Maps a row index to its 18x18 icon, with the same column and row split as the text
        // boxes.
        return over(x, y, 7 + 130 * (index / 8), 53 + 18 * (index % 8), 18, 18);
    }

    private boolean over(MouseInput event, int x, int y, int w, int h) {
        return over(event.x(), event.y(), x, y, w, h);
    }

    private boolean over(double mx, double my, int x, int y, int w, int h) {
        // Left and top edges are inclusive and right and bottom exclusive.
        return mx >= leftPos + x && mx < leftPos + x + w && my >= topPos + y && my < topPos + y + h;
    }

    private void toggle(String key, boolean value) {
        CompoundTag tag = new CompoundTag();
        tag.putBoolean(key, value);
        send(tag);
    }

    /**
     * Builds one tag with "channel", "mapping0" to "mapping15" and "conditions0" to
     * "conditions15". The descending and polling flags are not included, since toggle() already
     * sent them.
     */
    private void save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("channel", frequency.getValue());
        for (int i = 0; i < mapping.length; i++) {
            tag.putString("mapping" + i, mapping[i].getValue());
            tag.putInt("conditions" + i, conditions[i]);
        }
        send(tag);
    }

    private void send(CompoundTag tag) {
        // With no logic block the tag is silently dropped.
        if (menu.logic() != null) GolemNetwork.sendToServer(ControlEventPayload.CODEC, new ControlEventPayload(menu.logic().getBlockPos(), tag));
    }
}
