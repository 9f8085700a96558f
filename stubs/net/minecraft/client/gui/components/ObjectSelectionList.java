// Stand-in for Minecraft's list widget: entries laid out from its top, one itemHeight each, at
// getRowLeft() and getRowWidth(); only the rows that fit are drawn and take presses. Drags and
// the release go to the entry that took the press.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class ObjectSelectionList<E extends ObjectSelectionList.Entry<E>> extends AbstractWidget {
	private final List<E> entries = new ArrayList<>();
	private final int itemHeight;
	private E pressed;

	protected ObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
		super(0, y, width, height, Component.empty());
		this.itemHeight = itemHeight;
	}

	public int getRowLeft() {
		return this.getX() + this.getWidth() / 2 - this.getRowWidth() / 2;
	}

	public int getRowWidth() {
		return 220;
	}

	public List<E> children() {
		return this.entries;
	}

	protected void replaceEntries(Collection<E> newEntries) {
		this.entries.clear();
		this.entries.addAll(newEntries);
		this.pressed = null;
	}

	protected void extractListBackground(GuiGraphicsExtractor graphics) {
		graphics.fill(this.getX(), this.getY(), this.getX() + this.getWidth(), this.getY() + this.getHeight(), 0x80000000);
	}

	protected void extractListSeparators(GuiGraphicsExtractor graphics) {
		graphics.fill(this.getX(), this.getY() + this.getHeight() - 1, this.getX() + this.getWidth(), this.getY() + this.getHeight(), 0xFF808080);
	}

	/** The entries that fit, placed. */
	private List<E> visibleEntries() {
		// Rows past the list's height are neither placed, drawn nor clickable in this stub, unlike
		// Minecraft's list, which scrolls to reach them.
		int rows = Math.min(this.entries.size(), this.getHeight() / this.itemHeight);
		for (int i = 0; i < rows; i++) {
			Entry<E> entry = this.entries.get(i);
			entry.x = this.getRowLeft();
			entry.y = this.getY() + i * this.itemHeight;
			entry.width = this.getRowWidth();
			entry.height = this.itemHeight;
		}
		return this.entries.subList(0, rows);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float deltaTicks) {
		this.extractListBackground(graphics);
		for (E entry : this.visibleEntries()) {
			entry.extractContent(graphics, mouseX, mouseY, entry.isMouseOver(mouseX, mouseY), deltaTicks);
		}
		this.extractListSeparators(graphics);
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		if (!this.isMouseOver(event.x(), event.y())) return false;
		this.pressed = null;
		for (E entry : this.visibleEntries()) {
			if (entry.isMouseOver(event.x(), event.y())) {
				this.pressed = entry;
				entry.mouseClicked(event, doubleClick);
				break;
			}
		}
		return true;
	}

	@Override
	public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
		return this.pressed != null && this.pressed.mouseDragged(event, dragX, dragY);
	}

	@Override
	public boolean mouseReleased(MouseButtonEvent event) {
		E entry = this.pressed;
		this.pressed = null;
		return entry != null && entry.mouseReleased(event);
	}

	public abstract static class Entry<E extends Entry<E>> {
		private int x, y, width, height;

		public int getX() { return this.x; }
		public int getY() { return this.y; }
		public int getWidth() { return this.width; }
		public int getHeight() { return this.height; }

		boolean isMouseOver(double mouseX, double mouseY) {
			return mouseX >= this.x && mouseY >= this.y && mouseX < this.x + this.width && mouseY < this.y + this.height;
		}

		public abstract void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float tickDelta);

		public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
			return false;
		}

		public boolean mouseReleased(MouseButtonEvent event) {
			return false;
		}

		public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
			return false;
		}

		public void visitWidgets(Consumer<AbstractWidget> consumer) {}

		public abstract Component getNarration();
	}
}
