package com.soltania.aghani_hindiya.model;

/**
 * One row of the list: a sound shipped as a raw resource, with what the screen shows of it.
 */
public class Ringtone {

    private String fileName;    //Name of the raw resource
    private String title;       //Title shown in the list
    private String image;       //File name under assets/images/
    private String comment;     //Comment shown in the comment dialog
    private boolean favorite;   //Favorite mark
    private boolean playing;    //Playing mark
    private boolean repeat;     //Looping mark
    private int duration;       //Duration in ms while playing

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
