package com.evdera.xddgzy.entity;

/**
 * Progress event of one picture uploaded for a post; img is its local path, or its URL when it has
 * no local file. Not a Result, so the Result handlers never see it.
 */
public class ResultImgUpload {
    public enum State {
        START, SUCCE, FAILED
    }

    /**
     * Both fields are final, so one event can go to several handlers unchanged.
     */
    private final State state;
    private final String img;

    public ResultImgUpload(State state, String img) {
        this.state = state;
        this.img = img;
    }

    public State getState() {
        return state;
    }

    public String getImg() {
        return img;
    }
}
