/*
 * Shows a scrollable list of particle rows, each with a readable name and two sliders that write
 * size and count multipliers straight into the config. The screen supplies rows through setEntries
 * and calls refreshRanges after the danger flag changes, so each row re-reads the config's bounds
 * and current values. Display names come from prettyParticleName, which uses a fixed table,
 * synthetic effect ids or title-cased identifier paths. Each row routes clicks to its sliders and
 * remembers which one was hit, so later drags and the release go to that slider only.
 */
package com.belradex.particletweaker.gui;

import com.belradex.particletweaker.config.ParticleTweakerConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class ParticleListWidget extends ObjectSelectionList<ParticleListWidget.ParticleEntry> {
	private static final int ROW_PADDING = 6;
	private static final int SCROLLBAR_GUTTER = 14; // Gutter for the vertical scrollbar

	/**
	 * Exact full-id lookups here take priority over the title-cased path in prettyParticleName.
	 */
	private static final Map<String, String> PRETTY_OVERRIDES = new HashMap<>();

	static {
		PRETTY_OVERRIDES.put("minecraft:gust", "Wind Charge");
		PRETTY_OVERRIDES.put("minecraft:gust_emitter", "Wind Charge (Emitter)");
		PRETTY_OVERRIDES.put("minecraft:sonic_boom", "Sonic Boom");
		PRETTY_OVERRIDES.put("minecraft:entity_effect", "Effect Swirls");
		PRETTY_OVERRIDES.put("minecraft:effect", "Effect Swirls (Alt)");
		PRETTY_OVERRIDES.put("minecraft:explosion", "Explosion");
		PRETTY_OVERRIDES.put("minecraft:explosion_emitter", "Explosion (Emitter)");
		PRETTY_OVERRIDES.put("minecraft:large_smoke", "Large Smoke");
		PRETTY_OVERRIDES.put("minecraft:white_ash", "White Ash");
		PRETTY_OVERRIDES.put("minecraft:white_smoke", "White Smoke");
	}

	public ParticleListWidget(Minecraft client, int x, int y, int width, int height, int itemHeight) {
		super(client, width, height, y, itemHeight);
		// Position is set after construction, and setY repeats the y already given to the parent
		// constructor.
		this.setX(x);
		this.setY(y);
	}
	
	
	public int getRowLeft() {
		return this.getX() + ROW_PADDING;
	}
	
	public int getRowWidth() {
		// Leaves room for padding on both sides plus the scrollbar gutter. For example, a width of
		// 300 gives 300 - 12 - 14 = 274.
		return this.getWidth() - (ROW_PADDING * 2) - SCROLLBAR_GUTTER;
	}
	
	@Override
	protected void extractListBackground(GuiGraphicsExtractor graphics) {
		// No background; the parent draws one panel.
	}
	
	@Override
	protected void extractListSeparators(GuiGraphicsExtractor graphics) {
		// No separators; the parent draws one panel.
	}

	public void setEntries(List<ParticleEntry> entries) {
		this.replaceEntries(entries);
	}
	
	
	public void refreshRanges() {
		for (ParticleEntry entry : this.children()) {
			entry.refreshRanges();
		}
	}
	
	
	
	/**
	 * For example, particle_tweaker:effect_night_vision gives Night Vision, minecraft:gust gives
	 * Wind Charge from the table, and minecraft:falling_water gives Falling Water.
	 */
	public static String prettyParticleName(Identifier id) {
		// Custom effect entries: particle_tweaker:effect_<effectid>
		if ("particle_tweaker".equals(id.getNamespace()) && id.getPath().startsWith("effect_")) {
			String effectName = id.getPath().substring("effect_".length());
			return titleCase(effectName.replace('_', ' '));
		}

		String override = PRETTY_OVERRIDES.get(id.toString());
		if (override != null) return override;
		return titleCase(id.getPath().replace('_', ' '));
	}

	private static String titleCase(String s) {
		// Splitting on whitespace runs after trim collapses repeated spaces. Only each word's
		// first letter is raised and the rest keep their case, so "sonic  boom" becomes "Sonic
		// Boom" and an empty string stays empty.
		String[] parts = s.trim().split("\\s+");
		StringBuilder out = new StringBuilder();
		for (String p : parts) {
			if (p.isEmpty()) continue;
			if (!out.isEmpty()) out.append(' ');
			out.append(Character.toUpperCase(p.charAt(0)));
			if (p.length() > 1) out.append(p.substring(1));
		}
		return out.toString();
	}

	private static String ellipsize(Font font, String s, int maxWidth) {
		// Non-positive widths return the text unchanged, and if even the three dots don't fit,
		// only the dots are returned.
		if (maxWidth <= 0) return s;
		if (font.width(s) <= maxWidth) return s;

		String ell = "...";
		int ellW = font.width(ell);
		if (ellW >= maxWidth) return ell;

		// Drops one character at a time from the end until prefix plus dots fits, measuring each
		// candidate. Reaching zero kept characters returns just the dots.
		int keep = s.length();
		while (keep > 0) {
			String candidate = s.substring(0, keep) + ell;
			if (font.width(candidate) <= maxWidth) return candidate;
			keep--;
		}
		return ell;
	}

	public static final class ParticleEntry extends ObjectSelectionList.Entry<ParticleEntry> {
		private final Minecraft client;
		private final ParticleTweakerConfig config;
		private final Identifier id;

		private final SimpleSlider sizeSlider;
		private final SimpleSlider countSlider;

		/**
		 * Slider that accepted the last press. Drag and release events go only to it, and it is
		 * cleared on release.
		 */
		private SimpleSlider activeSlider;

		public ParticleEntry(Minecraft client, ParticleTweakerConfig config, Identifier id) {
			this.client = client;
			this.config = config;
			this.id = id;

			// Each callback writes through the config setter, which saves the file on every value
			// change.
			this.sizeSlider = new SimpleSlider(
				Component.literal("Size"),
				config.minSize(),
				config.maxSize(),
				config.getSizeMultiplier(id),
				v -> config.setSizeMultiplier(id, v)
			);
			
			this.countSlider = new SimpleSlider(
				Component.literal("Count"),
				config.minCount(),
				config.maxCount(),
				config.getCountMultiplier(id),
				v -> config.setCountMultiplier(id, v)
			);
		}
		
		public void refreshRanges() {
			// Bounds change first so that setValueClamped maps the stored value into the new
			// range. A value above the new maximum shows at the maximum, while the config keeps it
			// until it is moved or clamped.
			this.sizeSlider.setRange(this.config.minSize(), this.config.maxSize());
			this.countSlider.setRange(this.config.minCount(), this.config.maxCount());
			
			// Ensure current config values are applied to new ranges
			this.sizeSlider.setValueClamped(this.config.getSizeMultiplier(this.id));
			this.countSlider.setValueClamped(this.config.getCountMultiplier(this.id));
		}
		
		@Override
		public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float tickDelta) {
			Font font = this.client.font;

			int left = this.getX() + ROW_PADDING;
			int top = this.getY();
			// Row geometry is recomputed every frame from the entry's current bounds, so the
			// sliders follow scrolling and resizes.
			int rowWidth = Math.max(10, this.getWidth() - ROW_PADDING * 2);
			int right = left + rowWidth;
			int rowHeight = this.getHeight();

			int gap = 12;
			int sliderH = 20;
			int sliderY = top + (rowHeight - sliderH) / 2;

			// Reserve space for the main label, then give sliders enough room to avoid text overlap.
			int minNameWidth = 150;
			// Worked example with rowWidth 300: availForSliders = max(120, 138) = 138, sliderW =
			// max(90, 63) = 90, sliderTotal = 192, nameMaxWidth = max(40, 96) = 96. The sliders
			// are right-aligned, so sizeX = right - 192.
			int availForSliders = Math.max(120, rowWidth - minNameWidth - gap);
			int sliderW = Math.max(90, (availForSliders - gap) / 2);
			int sliderTotal = sliderW * 2 + gap;
			int nameMaxWidth = Math.max(40, rowWidth - sliderTotal - gap);

			int sizeX = right - sliderW * 2 - gap;
			int countX = right - sliderW;

			String name = ellipsize(font, ParticleListWidget.prettyParticleName(this.id), nameMaxWidth);
			int textY = top + (rowHeight - font.lineHeight) / 2;
			if (hovered) {
				graphics.fill(this.getX(), top + 1, this.getX() + this.getWidth(), top + rowHeight - 1, 0x12000000);
			}
			graphics.text(font, Component.literal(name), left, textY, 0xFFFFFFFF, false);

			// Sliders get their rectangle only here, just before drawing, so mouse handling uses
			// the rectangle from the last frame.
			this.sizeSlider.setRectangle(sliderW, sliderH, sizeX, sliderY);
			this.sizeSlider.extractRenderState(graphics, mouseX, mouseY, tickDelta);

			this.countSlider.setRectangle(sliderW, sliderH, countX, sliderY);
			this.countSlider.extractRenderState(graphics, mouseX, mouseY, tickDelta);
		}

		@Override
		public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
			// Both sliders receive the press, and the size slider wins if both report handling it.
			boolean handledSize = this.sizeSlider.mouseClicked(event, doubleClick);
			boolean handledCount = this.countSlider.mouseClicked(event, doubleClick);
			this.activeSlider = handledSize ? this.sizeSlider : (handledCount ? this.countSlider : null);
			return handledSize || handledCount;
		}

		@Override
		public boolean mouseReleased(MouseButtonEvent event) {
			// Without a slider from the press, this row leaves releases and drags unhandled.
			if (this.activeSlider == null) return false;
			boolean handled = this.activeSlider.mouseReleased(event);
			this.activeSlider = null;
			return handled;
		}

		@Override
		public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
			if (this.activeSlider == null) return false;
			return this.activeSlider.mouseDragged(event, dragX, dragY);
		}

		@Override
		public void visitWidgets(Consumer<AbstractWidget> consumer) {
			consumer.accept(this.sizeSlider);
			consumer.accept(this.countSlider);
		}

		@Override
		public Component getNarration() {
			return Component.literal(ParticleListWidget.prettyParticleName(this.id));
		}
	}

	/**
	 * Maps the base slider's 0-to-1 value linearly onto [min, max]. The label shows the real
	 * value, and applyValue hands it to the callback.
	 */
	private static final class SimpleSlider extends AbstractSliderButton {
		private final Component label;
		private final DoubleConsumer onChange;
		
		private double min;
		private double max;

		private SimpleSlider(Component label, double min, double max, double initialValue, DoubleConsumer onChange) {
			super(0, 0, 100, 20, Component.empty(), 0.0);
			this.label = label;
			this.min = min;
			this.max = max;
			this.onChange = onChange;
			this.setValueClamped(initialValue);
		}
		
		/**
		 * Changes only the bounds. The 0-to-1 position stays as it is until setValueClamped
		 * recomputes it, so asReal shifts in the meantime.
		 */
		public void setRange(double min, double max) {
			this.min = min;
			this.max = max;
		}
		
		/**
		 * The input is clamped to the range first. If max <= min, the fraction becomes 0 and the
		 * slider reads min. Only the slider is set; the config changes when the user moves it.
		 */
		public void setValueClamped(double value) {
			double clamped = Math.max(this.min, Math.min(this.max, value));
			// For example, with min 0, max 25 and value 5, the fraction is 5 / 25 = 0.2 and asReal
			// returns 0 + 25 * 0.2 = 5.0.
			this.value = (this.max <= this.min) ? 0.0 : (clamped - this.min) / (this.max - this.min);
			this.updateMessage();
		}

		private double asReal() {
			return this.min + (this.max - this.min) * this.value;
		}

		@Override
		protected void updateMessage() {
			// Render with two decimals
			String text = String.format(Locale.ROOT, "%s: %.2f", this.label.getString(), this.asReal());
			this.setMessage(Component.literal(text));
		}

		@Override
		protected void applyValue() {
			// The base slider calls this when the user changes the value. setValueClamped never
			// calls it, so refreshing ranges does not write the config.
			this.onChange.accept(this.asReal());
		}
	}
}
