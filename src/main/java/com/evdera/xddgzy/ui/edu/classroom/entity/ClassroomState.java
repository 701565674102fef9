/*
 * Plain bean pairing a room label with an int array of states, one per period.
 */
package com.evdera.xddgzy.ui.edu.classroom.entity;

/**
 * A room and its state in each period.
 */
public class ClassroomState {
    private String roomIndex;
    /**
     * Stored and returned as the same array, so changes through either reference are shared.
     */
    private int[] states;

    public String getRoomIndex() {
        return roomIndex;
    }

    public void setRoomIndex(String roomIndex) {
        this.roomIndex = roomIndex;
    }

    public int[] getStates() {
        return states;
    }

    public void setStates(int[] states) {
        this.states = states;
    }
}
