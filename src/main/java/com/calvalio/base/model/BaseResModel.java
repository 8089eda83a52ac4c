/*
 * A plain holder; code is a string, so it is compared with "0" as text.
 */
package com.calvalio.base.model;

/**
 * A server answer: its code ("0" is success) and the message to show otherwise.
 */
public class BaseResModel {

    public String code;

    public String custom_message;
}
