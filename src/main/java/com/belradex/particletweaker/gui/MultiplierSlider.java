/*
 * A Minecraft slider for editing a multiplier between min and max, which stores its position as a
 * 0..1 fraction in the inherited value field. Setters turn real values into that fraction with
 * toUnit and then refresh the label text, and user drags reach the callback through applyValue.
 */
package com.belradex.particletweaker.gui;

import java.util.function.DoubleConsumer;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;

public final class MultiplierSlider extends AbstractSliderButton {
    private final String label;
    private double min;
    private double max;
    private final DoubleConsumer onChange;

    public MultiplierSlider(int x, int y, int width, int height,
                            String label, double min, double max, double initialValue,
                            DoubleConsumer onChange) {
        // The starting fraction uses the raw min and max, so a max below min gives position 0.
        super(x, y, width, height, Component.literal(""), toUnit(initialValue, min, max));
        this.label = label;
        this.min = min;
        this.max = Math.max(min, max);
        this.onChange = onChange;
        updateMessage();
    }

    public double getRealValue() {
        // For example, with min 0.5, max 2 and value 0.5, this gives 1.25.
        return min + this.value * (max - min);
    }

    public void setRange(double newMin, double newMax) {
        // The value is read before the bounds change, so setRealValue can clamp it into the new
        // range. For example, 3.0 in [0, 2] puts the slider at the end.
        double current = getRealValue();
        this.min = newMin;
        this.max = Math.max(newMin, newMax);
        // Keep same real value, but map to new range
        setRealValue(current);
    }

    @Override
    protected void updateMessage() {
        this.setMessage(Component.literal(label + ": " + String.format("x%.2f", getRealValue())));
    }

    @Override
    protected void applyValue() {
        onChange.accept(getRealValue());
    }

    public void setRealValue(double real) {
        // The callback does not run here, because only applyValue passes the value on.
        this.value = toUnit(real, min, max);
        updateMessage();
    }

    // Maps a real value into the slider's 0..1 position, clamped
    private static double toUnit(double real, double min, double max) {
        if (max <= min)
            return 0.0;
        double t = (real - min) / (max - min);
        return Math.max(0.0, Math.min(1.0, t));
    }
}
