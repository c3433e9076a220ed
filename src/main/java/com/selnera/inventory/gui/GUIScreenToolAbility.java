/*
 * Lets the player pick one area ability and one harvest ability from those the tool holds, then
 * sends that pair to the server as the tool's only preset. The constructor splits the given
 * ability-to-level map into two lists, each starting with its NONE entry. The foreground draws the
 * lists as two columns with the current choice in green, and a click on a row replaces the choice
 * held in area or harvest. A click on the save box builds a ToolPreset using the map's levels,
 * encodes a Configuration holding just that preset, sends it and closes the screen.
 */
package com.selnera.inventory.gui;

import com.selnera.handler.ability.IBaseAbility;
import com.selnera.handler.ability.ToolAreaAbility;
import com.selnera.handler.ability.ToolHarvestAbility;
import com.selnera.handler.ability.ToolPreset;
import com.selnera.items.tool.ItemToolAbility;
import com.selnera.packet.ToolAbilityControlPayload;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;
import dev.golem.core.net.GolemNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** The ability tool's setup: the area abilities and the harvest abilities the tool has, each at every level it has; choosing one of each and saving makes that pair the tool's preset. */
public class GUIScreenToolAbility extends CompatScreen {

    public static final Identifier texture = Ids.of("hbm", "textures/gui/tool/gui_tool_ability.png");
    private static final int WIDTH = 176;
    private static final int HEIGHT = 110;
    private final List<ToolAreaAbility> areas = new ArrayList<>();
    private final List<ToolHarvestAbility> harvests = new ArrayList<>();
    /**
     * Holds the constructor's map by reference and reads it only when saving, so changes made to
     * that map in the meantime are used.
     */
    private final Map<IBaseAbility, Integer> levels;
    /**
     * Both choices start at NONE, so saving without clicking a row sends NONE in that slot.
     */
    private ToolAreaAbility area = ToolAreaAbility.NONE;
    private ToolHarvestAbility harvest = ToolHarvestAbility.NONE;

    private int guiLeft;
    private int guiTop;

    public GUIScreenToolAbility(Map<IBaseAbility, Integer> abilities) {
        super(Component.translatable("gui.toolAbility"));
        this.levels = abilities;
        // NONE goes in first so it is always row 0 of each column; the loop below skips it, so
        // NONE is not listed twice when the map also holds it.
        areas.add(ToolAreaAbility.NONE);
        harvests.add(ToolHarvestAbility.NONE);
        // The rows after NONE follow the map's key iteration order.
        for (IBaseAbility ability : abilities.keySet()) {
            if (ability instanceof ToolAreaAbility a && a != ToolAreaAbility.NONE) areas.add(a);
            if (ability instanceof ToolHarvestAbility h && h != ToolHarvestAbility.NONE) harvests.add(h);
        }
    }

    @Override
    protected void init() {
        guiLeft = (width - WIDTH) / 2;
        guiTop = (height - HEIGHT) / 2;
    }

    @Override
    protected void extractBackgroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, texture, guiLeft, guiTop, 0, 0, WIDTH, HEIGHT, 256, 256);
    }

    @Override
    protected void extractForegroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Rows are 12 pixels apart starting at y 14; for example, row 2 of the area column is
        // drawn at panel (10, 38) and is green only if it is the chosen area ability.
        for (int i = 0; i < areas.size(); i++) line(graphics, areas.get(i).translationKey(), 10, 14 + i * 12, areas.get(i) == area);
        for (int i = 0; i < harvests.size(); i++) line(graphics, harvests.get(i).translationKey(), 92, 14 + i * 12, harvests.get(i) == harvest);
    }

    @Override
    protected boolean mouseClickedCompat(MouseInput event, boolean doubleClick) {
        for (int i = 0; i < areas.size(); i++) {
            // Each hit box starts 2 pixels left of and above its text, is 80 wide and one row
            // tall, so row i covers panel y 12+12i up to 24+12i.
            if (over(event.x(), event.y(), 8, 12 + i * 12, 80, 12)) {
                area = areas.get(i);
                GuiUtil.playClickSound();
                return true;
            }
        }
        for (int i = 0; i < harvests.size(); i++) {
            if (over(event.x(), event.y(), 90, 12 + i * 12, 80, 12)) {
                harvest = harvests.get(i);
                GuiUtil.playClickSound();
                return true;
            }
        }
        // A click outside both columns and outside the 40x16 save box at panel (130, 90) is left
        // unhandled.
        if (!over(event.x(), event.y(), 130, 90, 40, 16)) return false;
        // getOrDefault gives 0 for NONE or for any ability not in the map, and Math.max lifts
        // negative levels to 0; for example, an area ability stored at 2 with harvest NONE gives
        // levels 2 and 0.
        ToolPreset preset = new ToolPreset(area, Math.max(0, levels.getOrDefault(area, 0)), harvest, Math.max(0, levels.getOrDefault(harvest, 0)));
        // The configuration holds only this one preset, with 0 as its second argument. If encoding
        // yields no result, or a tag that is not a CompoundTag, nothing is sent, but the screen
        // still closes below.
        ItemToolAbility.Configuration.CODEC.encodeStart(NbtOps.INSTANCE, new ItemToolAbility.Configuration(List.of(preset), 0)).result().ifPresent(tag -> {
            if (tag instanceof CompoundTag data) GolemNetwork.sendToServer(ToolAbilityControlPayload.CODEC, new ToolAbilityControlPayload(data));
        });
        GuiUtil.playClickSound();
        onClose();
        return true;
    }

    private void line(GuiGraphicsExtractor graphics, String key, int x, int y, boolean chosen) {
        // An empty translation key is shown as "-" and is not passed to translatable.
        Component name = key.isEmpty() ? Component.literal("-") : Component.translatable(key);
        GuiDraw.text(graphics, font, name, guiLeft + x, guiTop + y, chosen ? 0xFF00FF00 : 0xFFC0C0C0, false);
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
