// Stand-in for Minecraft's screen: keeps and draws its widgets, sends a press to the widget
// under the mouse and focuses it, then sends drags, the release and typing to the focused one.
// Escape closes it; by default closing shows no screen.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class Screen {
	public static final int KEY_ESCAPE = 256;

	private final Component title;
	private final List<AbstractWidget> children = new ArrayList<>();
	private AbstractWidget focused;
	protected Minecraft minecraft;
	protected Font font;
	public int width;
	public int height;

	public Screen(Component title) {
		this.title = title;
	}

	public Component getTitle() {
		return this.title;
	}

	public List<AbstractWidget> children() {
		return this.children;
	}

	/** Called by Minecraft when the screen is shown in a window of that size. */
	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.font = minecraft.font;
		this.width = width;
		this.height = height;
		this.children.clear();
		this.focused = null;
		this.init();
	}

	protected void init() {}

	protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
		this.children.add(widget);
		return widget;
	}

	public void removed() {}

	public void onClose() {
		this.minecraft.setScreenAndShow(null);
	}

	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float deltaTicks) {
		for (AbstractWidget widget : this.children) widget.extractRenderState(graphics, mouseX, mouseY, deltaTicks);
	}

	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		this.focused = null;
		for (AbstractWidget widget : List.copyOf(this.children)) {
			if (widget.mouseClicked(event, doubleClick)) {
				this.focused = widget;
				return true;
			}
		}
		return false;
	}

	public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
		return this.focused != null && this.focused.mouseDragged(event, dragX, dragY);
	}

	public boolean mouseReleased(MouseButtonEvent event) {
		return this.focused != null && this.focused.mouseReleased(event);
	}

	public boolean charTyped(char c) {
		return this.focused != null && this.focused.charTyped(c);
	}

	public boolean keyPressed(int key) {
		if (key == KEY_ESCAPE) {
			this.onClose();
			return true;
		}
		return this.focused != null && this.focused.keyPressed(key);
	}
}
