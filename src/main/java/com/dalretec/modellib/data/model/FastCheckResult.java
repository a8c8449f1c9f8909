/*
 * Holds a room name and an int state, with no other behaviour.
 */
package com.dalretec.modellib.data.model;

public class FastCheckResult {
    public String roomName;
    public int state;
}
