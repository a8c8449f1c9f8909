/*
 * A list of menu entries, each pairing a title string with a url string.
 */
package com.dalretec.modellib.data.model;

import java.util.List;

public class MineMenuEntity {
    public List<Menu> menu;

    public static class Menu {
        public String title;
        public String url;
    }
}
