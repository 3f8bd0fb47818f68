/*
 * Holds blur settings: a switch, a radius and a sampling value, all strings with no defaults, so
 * callers convert radius and sampling to numbers themselves.
 */
package com.solbeno.red.main.entity;

public class ConfigimageBlur {
    public String is_blur;
    public String radius;
    public String sampling;

    public String getIs_blur() {
        return is_blur;
    }

    public String getRadius() {
        return radius;
    }

    public String getSampling() {
        return sampling;
    }

    public void setIs_blur(String is_blur) {
        this.is_blur = is_blur;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public void setSampling(String sampling) {
        this.sampling = sampling;
    }
}
