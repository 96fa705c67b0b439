/*
 * Single-method callback that receives an image file path as a string.
 */
package com.welvano.hbctender.listeners;

public interface IGetImageListener {

    void image(String imagePath);
}
