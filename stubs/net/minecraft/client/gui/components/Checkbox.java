// Stand-in for Minecraft's checkbox: a press flips it and reports the new state.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class Checkbox extends AbstractWidget {
	public interface OnValueChange {
		void onValueChange(Checkbox checkbox, boolean value);
	}

	private boolean selected;
	private final OnValueChange onValueChange;

	private Checkbox(int x, int y, int width, Component message, boolean selected, OnValueChange onValueChange) {
		super(x, y, width, 20, message);
		this.selected = selected;
		this.onValueChange = onValueChange;
	}

	public static Builder builder(Component message, Font font) {
		return new Builder(message, font);
	}

	@Override
	protected void onClick(MouseButtonEvent event, boolean doubleClick) {
		this.selected = !this.selected;
		this.onValueChange.onValueChange(this, this.selected);
	}

	/**
	 * The state shows as a text prefix; Minecraft's checkbox draws a box sprite beside the label
	 * instead.
	 */
	@Override
	protected String shownText() {
		return (this.selected ? "[x] " : "[ ] ") + super.shownText();
	}

	public static final class Builder {
		private final Component message;
		private final Font font;
		private int x, y;
		private boolean selected;
		private OnValueChange onValueChange = (checkbox, value) -> {};

		private Builder(Component message, Font font) {
			this.message = message;
			this.font = font;
		}

		public Builder pos(int x, int y) {
			this.x = x;
			this.y = y;
			return this;
		}

		public Builder selected(boolean selected) {
			this.selected = selected;
			return this;
		}

		public Builder onValueChange(OnValueChange onValueChange) {
			this.onValueChange = onValueChange;
			return this;
		}

		public Checkbox build() {
			int width = this.font.width("[x] " + this.message.getString()) + 8;
			return new Checkbox(this.x, this.y, width, this.message, this.selected, this.onValueChange);
		}
	}
}
