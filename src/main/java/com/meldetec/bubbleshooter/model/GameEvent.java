package com.meldetec.bubbleshooter.model;

/**
 * A player's "bubbles" document: name, email, photo and points, with the document id.
 */
public class GameEvent {
    private String id;
    private String name;
    private String email;
    private String photo;
    /**
     * This is an int, so an unset point reads as 0, not null.
     */
    private int point;

    /**
     * This constructor leaves every String field null and point at 0.
     */
    public GameEvent() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoto() {
        return photo;
    }

    public int getPoint() {
        return point;
    }
}
