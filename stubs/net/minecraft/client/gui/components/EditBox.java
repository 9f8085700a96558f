// Stand-in for Minecraft's text field: typed characters append, backspace deletes the last, and
// each change goes to the responder. Empty, it shows its hint.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
	public static final int KEY_BACKSPACE = 259;

	private String value = "";
	private Component hint = Component.empty();
	private Consumer<String> responder = s -> {};
	private boolean bordered = true;

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
	}

	public void setHint(Component hint) {
		this.hint = hint;
	}

	public void setResponder(Consumer<String> responder) {
		this.responder = responder;
	}

	public void setBordered(boolean bordered) {
		this.bordered = bordered;
	}

	public String getValue() {
		return this.value;
	}

	/**
	 * Characters always append, with no focus check, cursor or length limit; Minecraft's field
	 * needs focus, inserts at the cursor and stops at 32 characters by default.
	 */
	@Override
	public boolean charTyped(char c) {
		this.value += c;
		this.responder.accept(this.value);
		return true;
	}

	@Override
	public boolean keyPressed(int key) {
		if (key != KEY_BACKSPACE || this.value.isEmpty()) return false;
		this.value = this.value.substring(0, this.value.length() - 1);
		this.responder.accept(this.value);
		return true;
	}

	@Override
	protected String shownText() {
		return this.value.isEmpty() ? this.hint.getString() : this.value;
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float deltaTicks) {
		if (this.bordered) graphics.fill(this.getX() - 1, this.getY() - 1, this.getX() + this.getWidth() + 1, this.getY() + this.getHeight() + 1, 0xFFA0A0A0);
		super.extractRenderState(graphics, mouseX, mouseY, deltaTicks);
	}
}
