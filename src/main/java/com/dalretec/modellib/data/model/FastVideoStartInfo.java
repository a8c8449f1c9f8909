/*
 * Holds a room name and a user id, both stored as strings.
 */
package com.dalretec.modellib.data.model;

public class FastVideoStartInfo {
    public String room_name;
    public String userid;
}
