package com.aldatix.lifaair.model;

/** One point of the line chart: the hour on x and the reading on y. */
public class XYObject {
    /**
     * The hour, on the x axis; y_value is the reading at that hour.
     */
    public int x_value;
    public int y_value;

    public XYObject(int x_value, int y_value) {
        this.x_value = x_value;
        this.y_value = y_value;
    }

    public int getX_value() {
        return x_value;
    }

    public int getY_value() {
        return y_value;
    }
}
