// Stand-in for Minecraft: net.minecraft.client.gui.components.EditBox, which no registry serves. Only what the mod calls.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import org.jspecify.annotations.Nullable;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private boolean canLoseFocus = true;
    private boolean isEditable = true;
    private int cursorPos;
    private int textColor = 0xFFE0E0E0;
    private int textColorUneditable = 0xFF707070;
    private @Nullable Consumer<String> responder;
    private Predicate<String> filter = text -> true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setResponder(@Nullable Consumer<String> responder) {
        this.responder = responder;
    }

    public void setFilter(Predicate<String> filter) {
        this.filter = filter;
    }

    public void setValue(String text) {
        if (!this.filter.test(text)) return;
        this.value = text.length() > this.maxLength ? text.substring(0, this.maxLength) : text;
        this.cursorPos = this.value.length();
        this.onValueChange(this.value);
    }

    public String getValue() {
        return this.value;
    }

    public void insertText(String text) {
        String inserted = new StringBuilder(this.value).insert(this.cursorPos, text).toString();
        // An insert that would pass maxLength is dropped whole here; Minecraft trims it to fit and
        // strips characters not allowed in chat.
        if (inserted.length() > this.maxLength || !this.filter.test(inserted)) return;
        this.value = inserted;
        this.cursorPos += text.length();
        this.onValueChange(this.value);
    }

    private void deleteChars(int count) {
        if (this.value.isEmpty()) return;
        int from = Math.max(0, Math.min(this.cursorPos, this.cursorPos + count));
        int to = Math.min(this.value.length(), Math.max(this.cursorPos, this.cursorPos + count));
        String deleted = this.value.substring(0, from) + this.value.substring(to);
        if (!this.filter.test(deleted)) return;
        this.value = deleted;
        this.cursorPos = from;
        this.onValueChange(this.value);
    }

    private void onValueChange(String text) {
        if (this.responder != null) this.responder.accept(text);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!this.isFocused() || !this.isEditable) return false;
        switch (event.key()) {
            // GLFW backspace, delete, right, left, home and end are all that is handled; Minecraft
            // also handles selection, word jumps and clipboard keys.
            case 259 -> this.deleteChars(-1);
            case 261 -> this.deleteChars(1);
            case 262 -> this.cursorPos = Math.min(this.value.length(), this.cursorPos + 1);
            case 263 -> this.cursorPos = Math.max(0, this.cursorPos - 1);
            case 268 -> this.cursorPos = 0;
            case 269 -> this.cursorPos = this.value.length();
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!this.isFocused() || !this.isEditable) return false;
        // Any typed code point is inserted here, while Minecraft first checks it is allowed in
        // chat.
        this.insertText(event.codepointAsString());
        return true;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (this.value.length() > maxLength) {
            this.value = this.value.substring(0, maxLength);
            this.cursorPos = Math.min(this.cursorPos, maxLength);
            this.onValueChange(this.value);
        }
    }

    public int getMaxLength() {
        return this.maxLength;
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public boolean isBordered() {
        return this.bordered;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setTextColorUneditable(int color) {
        this.textColorUneditable = color;
    }

    public void setEditable(boolean editable) {
        this.isEditable = editable;
    }

    public boolean isEditable() {
        return this.isEditable;
    }

    public void setCanLoseFocus(boolean canLoseFocus) {
        this.canLoseFocus = canLoseFocus;
    }

    public int getCursorPosition() {
        return this.cursorPos;
    }

    public void moveCursorToEnd(boolean select) {
        this.cursorPos = this.value.length();
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Only the text is drawn here, with no border, cursor or highlight as in Minecraft.
        graphics.text(this.font, this.value, this.getX() + (this.bordered ? 4 : 0), this.getY() + (this.bordered ? (this.height - 8) / 2 : 0),
                this.isEditable ? this.textColor : this.textColorUneditable, true);
    }
}
