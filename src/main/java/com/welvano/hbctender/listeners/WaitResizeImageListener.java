/*
 * Single-method callback that receives the path of an image as a string.
 */
package com.welvano.hbctender.listeners;

public interface WaitResizeImageListener {

    void resizedImage(String imagePath);
}
