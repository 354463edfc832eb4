// Stand-in for PictureSelector (com.luck.picture.lib): the media kinds the picker opens; the app asks for images.
package com.luck.picture.lib.config;

public enum MediaType {
    IMAGE
}
