// Stand-in for PictureSelector (com.luck.picture.lib): how many items the gallery lets the user tick.
package com.luck.picture.lib.config;

public enum SelectionMode {
    SINGLE, MULTIPLE
}
