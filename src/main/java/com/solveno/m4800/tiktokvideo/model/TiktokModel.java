/*
 * Holds one list entry: an image string that the adapter loads with Glide, plus a video id that
 * stays null when the one-argument constructor is used.
 */
package com.solveno.m4800.tiktokvideo.model;

public class TiktokModel {
    String image;
    String idvideo;

    public TiktokModel(String image) {
        this.image = image;
    }

    public TiktokModel(String image, String idvideo) {
        this.image = image;
        this.idvideo = idvideo;
    }

    public String getIdvideo() {
        return idvideo;
    }

    public void setIdvideo(String idvideo) {
        this.idvideo = idvideo;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
