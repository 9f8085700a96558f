// Stand-in for Minecraft's renderer: draws fills and text into an image with Java2D, headless,
// at two image pixels a GUI pixel, and keeps each text drawn with its place. No shadows.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
	public final BufferedImage image;
	/** "x,y text" for each text drawn, in drawing order. */
	public final List<String> texts = new ArrayList<>();
	private final Graphics2D g;

	public GuiGraphicsExtractor(int width, int height) {
		this.image = new BufferedImage(width * 2, height * 2, BufferedImage.TYPE_INT_ARGB);
		this.g = this.image.createGraphics();
		this.g.scale(2, 2);
		this.g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9));
	}

	public void fill(int x1, int y1, int x2, int y2, int argb) {
		this.g.setColor(new Color(argb, true));
		this.g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
	}

	public void text(Font font, Component text, int x, int y, int argb, boolean shadow) {
		this.texts.add(x + "," + y + " " + text.getString());
		this.g.setColor(new Color(argb, true));
		this.g.drawString(text.getString(), x, y + font.lineHeight - 1);
	}
}
