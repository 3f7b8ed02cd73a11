/*
 * Pairs a menu title with the drawable resource id that MenuAdapter shows beside it.
 */
package com.example.face2.entity;

public class Menu {

    public String title;
    public int imgRes;

    public Menu(String title ,int imgRes){
        this.title=title;
        this.imgRes=imgRes;
    }
}
