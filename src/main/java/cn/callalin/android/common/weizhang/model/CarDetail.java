/*
 * Mutable holder for a car's plate, engine and frame numbers and colour. Every setter stores its
 * argument unchecked, so null or blank values pass straight through. Fields stay null until set,
 * and getters return exactly the last value stored.
 */
package cn.callalin.android.common.weizhang.model;

public final class CarDetail {
    private String carNumber;
    private String engineNumber;
    private String frameNumber;
    private String color;

    public final String getCarNumber() {
        return carNumber;
    }

    public final void setCarNumber(final String carNumber) {
        this.carNumber = carNumber;
    }

    public final String getEngineNumber() {
        return engineNumber;
    }

    public final void setEngineNumber(final String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public final String getFrameNumber() {
        return frameNumber;
    }

    public final void setFrameNumber(final String frameNumber) {
        this.frameNumber = frameNumber;
    }

    public final String getColor() {
        return color;
    }

    public final void setColor(final String color) {
        this.color = color;
    }
}
