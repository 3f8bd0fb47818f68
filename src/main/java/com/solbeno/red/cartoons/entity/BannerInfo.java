/*
 * Holds one banner entry: an id, an image path, a jump URL and a height and width. All are public
 * string fields with plain getters and setters that store and return values as given, with no
 * checks.
 */
package com.solbeno.red.cartoons.entity;

public class BannerInfo {

    /**
     * Height and width are strings, and nothing here converts them to numbers, so callers parse
     * them and must handle null or non-numeric text.
     */
    public String height;
    public String id;
    public String image_path;
    public String jump_url;
    public String width;

    public String getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getImage_path() {
        return image_path;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getWidth() {
        return width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
