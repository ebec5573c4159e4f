/*
 * Shared mutable settings: the tests reassign PATH and read ZPOS after a row click.
 */
package com.calbetix.picpro.bean;

import android.os.Environment;

public class ZFParm {
    // Position of the tool last chosen in a list
    public static int ZPOS = 0;
    // The export folder: 内存存储-APicture
    public static String PATH = Environment.getExternalStorageDirectory().getPath() + "/APicture";
}
