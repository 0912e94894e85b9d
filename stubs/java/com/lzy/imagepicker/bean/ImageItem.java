// Stand-in for the image picker's ImageItem (com.lzy.widget:imagepicker is not served here):
// one picked picture.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    /** The picture's file path. */
    public String path;
}
