// Stand-in for Minecraft's widget: a box with a message that takes presses inside it.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
	private int x;
	private int y;
	private int width;
	private int height;
	private Component message;

	protected AbstractWidget(int x, int y, int width, int height, Component message) {
		this.setRectangle(width, height, x, y);
		this.message = message;
	}

	public int getX() { return this.x; }
	public int getY() { return this.y; }
	public int getWidth() { return this.width; }
	public int getHeight() { return this.height; }
	public void setX(int x) { this.x = x; }
	public void setY(int y) { this.y = y; }

	public void setRectangle(int width, int height, int x, int y) {
		this.width = width;
		this.height = height;
		this.x = x;
		this.y = y;
	}

	public void setMessage(Component message) {
		this.message = message;
	}

	public boolean isMouseOver(double mouseX, double mouseY) {
		return mouseX >= this.x && mouseY >= this.y && mouseX < this.x + this.width && mouseY < this.y + this.height;
	}

	/**
	 * Any press inside the box reaches onClick, with no active, visible or button check and no
	 * click sound, unlike Minecraft's widget.
	 */
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		if (!this.isMouseOver(event.x(), event.y())) return false;
		this.onClick(event, doubleClick);
		return true;
	}

	/**
	 * Any button drags here; Minecraft's widget checks which one.
	 */
	public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
		this.onDrag(event, dragX, dragY);
		return true;
	}

	public boolean mouseReleased(MouseButtonEvent event) {
		return true;
	}

	public boolean charTyped(char c) {
		return false;
	}

	public boolean keyPressed(int key) {
		return false;
	}

	protected void onClick(MouseButtonEvent event, boolean doubleClick) {}

	protected void onDrag(MouseButtonEvent event, double dragX, double dragY) {}

	/** What the widget shows; its message unless it shows something else. */
	protected String shownText() {
		return this.message.getString();
	}

	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float deltaTicks) {
		graphics.fill(this.x, this.y, this.x + this.width, this.y + this.height, this.isMouseOver(mouseX, mouseY) ? 0xFF707070 : 0xFF505050);
		graphics.text(Minecraft.getInstance().font, Component.literal(this.shownText()), this.x + 4, this.y + (this.height - 8) / 2, 0xFFFFFFFF, false);
	}
}
