// Stand-in for PictureSelector (com.luck.picture.lib): language of the picker's own labels.
package com.luck.picture.lib.language;

public enum Language {
    CHINESE, ENGLISH
}
