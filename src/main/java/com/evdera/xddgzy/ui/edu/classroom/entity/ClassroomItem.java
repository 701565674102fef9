/*
 * Plain bean for one building: its id, name and count of rooms, with getters and setters and no
 * logic.
 */
package com.evdera.xddgzy.ui.edu.classroom.entity;

/**
 * A teaching building and how many free rooms it has.
 */
public class ClassroomItem {
    private int buildingId;
    private String buildingNm;
    /**
     * Defaults to 0 when never set.
     */
    private int roomCount;

    public int getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(int buildingId) {
        this.buildingId = buildingId;
    }

    public String getBuildingNm() {
        return buildingNm;
    }

    public void setBuildingNm(String buildingNm) {
        this.buildingNm = buildingNm;
    }

    public int getRoomCount() {
        return roomCount;
    }

    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }
}
