package com.base.bgcplugin.exception;

/**
 * Stand-in for the plugin framework's error: a plugin folder could not be made.
 */
public class FileDirCreateException extends Exception {

    public FileDirCreateException(String message) {
        super(message);
    }
}
