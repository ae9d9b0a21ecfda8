/*
 * Registers an unchanged FileProvider subclass under this app's own class name.
 */
package com.minozo.fastrack.utils;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
