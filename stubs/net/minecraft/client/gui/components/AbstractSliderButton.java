// Stand-in for Minecraft's slider: a press or drag sets value (0..1) from the mouse's x across
// the widget, then applies it and updates the message.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
	protected double value;

	protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
		super(x, y, width, height, message);
		this.value = value;
	}

	protected abstract void updateMessage();

	protected abstract void applyValue();

	@Override
	protected void onClick(MouseButtonEvent event, boolean doubleClick) {
		this.setValueFromMouse(event.x());
	}

	@Override
	protected void onDrag(MouseButtonEvent event, double dragX, double dragY) {
		this.setValueFromMouse(event.x());
	}

	private void setValueFromMouse(double mouseX) {
		this.value = Math.max(0.0, Math.min(1.0, (mouseX - (this.getX() + 4)) / (this.getWidth() - 8)));
		// Applies on every press or drag, even when the clamped value is unchanged; Minecraft's
		// slider applies only on a change.
		this.applyValue();
		this.updateMessage();
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float deltaTicks) {
		super.extractRenderState(graphics, mouseX, mouseY, deltaTicks);
		int handleX = this.getX() + (int) (this.value * (this.getWidth() - 8));
		graphics.fill(handleX, this.getY(), handleX + 8, this.getY() + this.getHeight(), 0x80C0C0C0);
	}
}
